/*
 * Part of the stand-in backend (see Backend): police stations (details, near-by, by city with the state -> district ->
 * city masters) and their criminal records and counts.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StationApi {
    /** Stations within this many kilometres count as near by. */
    static final double NEAR_BY_KM = 25;

    /** The stations a dashboard user sees: a head person all of them (or an SDPO's), anyone else his own. */
    public static List<JSONObject> visibleStations(Db db, JSONObject req) {
        JSONObject user = db.find("police", "id", req.optString("police_id"));
        String type = req.optString("loginusertype", user == null ? "" : user.optString("designation_type"));
        if (!type.equals("Head_Person")) {
            return user == null ? new ArrayList<>() : db.where("police_stations", "id", user.optString("police_station_id"));
        }
        String sdpo = req.optString("sdpo_id");
        return sdpo.isEmpty() ? db.rows("police_stations") : db.where("police_stations", "sdpo_id", sdpo);
    }

    /** A station with its place names and station head, under both id keys the screens read. */
    static JSONObject station(Db db, JSONObject s) throws Exception {
        JSONObject city = db.find("cities", "id", s.optString("city_id"));
        JSONObject district = db.find("districts", "id", s.optString("district_id"));
        JSONObject state = db.find("states", "id", s.optString("state_id"));
        String head = "";
        for (JSONObject p : db.where("police", "police_station_id", s.getString("id"))) {
            if (p.optString("designation_type").equals("Station_Head")) head = p.getString("police_name");
        }
        return new JSONObject(s.toString()).put("police_station_id", s.getString("id")).put("police_station_name", s.getString("name"))
                .put("city_name", city == null ? "" : city.getString("city_name"))
                .put("district_name", district == null ? "" : district.getString("district_name"))
                .put("state_name", state == null ? "" : state.getString("state_name"))
                .put("country_name", "India").put("station_head_name", head);
    }

    static JSONObject details(Db db, JSONObject s) throws Exception {
        if (s == null) return Db.fail("Police station not found");
        return Db.ok("Police station details").put("data", station(db, s)).put("image_path", Db.SELFIE_UPLOADS);
    }

    static JSONObject list(JSONArray data) throws Exception {
        return data.length() == 0 ? Db.fail("No data found") : Db.ok("Data found").put("data", data);
    }

    static JSONObject stationOf(Db db, String policeId) {
        JSONObject user = db.find("police", "id", policeId);
        return user == null ? null : db.find("police_stations", "id", user.optString("police_station_id"));
    }

    public static JSONObject Police_masters_getPoliceStationDetails(Db db, JSONObject req) throws Exception {
        return details(db, db.find("police_stations", "id", req.optString("police_station_id")));
    }

    public static JSONObject Police_masters_getPoliceStationDetailsForPolice(Db db, JSONObject req) throws Exception {
        return details(db, stationOf(db, req.optString("police_id")));
    }

    public static JSONObject Police_masters_getPoliceStationDetailsForStationHead(Db db, JSONObject req) throws Exception {
        return details(db, stationOf(db, req.optString("police_id")));
    }

    /** The stations within NEAR_BY_KM of {latitude, longitude}, nearest first, each with its distance in km. */
    public static JSONObject Police_masters_getNearByPoliceStation(Db db, JSONObject req) throws Exception {
        double lat = Double.parseDouble(req.optString("latitude", "0")), lng = Double.parseDouble(req.optString("longitude", "0"));
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject s : db.rows("police_stations")) {
            if (s.optString("latitude").isEmpty() || s.optString("longitude").isEmpty()) continue;
            double km = km(lat, lng, s.getDouble("latitude"), s.getDouble("longitude"));
            if (km <= NEAR_BY_KM) near.add(station(db, s).put("distance", String.format(Locale.US, "%.1f", km)));
        }
        near.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        if (near.isEmpty()) return Db.fail("No police station near you");
        return Db.ok("Police stations near you").put("data", Db.pick(near, "id", "name", "address", "latitude", "longitude", "distance"));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static JSONObject Police_masters_getStates(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("states", "country_id", req.optString("country_id")), "id", "state_name"));
    }

    public static JSONObject Police_masters_getDistricts(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("districts", "state_id", req.optString("state_id")), "id", "district_name"));
    }

    public static JSONObject Police_masters_getCities(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("cities", "district_id", req.optString("district_id")), "id", "city_name"));
    }

    public static JSONObject Police_masters_getPoliceStationPresentAtCity(Db db, JSONObject req) throws Exception {
        return list(Db.pick(db.where("police_stations", "city_id", req.optString("city_id")), "id", "created", "modified", "status",
                "zone_id", "area_id", "name", "email", "mobile", "address", "is_delete", "pincode"));
    }

    public static JSONObject Criminals_getCriminalsRecord(Db db, JSONObject req) throws Exception {
        JSONArray data = Db.pick(db.where("criminals", "police_station_id", req.optString("police_station_id")),
                "id", "criminal_name", "crime_name", "police_station_id", "image");
        for (int i = 0; i < data.length(); i++) data.getJSONObject(i).put("crime", data.getJSONObject(i).getString("crime_name"));
        if (data.length() == 0) return Db.fail("No criminal records found");
        return Db.ok("Criminal records").put("data", data)
                .put("image_path", Db.SELFIE_UPLOADS);
    }

    public static JSONObject Criminals_getCriminalsRecordDetails(Db db, JSONObject req) throws Exception {
        JSONObject c = db.find("criminals", "id", req.optString("criminal_id"));
        if (c == null) return Db.fail("Criminal record not found");
        JSONObject s = db.find("police_stations", "id", c.getString("police_station_id"));
        JSONObject data = new JSONObject(c.toString()).put("crime", c.getString("crime_name"))
                .put("police_station_name", s == null ? "" : s.getString("name"));
        return Db.ok("Criminal record details").put("data", data).put("image_path", Db.SELFIE_UPLOADS);
    }

    static int criminals(Db db, JSONObject s) throws Exception {
        return db.where("criminals", "police_station_id", s.getString("id")).size();
    }

    public static JSONObject Criminals_getPoliceStationCriminalsCount(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject s : visibleStations(db, req)) {
            data.put(new JSONObject().put("id", s.getString("id")).put("police_station_name", s.getString("name"))
                    .put("total_criminals", String.valueOf(criminals(db, s))));
        }
        return list(data);
    }

    public static JSONObject Criminals_getPoliceStationCriminalsCountList(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject s : visibleStations(db, req)) {
            data.put(new JSONObject().put("id", s.getString("id")).put("police_station_name", s.getString("name"))
                    .put("total_criminals", String.valueOf(criminals(db, s))).put("address", s.optString("address")));
        }
        return list(data);
    }

    public static JSONObject Criminals_getSDPOPoliceStationCriminalsCount(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        List<JSONObject> stations = visibleStations(db, req);
        for (JSONObject sdpo : db.rows("sdpos")) {
            int total = 0;
            boolean seen = false;
            for (JSONObject s : stations) {
                if (s.optString("sdpo_id").equals(sdpo.getString("sdpo_id"))) {
                    seen = true;
                    total += criminals(db, s);
                }
            }
            if (seen) data.put(new JSONObject().put("sdpo_id", sdpo.getString("sdpo_id")).put("sdpo_name", sdpo.getString("sdpo_name"))
                    .put("total_criminals", String.valueOf(total)));
        }
        return list(data);
    }
}
