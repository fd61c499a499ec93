/*
 * Part of the stand-in backend (see Backend): police tasks. A head person assigns a task (an activity type) to a
 * station and its head (table station_activities); the station head gives it to officers (one police_tasks row
 * each); an officer completes his row with proof, and the station activity is Completed once all its rows are.
 * Also the look-ups of the assign-task form that are about people (station heads, higher authorities, officers).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskApi {
    private static final String[] LIST_KEYS = {"id", "activity_name", "from_date", "to_date", "police_station_name", "type",
            "police_station_id"};

    private static JSONObject list(String key, JSONArray data, String none) throws Exception {
        return data.length() == 0 ? Db.fail(none) : Db.ok(key).put("data", data);
    }

    private static String name(Db db, String table, String id, String field) {
        JSONObject row = db.find(table, "id", id);
        return row == null ? "" : row.optString(field);
    }

    /** The station activity with the names joined in and its status under the keys the screens read. */
    private static JSONObject joined(Db db, JSONObject a) throws Exception {
        String station = name(db, "police_stations", a.getString("police_station_id"), "name");
        return new JSONObject(a.toString()).put("activity_name", name(db, "activities", a.getString("activity_id"), "name"))
                .put("higher_authority_name", name(db, "police", a.optString("higher_authority_id"), "police_name"))
                .put("police_station_head_name", name(db, "police", a.optString("police_station_head_id"), "police_name"))
                .put("name", station).put("police_station_name", station)
                .put("type", a.getString("status")).put("activity_status", a.getString("status"));
    }

    private static List<JSONObject> joined(Db db, List<JSONObject> activities) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : activities) out.add(joined(db, a));
        return out;
    }

    private static int[] counts(Db db, List<JSONObject> stations) {
        int[] counts = new int[2];
        for (JSONObject s : stations) {
            for (JSONObject a : db.where("station_activities", "police_station_id", s.optString("id"))) {
                counts[0]++;
                if (a.optString("status").equals("Completed")) counts[1]++;
            }
        }
        return counts;
    }

    // Look-ups of the assign-task and give-task forms.

    public static JSONObject Police_masters_getPoliceActivities(Db db, JSONObject req) throws Exception {
        return list("Activities", Db.pick(db.rows("activities"), "id", "name"), "No data found");
    }

    /** The head persons of the city, or all of them when the city has none. */
    public static JSONObject Police_masters_getPoliceHigherAuthorityAtCity(Db db, JSONObject req) throws Exception {
        if (db.find("cities", "id", req.optString("city_id")) == null) return Db.fail("No data found");
        List<JSONObject> heads = new ArrayList<>();
        for (JSONObject p : db.where("police", "designation_type", "Head_Person")) {
            if (p.optString("city_id").equals(req.optString("city_id"))) heads.add(p);
        }
        return list("Higher authorities", Db.pick(heads.isEmpty() ? db.where("police", "designation_type", "Head_Person") : heads,
                "id", "police_name"), "No data found");
    }

    private static List<JSONObject> staff(Db db, String stationId, String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : db.where("police", "police_station_id", stationId)) {
            if (p.optString("designation_type").equals(type)) found.add(p);
        }
        return found;
    }

    public static JSONObject Police_masters_getPolicesStationHead(Db db, JSONObject req) throws Exception {
        return list("Station heads", Db.pick(staff(db, req.optString("police_station_id"), "Station_Head"), "id", "police_name"), "No data found");
    }

    public static JSONObject Police_masters_getPolices(Db db, JSONObject req) throws Exception {
        return list("Police", Db.pick(staff(db, req.optString("police_station_id"), "Police"), "id", "police_name"), "No police found");
    }

    // Station activities.

    /** A head person assigns a task to a station and its head, who gets a notification. */
    public static JSONObject Police_masters_saveAssignStationActivities(Db db, JSONObject req) throws Exception {
        JSONObject activity = db.find("activities", "id", req.optString("activity_id"));
        if (activity == null || db.find("police_stations", "id", req.optString("police_station_id")) == null) {
            return Db.fail("Please select a task and a police station.");
        }
        JSONObject row = new JSONObject().put("assigned_by", req.optString("id"));
        for (String key : new String[]{"activity_id", "higher_authority_id", "country_id", "state_id", "district_id", "city_id",
                "police_station_id", "police_station_head_id", "address", "description", "from_date", "to_date"}) {
            row.put(key, req.optString(key));
        }
        db.insert("station_activities", row.put("status", "Pending").put("is_delete", "0").put("modified", Db.now("yyyy-MM-dd HH:mm:ss")));
        PoliceApi.notify(db, req.optString("police_station_head_id"), req.optString("id"),
                "New task assigned: " + activity.getString("name") + " at " + req.optString("address"), "TaskAssigned");
        return Db.ok("Task assigned successfully");
    }

    public static JSONObject Police_masters_getAssignPoliceStationActivities(Db db, JSONObject req) throws Exception {
        return list("Assigned tasks", Db.pick(joined(db, db.where("station_activities", "assigned_by", req.optString("citizen_id"))),
                "id", "created", "modified", "status", "police_station_id", "is_delete", "address", "name", "activity_name",
                "higher_authority_name", "police_station_head_name", "from_date", "to_date"), "No task found");
    }

    /** The pending tasks of the station head's station, to give to his officers. */
    public static JSONObject Police_masters_getListOfPoliceStationActivity(Db db, JSONObject req) throws Exception {
        JSONObject user = db.find("police", "id", req.optString("police_id"));
        List<JSONObject> pending = new ArrayList<>();
        for (JSONObject a : db.where("station_activities", "status", "Pending")) {
            if (a.optString("police_station_head_id").equals(req.optString("police_id"))
                    || user != null && a.optString("police_station_id").equals(user.optString("police_station_id"))) pending.add(a);
        }
        return list("Tasks", Db.pick(joined(db, pending), "id", "activity_id", "activity_name", "police_station_id", "from_date",
                "to_date"), "No task found");
    }

    public static JSONObject Police_masters_getListOfPoliceStationActivityforStation(Db db, JSONObject req) throws Exception {
        return list("Tasks", Db.pick(joined(db, db.where("station_activities", "police_station_id", req.optString("police_station_id"))),
                LIST_KEYS), "No task found");
    }

    public static JSONObject Police_masters_getOverallPoliceStaionActivityforHead(Db db, JSONObject req) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : StationApi.visibleStations(db, req)) all.addAll(db.where("station_activities", "police_station_id", s.optString("id")));
        return list("Tasks", Db.pick(joined(db, all), LIST_KEYS), "No task found");
    }

    /** The task's details and the first of its officers' rows still pending ("" when none is). */
    public static JSONObject Police_masters_getPoliceStationActivityDetails(Db db, JSONObject req) throws Exception {
        JSONObject a = db.find("station_activities", "id", req.optString("id"));
        if (a == null) return Db.fail("Task not found");
        String pending = "";
        for (JSONObject t : db.where("police_tasks", "station_activity_id", a.getString("id"))) {
            if (pending.isEmpty() && t.optString("status").equals("Pending")) pending = t.getString("id");
        }
        return Db.ok("Task details").put("data", Db.pick(List.of(joined(db, a).put("police_task_completion_id", pending)), "id",
                "activity_id", "activity_name", "from_date", "to_date", "address", "description", "higher_authority_name",
                "police_station_head_name", "name", "police_station_name", "activity_status", "police_task_completion_id").get(0));
    }

    public static JSONObject Police_masters_getlistAndCountofPoliceStaionActivityforHead(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject s : StationApi.visibleStations(db, req)) {
            int[] counts = counts(db, List.of(s));
            data.put(new JSONObject().put("id", s.getString("id")).put("police_station_name", s.getString("name"))
                    .put("total_Activities", String.valueOf(counts[0])).put("total_ActivitiesCompleted", String.valueOf(counts[1])));
        }
        return list("Task counts", data, "No data found");
    }

    public static JSONObject Police_masters_getSDPOlistAndCountofPoliceStaionActivityforHead(Db db, JSONObject req) throws Exception {
        List<JSONObject> seen = StationApi.visibleStations(db, req);
        JSONArray data = new JSONArray();
        for (JSONObject sdpo : db.rows("sdpos")) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject s : seen) if (s.optString("sdpo_id").equals(sdpo.getString("sdpo_id"))) mine.add(s);
            if (mine.isEmpty()) continue;
            int[] counts = counts(db, mine);
            data.put(new JSONObject().put("sdpo_id", sdpo.getString("sdpo_id")).put("sdpo_name", sdpo.getString("sdpo_name"))
                    .put("total_Activities", String.valueOf(counts[0])).put("total_ActivitiesCompleted", String.valueOf(counts[1])));
        }
        return list("Task counts", data, "No data found");
    }

    // Officers' tasks.

    /** The station head gives the task to each ticked officer (once), who gets a notification. */
    public static JSONObject Police_masters_savePoliceStationActivity(Db db, JSONObject req) throws Exception {
        JSONObject a = db.find("station_activities", "id", req.optString("id"));
        JSONArray ids = req.optJSONArray("police_id");
        if (a == null || ids == null || ids.length() == 0) return Db.fail("Please select a task and police.");
        String activity = name(db, "activities", a.getString("activity_id"), "name");
        for (int i = 0; i < ids.length(); i++) {
            boolean given = false;
            for (JSONObject t : db.where("police_tasks", "station_activity_id", a.getString("id"))) {
                given |= t.getString("police_id").equals(ids.getString(i));
            }
            if (given) continue;
            db.insert("police_tasks", new JSONObject().put("station_activity_id", a.getString("id")).put("police_id", ids.getString(i))
                    .put("status", "Pending"));
            PoliceApi.notify(db, ids.getString(i), a.optString("police_station_head_id"), "New task assigned: " + activity, "TaskAssigned");
        }
        return Db.ok("Task assigned to police successfully");
    }

    public static JSONObject Police_masters_getListOfPoliceTask(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject t : db.where("police_tasks", "police_id", req.optString("police_id"))) {
            JSONObject a = db.find("station_activities", "id", t.getString("station_activity_id"));
            if (!t.getString("status").equals("Pending") || a == null) continue;
            data.put(new JSONObject().put("police_task_completion_id", t.getString("id"))
                    .put("activity_name", name(db, "activities", a.getString("activity_id"), "name"))
                    .put("from_date", a.getString("from_date")).put("to_date", a.getString("to_date")));
        }
        return list("Tasks", data, "No task found");
    }

    public static JSONObject Police_masters_getPoliceTaskDetails(Db db, JSONObject req) throws Exception {
        JSONObject t = db.find("police_tasks", "id", req.optString("police_task_completion_id"));
        JSONObject a = t == null ? null : db.find("station_activities", "id", t.getString("station_activity_id"));
        if (a == null) return Db.fail("Task not found");
        return Db.ok("Task details").put("data", Db.pick(List.of(joined(db, a).put("police_task_completion_id", t.getString("id"))),
                "activity_name", "address", "to_date", "from_date", "description", "police_task_completion_id").get(0));
    }

    /** Completes an officer's task with its proof; the station activity is Completed when all its rows are. */
    public static JSONObject Police_masters_savePoliceTaskdata(Db db, JSONObject req) throws Exception {
        JSONObject t = db.find("police_tasks", "id", req.optString("police_task_completion_id"));
        if (t == null) return Db.fail("Task not found");
        t.put("status", "Completed").put("completed_by", req.optString("police_id"))
                .put("image", db.saveFile(req.optString("image"), req.optString("image_name"), "png"))
                .put("video", db.saveFile(req.optString("video"), req.optString("video_name"), "mp4"))
                .put("latitude", req.optString("latitude")).put("longitude", req.optString("longitude"))
                .put("current_location", req.optString("current_location")).put("completed_at", Db.now("yyyy-MM-dd HH:mm:ss"));
        JSONObject a = db.find("station_activities", "id", t.getString("station_activity_id"));
        boolean all = true;
        for (JSONObject r : db.where("police_tasks", "station_activity_id", a.getString("id"))) all &= r.getString("status").equals("Completed");
        if (all) a.put("status", "Completed").put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        PoliceApi.notify(db, a.optString("police_station_head_id"), req.optString("police_id"), name(db, "police", req.optString("police_id"),
                "police_name") + " completed the task: " + name(db, "activities", a.getString("activity_id"), "name"), "TaskCompleted");
        return Db.ok("Task completed successfully");
    }
}
