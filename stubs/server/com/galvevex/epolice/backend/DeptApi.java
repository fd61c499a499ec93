/*
 * Part of the stand-in backend (see Backend): citizens' departments (parents -> departments -> branches with their
 * staff of officials), complaints filed about a branch, and appointments with officials (chair persons, ward members,
 * MLAs).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class DeptApi {

    private static JSONObject list(List<JSONObject> rows, String... keys) throws Exception {
        if (rows.isEmpty()) return Db.fail("No data found");
        return Db.ok("Data found").put("data", Db.pick(rows, keys)).put("image_path", Db.CITIZEN_UPLOADS);
    }

    private static String branchName(Db db, String branchId) {
        JSONObject branch = db.find("branches", "id", branchId);
        return branch == null ? "" : branch.optString("branch_name");
    }

    public static JSONObject Login_getDepartmentParent(Db db, JSONObject req) throws Exception {
        return list(db.rows("department_parents"), "id", "title", "static_title", "image");
    }

    public static JSONObject Login_getDepartment(Db db, JSONObject req) throws Exception {
        return list(db.where("departments", "department_parent_id", req.optString("department_parent_id")), "id", "area_id",
                "dept_head_id", "department_name", "address", "latitude", "longitude", "status", "is_delete", "modified_by",
                "created", "modified", "description", "image");
    }

    public static JSONObject Login_DepartmentBranchesList(Db db, JSONObject req) throws Exception {
        List<JSONObject> rows = db.where("branches", "department_id", req.optString("department_id"));
        if (rows.isEmpty()) return Db.fail("No branches found");
        return Db.ok("Branches").put("detail", Db.pick(rows, "id", "branch_name", "description", "image"))
                .put("image_path", Db.CITIZEN_UPLOADS);
    }

    /** The branch and its officials. */
    public static JSONObject Login_DepartmentBranchesViews(Db db, JSONObject req) throws Exception {
        JSONObject branch = db.find("branches", "id", req.optString("id"));
        if (branch == null) return Db.fail("Branch not found");
        return Db.ok("Branch details").put("data", Db.pick(List.of(branch), "branch_name", "description", "image").getJSONObject(0))
                .put("details", Db.pick(db.where("officials", "branch_id", branch.getString("id")), "id", "role", "name", "email", "mobile", "image"))
                .put("image_path", Db.CITIZEN_UPLOADS).put("co_image_path", Db.CITIZEN_UPLOADS);
    }

    /** All branches, with their place ("lattitude" as the branch lists read it). */
    public static JSONObject Login_getBranch(Db db, JSONObject req) throws Exception {
        JSONArray data = Db.pick(db.rows("branches"), "id", "branch_name", "latitude", "longitude");
        for (int i = 0; i < data.length(); i++) data.getJSONObject(i).put("lattitude", data.getJSONObject(i).getString("latitude"));
        return data.length() == 0 ? Db.fail("No data found") : Db.ok("Branches").put("data", data);
    }

    public static JSONObject Login_ComplaintZones(Db db, JSONObject req) throws Exception {
        return list(db.rows("zones"), "id", "zone_name");
    }

    /** Files a complaint about a branch: Pending, for its department and the branch's first official. */
    public static JSONObject Login_SaveComplaint(Db db, JSONObject req) throws Exception {
        JSONObject branch = db.find("branches", "id", req.optString("branch_id"));
        if (branch == null) return Db.fail("Please select a branch");
        if (db.find("citizens", "id", req.optString("citizen_id")) == null) return Db.fail("Citizen not found");
        List<JSONObject> officials = db.where("officials", "branch_id", branch.getString("id"));
        JSONObject complaint = new JSONObject()
                .put("citizen_id", req.optString("citizen_id")).put("title", req.optString("title"))
                .put("description", req.optString("description")).put("branch_id", branch.getString("id"))
                .put("department_id", branch.optString("department_id"))
                .put("corporate_id", officials.isEmpty() ? "" : officials.get(0).getString("id"))
                .put("zone_id", req.optString("zone_id")).put("area_id", "")
                .put("image", db.saveFile(req.optString("image"), req.optString("image_name"), "png")).put("video", "")
                .put("complaint_status", "Pending").put("is_checked", "").put("date", "").put("time", "")
                .put("approved_by", "").put("resolve_date", "").put("resolve_time", "").put("resolved_by", "");
        db.insert("complaints", complaint);
        complaint.put("comp_code", String.format("CMP%04d", complaint.getInt("id")));
        return Db.ok("Complaint registered, number " + complaint.getString("comp_code")).put("comp_code", complaint.getString("comp_code"));
    }

    /** The officials, only those of the role when one is sent. */
    public static JSONObject Login_getChairPerson(Db db, JSONObject req) throws Exception {
        List<JSONObject> rows = req.has("role") ? db.where("officials", "role", req.getString("role")) : db.rows("officials");
        JSONObject answer = list(rows, "id", "name", "role", "email", "image");
        JSONArray data = answer.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            data.getJSONObject(i).put("branch_name", branchName(db, rows.get(i).optString("branch_id")));
        }
        return answer;
    }

    /** Asks the official for an appointment (despite its name): a Pending one. */
    public static JSONObject Login_getChairPersonAppointment(Db db, JSONObject req) throws Exception {
        if (db.find("officials", "id", req.optString("corporate_id")) == null) return Db.fail("Official not found");
        JSONObject appointment = new JSONObject().put("citizen_id", req.optString("citizen_id"))
                .put("corporate_id", req.optString("corporate_id")).put("date", req.optString("date"))
                .put("time", req.optString("time")).put("purpose", req.optString("purpose")).put("status", "Pending");
        db.insert("appointments", appointment).put("modified", appointment.getString("created"));
        return Db.ok("Appointment request sent");
    }

    /** The citizen's appointments, newest first, each with the official's name. */
    public static JSONObject Login_getCitizenAppointments(Db db, JSONObject req) throws Exception {
        List<JSONObject> rows = db.where("appointments", "citizen_id", req.optString("citizen_id"));
        rows.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
        JSONObject answer = list(rows, "id", "citizen_id", "corporate_id", "created", "modified", "date", "time", "purpose", "status");
        JSONArray data = answer.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject official = db.find("officials", "id", rows.get(i).optString("corporate_id"));
            data.getJSONObject(i).put("name", official == null ? "" : official.getString("name"));
        }
        return answer;
    }

    public static JSONObject Login_CancelAppointment(Db db, JSONObject req) throws Exception {
        JSONObject appointment = db.find("appointments", "id", req.optString("id"));
        if (appointment == null) return Db.fail("Appointment not found");
        appointment.put("status", "Cancelled").put("modified", Db.now("yyyy-MM-dd HH:mm:ss"));
        return Db.ok("Appointment cancelled");
    }
}
