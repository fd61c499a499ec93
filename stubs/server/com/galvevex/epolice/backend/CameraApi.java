/*
 * Part of the stand-in backend (see Backend): the CCTV cameras ("police eyes"), their list, details and counts
 * per station and per SDPO, within the stations the signed-in user may see (StationApi.visibleStations).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CameraApi {

    /** By police_station_id when sent, else the cameras of the stations the user may see, else every camera. */
    public static JSONObject Police_masters_getPoliceEyes(Db db, JSONObject req) throws Exception {
        List<JSONObject> cameras;
        if (!req.optString("police_station_id").isEmpty()) {
            cameras = db.where("cameras", "police_station_id", req.optString("police_station_id"));
        } else if (req.has("police_id")) {
            cameras = new ArrayList<>();
            for (JSONObject station : StationApi.visibleStations(db, req)) cameras.addAll(db.where("cameras", "police_station_id", station.getString("id")));
        } else {
            cameras = db.rows("cameras");
        }
        JSONArray data = new JSONArray();
        for (JSONObject camera : cameras) {
            JSONObject station = db.find("police_stations", "id", camera.getString("police_station_id"));
            JSONObject zone = db.find("zones", "id", camera.optString("zone_id"));
            JSONObject area = db.find("areas", "id", camera.optString("area_id"));
            data.put(new JSONObject(camera.toString()).put("police_station_name", station == null ? "" : station.getString("name"))
                    .put("zone_name", zone == null ? "" : zone.optString("zone_name")).put("area", area == null ? "" : area.optString("area")));
        }
        if (data.length() == 0) return Db.fail("No cameras found");
        return Db.ok("Cameras").put("image_path", Db.SELFIE_UPLOADS).put("data", data);
    }

    /** The camera with the place names of its station. */
    public static JSONObject Police_masters_getPoliceEyesDetails(Db db, JSONObject req) throws Exception {
        JSONObject camera = db.find("cameras", "id", req.optString("id"));
        if (camera == null) return Db.fail("Camera not found");
        JSONObject station = StationApi.station(db, db.find("police_stations", "id", camera.getString("police_station_id")));
        JSONObject data = new JSONObject().put("name", camera.getString("name")).put("address", camera.getString("address"))
                .put("city_name", station.getString("city_name")).put("district_name", station.getString("district_name"))
                .put("state_name", station.getString("state_name")).put("country_name", station.getString("country_name"))
                .put("image", camera.getString("image"));
        return Db.ok("Camera details").put("image_path", Db.SELFIE_UPLOADS).put("data", data);
    }

    /** One row per visible station (a Station_Head sees only his own), zeros included. */
    public static JSONObject Police_masters_getPoliceEyesCount(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject station : StationApi.visibleStations(db, req)) {
            data.put(new JSONObject().put("id", station.getString("id")).put("police_station_name", station.getString("name"))
                    .put("total_police_eyes", String.valueOf(db.where("cameras", "police_station_id", station.getString("id")).size())));
        }
        if (data.length() == 0) return Db.fail("No police station found");
        return Db.ok("Camera count").put("data", data);
    }

    /** The visible stations' cameras counted per SDPO. */
    public static JSONObject Police_masters_getSDPOPoliceEyesCount(Db db, JSONObject req) throws Exception {
        List<JSONObject> stations = StationApi.visibleStations(db, req);
        JSONArray data = new JSONArray();
        for (JSONObject sdpo : db.rows("sdpos")) {
            int total = 0;
            boolean any = false;
            for (JSONObject station : stations) {
                if (station.getString("sdpo_id").equals(sdpo.getString("sdpo_id"))) {
                    any = true;
                    total += db.where("cameras", "police_station_id", station.getString("id")).size();
                }
            }
            if (any) data.put(new JSONObject().put("sdpo_id", sdpo.getString("sdpo_id")).put("sdpo_name", sdpo.getString("sdpo_name"))
                    .put("total_police_eyes", String.valueOf(total)));
        }
        if (data.length() == 0) return Db.fail("No data found");
        return Db.ok("Camera count").put("data", data);
    }
}
