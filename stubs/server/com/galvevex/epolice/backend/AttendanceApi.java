/*
 * Part of the stand-in backend (see Backend): a police user's attendance history (Police_login/getAttendance);
 * PoliceApi marks it.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AttendanceApi {

    /** The user's days from from_date to to_date (both included, sent unpadded as y-M-d; an empty one is open). */
    public static JSONObject Police_login_getAttendance(Db db, JSONObject req) throws Exception {
        String from = day(req.optString("from_date")), to = day(req.optString("to_date"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : db.where("attendance", "police_id", req.optString("police_id"))) {
            String date = r.getString("attendance_date");
            if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) rows.add(r);
        }
        if (rows.isEmpty()) return Db.fail("No attendance found");
        JSONArray data = Db.pick(rows, "id", "created", "modified", "attendance_date", "in_lat", "in_long",
                "out_lat", "out_long", "in_time", "out_time");
        return Db.ok("Attendance").put("data", data);
    }

    private static String day(String date) throws Exception {
        if (date.isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
    }
}
