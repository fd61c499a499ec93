/*
 * Part of the stand-in backend (see Backend): police sign-in, attendance and task notifications.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoliceApi {

    public static JSONObject Police_login_Login(Db db, JSONObject req) throws Exception {
        JSONObject user = db.find("police", "mobile", req.optString("mobile"));
        if (user == null) return Db.fail("Mobile number not registered");
        // The OTP only goes to this process's standard output through Db.otp, where the real
        // service sends it to the phone by SMS; it is kept on the user's row until a matching
        // check removes it.
        user.put("otp", db.otp(user.getString("mobile"))).put("player_id", req.optString("player_id"));
        JSONObject data = new JSONObject().put("id", user.getString("id")).put("police_name", user.getString("police_name"))
                .put("email", user.optString("email")).put("mobile", user.getString("mobile"))
                .put("buckal_number", user.optString("buckal_number")).put("loginusertype", user.getString("designation_type"));
        return Db.ok("OTP sent").put("data", data);
    }

    public static JSONObject Police_login_check_Police_OTP(Db db, JSONObject req) throws Exception {
        JSONObject user = db.find("police", "mobile", req.optString("mobile"));
        if (user == null || !user.optString("otp").equals(req.optString("otp"))) return Db.fail("Invalid OTP");
        user.remove("otp");
        return Db.ok("Login successful");
    }

    public static JSONObject Police_login_police_Otp_Resend(Db db, JSONObject req) throws Exception {
        JSONObject user = db.find("police", "mobile", req.optString("mobile"));
        if (user == null) return Db.fail("Mobile number not registered");
        user.put("otp", db.otp(user.getString("mobile")));
        return Db.ok("OTP sent again");
    }

    /** The first call of a day checks in, the second checks out, a third is refused. */
    public static JSONObject Police_login_markAttendance(Db db, JSONObject req) throws Exception {
        String today = Db.now("yyyy-MM-dd");
        JSONObject row = null;
        for (JSONObject r : db.where("attendance", "police_id", req.optString("police_id"))) {
            if (r.getString("attendance_date").equals(today)) row = r;
        }
        String time = Db.now("hh:mm a");
        if (row == null) {
            db.insert("attendance", new JSONObject().put("police_id", req.optString("police_id")).put("attendance_date", today)
                    .put("in_time", time).put("in_lat", req.optString("lat")).put("in_long", req.optString("long"))
                    .put("out_time", "").put("out_lat", "").put("out_long", "").put("modified", Db.now("yyyy-MM-dd HH:mm:ss")));
            return Db.ok("Check-in marked at " + time);
        }
        if (!row.getString("out_time").isEmpty()) return Db.fail("Attendance already marked for today");
        row.put("out_time", time).put("out_lat", req.optString("lat")).put("out_long", req.optString("long"))
                .put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        return Db.ok("Check-out marked at " + time);
    }

    public static JSONObject Police_masters_getTaskNotificationsCount(Db db, JSONObject req) throws Exception {
        int count = 0;
        for (JSONObject n : db.where("notifications", "receiver_id", req.optString("receiver_id"))) {
            if (n.optString("is_read").equals("0")) count++;
        }
        return Db.ok("Notifications count").put("count", String.valueOf(count));
    }

    public static JSONObject Police_masters_getTaskNotifications(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject n : db.where("notifications", "receiver_id", req.optString("receiver_id"))) {
            if (!n.optString("is_cleared").equals("1")) data.put(n);
        }
        if (data.length() == 0) return Db.fail("No notifications");
        return Db.ok("Notifications").put("data", data);
    }

    /** "accept" marks the notification read and accepted; "clear" takes it off the list. */
    public static JSONObject Police_masters_SaveNotificationsStatus(Db db, JSONObject req) throws Exception {
        JSONObject n = db.find("notifications", "id", req.optString("id"));
        if (n == null) return Db.fail("Notification not found");
        n.put("is_read", "1").put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        if (req.optString("status").equals("clear")) {
            n.put("is_cleared", "1");
            return Db.ok("Notification cleared");
        }
        n.put("type", "TaskAccepted");
        return Db.ok("Task accepted");
    }

    /** Other screens add notifications through this, e.g. when a task is assigned. */
    public static void notify(Db db, String receiverId, String senderId, String message, String type) throws Exception {
        db.insert("notifications", new JSONObject().put("receiver_id", receiverId).put("sender_id", senderId).put("message", message)
                .put("type", type).put("is_read", "0").put("modified", Db.now("yyyy-MM-dd HH:mm:ss")));
    }
}
