/*
 * Part of the stand-in backend (see Backend): the geography and designation masters (Police_masters/getStates,
 * getDistricts, getCities, getPoliceStationPresentAtCity, getPoliceDesignations) and police self-registration
 * (Police_login/policeRegistration).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class RegistrationApi {

    public static JSONObject Police_masters_getStates(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("states", "country_id", req.optString("country_id")), "id", "state_name"));
    }

    public static JSONObject Police_masters_getDistricts(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("districts", "state_id", req.optString("state_id")), "id", "district_name"));
    }

    public static JSONObject Police_masters_getCities(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("cities", "district_id", req.optString("district_id")), "id", "city_name"));
    }

    /** The whole station rows of the city (list screens read every column, spinners id and name). */
    public static JSONObject Police_masters_getPoliceStationPresentAtCity(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject row : db.where("police_stations", "city_id", req.optString("city_id"))) {
            JSONObject station = new JSONObject(row.toString());
            for (String key : new String[]{"zone_id", "area_id", "created", "modified"}) {
                if (!station.has(key)) station.put(key, "");
            }
            if (!station.has("status")) station.put("status", "1");
            if (!station.has("is_delete")) station.put("is_delete", "0");
            data.put(station);
        }
        return list(data);
    }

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
