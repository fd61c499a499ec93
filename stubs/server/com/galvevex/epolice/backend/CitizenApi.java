/*
 * Part of the stand-in backend (see Backend): citizens' and corporate officials' sign-in (Login/login, checkOTP,
 * ResendOtp), citizen registration with its masters, and the profile of either.
 */
package com.galvevex.epolice.backend;

import org.json.JSONObject;

import java.util.List;

public class CitizenApi {
    private static final String[] REGISTRATION_FIELDS = {"name", "email", "mobile", "dob", "gender", "adhar_no", "voter_no",
            "country_id", "state_id", "city_id", "zone_id", "district_id", "total_members", "total_female", "total_male",
            "profession_id", "player_id"};

    /** Officials sign in with loginusertype " ", citizens with "Citizen"; without one, the mobile is looked up in both. */
    private static JSONObject user(Db db, JSONObject req) {
        String type = req.optString("loginusertype", null);
        JSONObject citizen = " ".equals(type) ? null : db.find("citizens", "mobile", req.optString("mobile"));
        return citizen != null || "Citizen".equals(type) ? citizen : db.find("officials", "mobile", req.optString("mobile"));
    }

    public static JSONObject Login_login(Db db, JSONObject req) throws Exception {
        JSONObject user = user(db, req);
        if (user == null) return Db.fail("Mobile number not registered");
        user.put("otp", db.otp(user.getString("mobile"))).put("player_id", req.optString("player_id"));
        JSONObject data = Db.pick(List.of(user), "id", "name", "email", "mobile", "is_checked").getJSONObject(0);
        return Db.ok("OTP sent").put("data", data);
    }

    public static JSONObject Login_checkOTP(Db db, JSONObject req) throws Exception {
        JSONObject user = user(db, req);
        if (user == null || !user.optString("otp").equals(req.optString("otp"))) return Db.fail("Invalid OTP");
        user.remove("otp");
        return Db.ok("Login successful");
    }

    public static JSONObject Login_ResendOtp(Db db, JSONObject req) throws Exception {
        JSONObject user = user(db, req);
        if (user == null) return Db.fail("Mobile number not registered");
        user.put("otp", db.otp(user.getString("mobile")));
        return Db.ok("OTP sent again");
    }

    public static JSONObject Login_CheckDuplication(Db db, JSONObject req) throws Exception {
        if (db.find("citizens", "mobile", req.optString("mobile")) != null) return Db.fail("Mobile number already registered");
        if (db.find("citizens", "email", req.optString("email")) != null) return Db.fail("Email already registered");
        return Db.ok("Available");
    }

    public static JSONObject Login_Registration(Db db, JSONObject req) throws Exception {
        JSONObject duplicate = Login_CheckDuplication(db, req);
        if (duplicate.getInt("success") != 1) return duplicate;
        JSONObject citizen = new JSONObject();
        for (String field : REGISTRATION_FIELDS) citizen.put(field, req.optString(field));
        citizen.put("image", "").put("is_checked", "").put("otp", db.otp(citizen.getString("mobile")));
        db.insert("citizens", citizen);
        return Db.ok("Registration successful").put("citizen_id", citizen.getString("id")).put("name", citizen.getString("name"))
                .put("email", citizen.getString("email")).put("mobile", citizen.getString("mobile"))
                .put("is_checked", "");
    }

    private static JSONObject list(List<JSONObject> rows, String... keys) throws Exception {
        if (rows.isEmpty()) return Db.fail("No data found");
        return Db.ok("Data found").put("data", Db.pick(rows, keys));
    }

    public static JSONObject Login_Professions(Db db, JSONObject req) throws Exception {
        return list(db.rows("professions"), "id", "profession");
    }

    public static JSONObject Login_RegisterState(Db db, JSONObject req) throws Exception {
        return list(db.where("states", "country_id", req.optString("country_id")), "id", "state_name");
    }

    public static JSONObject Login_District(Db db, JSONObject req) throws Exception {
        return list(db.where("districts", "state_id", req.optString("state_id")), "id", "district_name");
    }

    public static JSONObject Login_RegisterCity(Db db, JSONObject req) throws Exception {
        return list(db.where("cities", "district_id", req.optString("district_id")), "id", "city_name");
    }

    public static JSONObject Login_RegisterZones(Db db, JSONObject req) throws Exception {
        return list(db.where("zones", "city_id", req.optString("city_id")), "id", "zone_name");
    }

    private static JSONObject profileOf(Db db, JSONObject req) {
        return db.find(" ".equals(req.optString("loginusertype")) ? "officials" : "citizens", "id", req.optString("id"));
    }

    public static JSONObject Login_viewProfile(Db db, JSONObject req) throws Exception {
        JSONObject user = profileOf(db, req);
        if (user == null) return Db.fail("User not found");
        JSONObject data = Db.pick(List.of(user), "name", "mobile", "email", "dob", "gender", "adhar_no", "voter_no", "image")
                .getJSONObject(0);
        return Db.ok("Profile").put("data", data).put("image_path", Db.CITIZEN_UPLOADS);
    }

    /** Stores the name, and the photo when one is sent. */
    public static JSONObject Login_change_profile(Db db, JSONObject req) throws Exception {
        JSONObject user = profileOf(db, req);
        if (user == null) return Db.fail("User not found");
        user.put("name", req.optString("name"));
        String image = db.saveFile(req.optString("image"), req.optString("image_name"), "png");
        if (!image.isEmpty()) user.put("image", image);
        return Db.ok("Profile updated successfully");
    }
}
