/*
 * Part of the stand-in backend (see Backend): the citizen's own complaints (filed through DeptApi's SaveComplaint):
 * his list by status, one complaint's details, and his feedback on a resolved one.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ComplaintApi {

    private static String name(Db db, String table, String id, String field) {
        JSONObject row = id.isEmpty() ? null : db.find(table, "id", id);
        return row == null ? "null" : row.optString(field);
    }

    /** A copy of the complaint with the names of its branch, department, zone, area, official, approver and resolver
     * ("null" when missing, as the app reads it). */
    public static JSONObject named(Db db, JSONObject complaint) throws Exception {
        return new JSONObject(complaint.toString())
                .put("branch_name", name(db, "branches", complaint.optString("branch_id"), "branch_name"))
                .put("department_name", name(db, "departments", complaint.optString("department_id"), "department_name"))
                .put("zone_name", name(db, "zones", complaint.optString("zone_id"), "zone_name"))
                .put("area", name(db, "areas", complaint.optString("area_id"), "area"))
                .put("name", name(db, "officials", complaint.optString("corporate_id"), "name"))
                .put("approved_by_name", name(db, "officials", complaint.optString("approved_by"), "name"))
                .put("resolved_by_name", name(db, "officials", complaint.optString("resolved_by"), "name"));
    }

    private static boolean asked(JSONArray statuses, String status) {
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            if (statuses.optString(i).equals(status)) return true;
        }
        return statuses == null;
    }

    /** The citizen's complaints in the statuses sent (all when none), newest first, with his feedback on each. */
    public static JSONObject Login_AllComplaintList(Db db, JSONObject req) throws Exception {
        JSONArray statuses = req.optJSONArray("complaint_status");
        List<JSONObject> rows = db.where("complaints", "citizen_id", req.optString("citizen_id"));
        rows.removeIf(c -> !asked(statuses, c.optString("complaint_status")));
        if (rows.isEmpty()) return Db.fail("No complaints found");
        rows.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
        for (int i = 0; i < rows.size(); i++) rows.set(i, named(db, rows.get(i)));
        return Db.ok("Complaints").put("data", Db.pick(rows, "id", "comp_code", "title", "created", "complaint_status",
                "branch_name", "department_name", "name", "approved_by_name", "feedback_title", "feedback_description"));
    }

    public static JSONObject Login_ShowComplaintDetails(Db db, JSONObject req) throws Exception {
        JSONObject complaint = db.find("complaints", "id", req.optString("complaint_id"));
        if (complaint == null) return Db.fail("Complaint not found");
        JSONArray data = Db.pick(List.of(named(db, complaint)), "id", "comp_code", "title", "description", "created",
                "complaint_status", "date", "time", "resolve_date", "resolve_time", "approved_by_name", "resolved_by_name",
                "image", "video", "branch_name", "zone_name", "area", "name", "department_name");
        return Db.ok("Complaint details").put("data", data.getJSONObject(0)).put("image_path", Db.CITIZEN_UPLOADS);
    }

    /** Keeps the citizen's feedback on his complaint, once it is resolved. */
    public static JSONObject Login_SaveComplaintfeedback(Db db, JSONObject req) throws Exception {
        JSONObject complaint = db.find("complaints", "id", req.optString("complaint_id"));
        if (complaint == null || !complaint.optString("citizen_id").equals(req.optString("citizen_id"))) {
            return Db.fail("Complaint not found");
        }
        if (!complaint.optString("complaint_status").equals("Resolved")) {
            return Db.fail("Feedback can be given once the complaint is resolved");
        }
        complaint.put("feedback_title", req.optString("title")).put("feedback_description", req.optString("description"));
        return Db.ok("Thank you for your feedback");
    }
}
