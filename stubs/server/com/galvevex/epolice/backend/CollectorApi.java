/*
 * Part of the stand-in backend (see Backend): what a corporate official (the collector) does with the complaints filed
 * about his branch (totals, lists, accept with a visit date and time, resolve) and with the appointments citizens ask
 * him for (list, confirm).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CollectorApi {

    /** The field of the row with this id, or "null" (which the lists show as "Others") when there is none. */
    private static String nameOf(Db db, String table, String id, String field) {
        JSONObject row = db.find(table, "id", id);
        return row == null ? "null" : row.optString(field, "null");
    }

    /** Latest created first, then the higher id. */
    private static List<JSONObject> latestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> a.optString("created").equals(b.optString("created")) ? Integer.compare(b.optInt("id"), a.optInt("id"))
                : b.optString("created").compareTo(a.optString("created")));
        return rows;
    }

    public static JSONObject Login_SaveCorporatePermission(Db db, JSONObject req) throws Exception {
        JSONObject official = db.find("officials", "id", req.optString("corporate_id"));
        if (official == null) return Db.fail("Official not found");
        return Db.ok("Permission").put("is_checked", new JSONObject().put("is_checked", official.optString("is_checked")));
    }

    /** Per branch of the official (of every branch when none is sent): its complaints counted by status. */
    public static JSONObject Login_AllCorporateComplaintList(Db db, JSONObject req) throws Exception {
        List<JSONObject> complaints = db.rows("complaints");
        if (req.has("corporate_id")) {
            JSONObject official = db.find("officials", "id", req.getString("corporate_id"));
            complaints = official == null ? new ArrayList<>() : db.where("complaints", "branch_id", official.optString("branch_id"));
        }
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (JSONObject complaint : complaints) {
            int[] count = counts.computeIfAbsent(complaint.optString("branch_id"), b -> new int[3]);
            count[0]++;
            if (complaint.optString("complaint_status").equals("Pending")) count[1]++;
            if (complaint.optString("complaint_status").equals("Resolved")) count[2]++;
        }
        if (counts.isEmpty()) return Db.fail("No complaints found");
        JSONArray data = new JSONArray();
        for (Map.Entry<String, int[]> branch : counts.entrySet()) {
            String departmentId = nameOf(db, "branches", branch.getKey(), "department_id");
            data.put(new JSONObject().put("branch_id", branch.getKey())
                    .put("branch_name", nameOf(db, "branches", branch.getKey(), "branch_name"))
                    .put("department_name", nameOf(db, "departments", departmentId, "department_name"))
                    .put("total_complaint", String.valueOf(branch.getValue()[0]))
                    .put("total_pending", String.valueOf(branch.getValue()[1]))
                    .put("total_resolved", String.valueOf(branch.getValue()[2])));
        }
        return Db.ok("Complaints").put("data", data);
    }

    /** The branch's complaints, latest filed first; name is the official the complaint is assigned to. */
    public static JSONObject Login_CorporateComplaintDetails(Db db, JSONObject req) throws Exception {
        List<JSONObject> complaints = latestFirst(db.where("complaints", "branch_id", req.optString("branch_id")));
        if (complaints.isEmpty()) return Db.fail("No complaints found");
        JSONArray data = Db.pick(complaints, "id", "description", "comp_code", "title", "is_checked", "created", "complaint_status");
        for (int i = 0; i < data.length(); i++) {
            JSONObject complaint = complaints.get(i);
            data.getJSONObject(i).put("branch_name", nameOf(db, "branches", complaint.optString("branch_id"), "branch_name"))
                    .put("department_name", nameOf(db, "departments", complaint.optString("department_id"), "department_name"))
                    .put("name", nameOf(db, "officials", complaint.optString("corporate_id"), "name"));
        }
        return Db.ok("Complaints").put("data", data);
    }

    /** Pending -> Approved, with the visit date and time the official fixed (stored as yyyy-MM-dd and HH:mm:ss). */
    public static JSONObject Login_SaveAcceptedComplaints(Db db, JSONObject req) throws Exception {
        JSONObject complaint = db.find("complaints", "id", req.optString("complaint_id"));
        if (complaint == null) return Db.fail("Complaint not found");
        if (!complaint.optString("complaint_status").equals("Pending")) return Db.fail("Only a pending complaint can be accepted");
        String date, time;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(req.optString("date")));
            time = new SimpleDateFormat("HH:mm:ss").format(new SimpleDateFormat("hh:mm aa", Locale.US).parse(req.optString("time")));
        } catch (java.text.ParseException e) {
            return Db.fail("Please select a valid date and time");
        }
        complaint.put("complaint_status", "Approved").put("approved_by", req.optString("approved_by"))
                .put("date", date).put("time", time).put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        return Db.ok("Complaint accepted");
    }

    /** Approved -> Resolved, now. */
    public static JSONObject Login_SaveResolvedComplaints(Db db, JSONObject req) throws Exception {
        JSONObject complaint = db.find("complaints", "id", req.optString("complaint_id"));
        if (complaint == null) return Db.fail("Complaint not found");
        if (!complaint.optString("complaint_status").equals("Approved")) return Db.fail("Only an accepted complaint can be resolved");
        complaint.put("complaint_status", "Resolved").put("resolved_by", req.optString("resolved_by"))
                .put("resolve_date", Db.now("yyyy-MM-dd")).put("resolve_time", Db.now("HH:mm:ss"))
                .put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        return Db.ok("Complaint resolved");
    }

    /** The appointments citizens asked this official for, latest first; name is the citizen's. */
    public static JSONObject Login_ShowChairPersonAppointment(Db db, JSONObject req) throws Exception {
        List<JSONObject> rows = latestFirst(db.where("appointments", "corporate_id", req.optString("corporate_id")));
        if (rows.isEmpty()) return Db.fail("No appointments found");
        JSONArray data = Db.pick(rows, "id", "corporate_id", "citizen_id", "date", "time", "created", "modified", "status", "purpose");
        for (int i = 0; i < data.length(); i++) {
            data.getJSONObject(i).put("name", nameOf(db, "citizens", rows.get(i).optString("citizen_id"), "name"));
        }
        return Db.ok("Appointments").put("data", data);
    }

    /** Confirms the official's appointment on the date and time he gives. */
    public static JSONObject Login_ConfirmChairPersonAppointment(Db db, JSONObject req) throws Exception {
        JSONObject appointment = db.find("appointments", "id", req.optString("id"));
        if (appointment == null || !appointment.optString("corporate_id").equals(req.optString("corporate_id"))) {
            return Db.fail("Appointment not found");
        }
        appointment.put("status", "Confirmed").put("date", req.optString("date")).put("time", req.optString("time"))
                .put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        return Db.ok("Appointment confirmed");
    }
}
