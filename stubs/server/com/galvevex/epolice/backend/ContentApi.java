/*
 * Part of the stand-in backend (see Backend): the citizen's reading content, the constitution's parts with their
 * articles and the corporators' roles with their responsibilities.
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ContentApi {

    /** The parts, each with the number of its articles. */
    public static JSONObject Login_ConstitutionList(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject part : db.rows("constitution_parts")) {
            int count = db.where("constitution_articles", "part_id", part.getString("id")).size();
            data.put(new JSONObject().put("id", part.getString("id")).put("title", part.getString("title")).put("count", String.valueOf(count)));
        }
        if (data.length() == 0) return Db.fail("No data found");
        return Db.ok("Constitution").put("data", data);
    }

    /** The articles of the part whose id comes as article_id. */
    public static JSONObject Login_ConstitutionView(Db db, JSONObject req) throws Exception {
        List<JSONObject> articles = db.where("constitution_articles", "part_id", req.optString("article_id"));
        if (articles.isEmpty()) return Db.fail("No articles found");
        return Db.ok("Articles").put("data", Db.pick(articles, "id", "article_title", "description"));
    }

    public static JSONObject Login_CorporateRolesAndResponsible(Db db, JSONObject req) throws Exception {
        List<JSONObject> roles = db.rows("corporate_roles");
        if (roles.isEmpty()) return Db.fail("No data found");
        return Db.ok("Roles").put("data", Db.pick(roles, "id", "title", "image")).put("image_path", Db.CITIZEN_UPLOADS);
    }

    public static JSONObject Login_CorporateRolesAndResponsibleDetails(Db db, JSONObject req) throws Exception {
        JSONObject role = db.find("corporate_roles", "id", req.optString("id"));
        if (role == null) return Db.fail("No details found");
        JSONArray details = new JSONArray();
        JSONArray responsibilities = role.getJSONArray("responsibilities");
        for (int i = 0; i < responsibilities.length(); i++) {
            details.put(new JSONObject().put("responsibility", responsibilities.getString(i)));
        }
        return Db.ok("Role details").put("data", Db.pick(List.of(role), "title", "image"))
                .put("image_path", Db.CITIZEN_UPLOADS).put("datadetails", details);
    }
}
