/*
 * Part of the stand-in backend (see Backend): app feedback (Login/SaveAppFeedback).
 */
package com.galvevex.epolice.backend;

import org.json.JSONObject;

public class FeedbackApi {

    public static JSONObject Login_SaveAppFeedback(Db db, JSONObject req) throws Exception {
        db.insert("app_feedback", new JSONObject().put("citizen_id", req.optString("citizen_id"))
                .put("loginusertype", req.optString("loginusertype")).put("title", req.optString("title"))
                .put("description", req.optString("description")).put("language", req.optString("language")));
        return Db.ok("Thank you for your feedback");
    }
}
