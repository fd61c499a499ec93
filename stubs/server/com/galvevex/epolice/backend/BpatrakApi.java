/*
 * Part of the stand-in backend (see Backend): incident spots ("B-Patrak", Police_masters/bpatrak...) and the
 * crime master; a spot's photo and video are kept as uploaded files.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BpatrakApi {
    static final String[] KEYS = {"id", "incident_name", "date", "time", "current_location", "description",
            "latitude", "longitude", "image", "video", "police_station_id"};

    public static JSONObject Police_masters_getCrimes(Db db, JSONObject req) throws Exception {
        return Db.ok("Crimes").put("data", Db.pick(db.rows("crimes"), "id", "crime_name"));
    }

    /** The spot is filed under the station of the police user who reports it. */
    public static JSONObject Police_masters_bpatrak(Db db, JSONObject req) throws Exception {
        JSONObject user = db.find("police", "id", req.optString("police_id"));
        if (user == null) return Db.fail("Police user not found");
        JSONObject row = new JSONObject().put("police_id", user.getString("id"))
                .put("police_station_id", user.optString("police_station_id")).put("is_delete", "0")
                .put("image", db.saveFile(req.optString("image"), req.optString("image_name"), "png"))
                .put("video", db.saveFile(req.optString("video"), req.optString("video_name"), "mp4"));
        for (String key : new String[]{"incident_name", "date", "time", "description", "latitude", "longitude", "current_location"}) {
            row.put(key, req.optString(key));
        }
        db.insert("bpatrak", row);
        return Db.ok("Incident spot saved successfully");
    }

    public static JSONObject Police_masters_bpatrakList(Db db, JSONObject req) throws Exception {
        return list(spots(db, req.optString("police_station_id")));
    }

    public static JSONObject Police_masters_getOverallBpatrak(Db db, JSONObject req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject station : stations(db, req)) rows.addAll(spots(db, station.getString("id")));
        return list(rows);
    }

    /** Every visible spot with its position, for the map. */
    public static JSONObject Police_masters_getBpatrakData(Db db, JSONObject req) throws Exception {
        return Police_masters_getOverallBpatrak(db, req);
    }

    public static JSONObject Police_masters_bpatrakDetails(Db db, JSONObject req) throws Exception {
        JSONObject row = spot(db, req.optString("bpatrak_id"));
        if (row == null) return Db.fail("Incident spot not found");
        return Db.ok("Incident spot details").put("data", Db.pick(List.of(row), KEYS).get(0)).put("image_path", Db.SELFIE_UPLOADS);
    }

    public static JSONObject Police_masters_deleteBpatrak(Db db, JSONObject req) throws Exception {
        JSONObject row = spot(db, req.optString("bpatrak_id"));
        if (row == null) return Db.fail("Incident spot not found");
        row.put("is_delete", "1");
        return Db.ok("Incident spot deleted successfully");
    }

    /** One row per visible station (zeros too). */
    public static JSONObject Police_masters_getBpatrakCount(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject station : stations(db, req)) {
            data.put(new JSONObject().put("id", station.getString("id")).put("police_station_name", station.getString("name"))
                    .put("total_bpatrak", String.valueOf(spots(db, station.getString("id")).size())));
        }
        if (data.length() == 0) return Db.fail("No police station found");
        return Db.ok("Incident spot count").put("data", data);
    }

    /** The visible stations' counts summed per SDPO. */
    public static JSONObject Police_masters_getSDPOBpatrakCount(Db db, JSONObject req) throws Exception {
        List<JSONObject> stations = stations(db, req);
        JSONArray data = new JSONArray();
        for (JSONObject sdpo : db.rows("sdpos")) {
            int total = 0;
            boolean any = false;
            for (JSONObject station : stations) {
                if (station.optString("sdpo_id").equals(sdpo.getString("sdpo_id"))) {
                    any = true;
                    total += spots(db, station.getString("id")).size();
                }
            }
            if (any) data.put(new JSONObject().put("sdpo_id", sdpo.getString("sdpo_id"))
                    .put("sdpo_name", sdpo.getString("sdpo_name")).put("total_bpatrak", String.valueOf(total)));
        }
        if (data.length() == 0) return Db.fail("No SDPO found");
        return Db.ok("Incident spot count").put("data", data);
    }

    /** Visibility (notes §6.1): a head person sees all stations (or those of the SDPO sent), others their own. */
    static List<JSONObject> stations(Db db, JSONObject req) {
        JSONObject user = db.find("police", "id", req.optString("police_id"));
        if (user == null) return new ArrayList<>();
        String type = req.optString("loginusertype", "");
        if (type.isEmpty()) type = user.optString("designation_type");
        if (!type.equals("Head_Person")) return db.where("police_stations", "id", user.optString("police_station_id"));
        String sdpo = req.optString("sdpo_id", "");
        return sdpo.isEmpty() ? db.rows("police_stations") : db.where("police_stations", "sdpo_id", sdpo);
    }

    private static List<JSONObject> spots(Db db, String stationId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.where("bpatrak", "police_station_id", stationId)) {
            if (!row.optString("is_delete").equals("1")) rows.add(row);
        }
        return rows;
    }

    private static JSONObject spot(Db db, String id) {
        JSONObject row = db.find("bpatrak", "id", id);
        return row == null || row.optString("is_delete").equals("1") ? null : row;
    }

    private static JSONObject list(List<JSONObject> rows) throws Exception {
        if (rows.isEmpty()) return Db.fail("No incident spot found");
        return Db.ok("Incident spots").put("data", Db.pick(rows, KEYS));
    }
}
