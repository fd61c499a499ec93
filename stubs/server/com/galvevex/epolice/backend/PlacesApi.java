/*
 * Part of the stand-in backend (see Backend): the branches with their coordinates (Login/getBranchLatLong).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlacesApi {
    /** Every branch, its latitude sent under the key the app reads ("lattitude"). */
    public static JSONObject Login_getBranchLatLong(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject b : db.rows("branches")) {
            data.put(new JSONObject().put("id", b.getString("id")).put("branch_name", b.getString("branch_name"))
                    .put("lattitude", b.optString("latitude")).put("longitude", b.optString("longitude")));
        }
        return data.length() == 0 ? Db.fail("No branch found") : Db.ok("Branches").put("data", data);
    }
}
