/*
 * Part of the stand-in backend (see Backend): the designation master (Police_masters/getPoliceDesignations) and police
 * self-registration (Police_login/policeRegistration). The state -> district -> city -> station masters are in
 * StationApi.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class RegistrationApi {

    public static JSONObject Police_masters_getPoliceDesignations(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.rows("designations"), "id", "designation_name"));
    }

    /** Creates the police user from every field sent; the photo is stored as an upload. A known mobile is refused. */
    public static JSONObject Police_login_policeRegistration(Db db, JSONObject req) throws Exception {
        if (db.find("police", "mobile", req.optString("mobile")) != null) return Db.fail("Mobile number already registered");
        JSONObject user = new JSONObject();
        for (Iterator<String> keys = req.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.put(key, req.get(key));
        }
        user.put("image", db.saveFile(req.optString("image"), req.optString("image_name"), "jpg"));
        user.remove("image_name");
        db.insert("police", user);
        return Db.ok("Registration successful, please login");
    }

    static JSONObject list(JSONArray data) throws Exception {
        if (data.length() == 0) return Db.fail("No data found");
        return Db.ok("Data found").put("data", data);
    }
}
