/*
 * Part of the stand-in backend (see Backend): its in-memory data, tables of JSON rows seeded from seed.json,
 * and the files uploaded to it (plus the files shipped beside seed.json, which the seed names).
 */
package com.galvevex.epolice.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Db {
    public static final String SELFIE_UPLOADS = "https://203.0.113.10/selfie/uploads/";
    public static final String CITIZEN_UPLOADS = "https://203.0.113.10/citizen/uploads/";
    private final File seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    private Db(File seed) {
        this.seed = seed;
    }

    static Db load(File seed) throws Exception {
        Db db = new Db(seed);
        db.reset();
        return db;
    }

    /** Drops every change and reads the seed again. */
    public synchronized void reset() throws Exception {
        tables.clear();
        files.clear();
        JSONObject all = new JSONObject(new String(Files.readAllBytes(seed.toPath()), "UTF-8"));
        for (Iterator<String> names = all.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray rows = all.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) rows(name).add(rows.getJSONObject(i));
        }
        for (File f : seed.getAbsoluteFile().getParentFile().listFiles()) {
            if (f.isFile() && !f.equals(seed.getAbsoluteFile())) files.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
    }

    public List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The rows whose field equals the value (compared as text). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (row.optString(field).equals(String.valueOf(value))) found.add(row);
        }
        return found;
    }

    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row under the next free id and stamps it as created now. */
    public JSONObject insert(String table, JSONObject row) throws Exception {
        int id = 0;
        for (JSONObject r : rows(table)) id = Math.max(id, r.optInt("id"));
        row.put("id", String.valueOf(id + 1));
        row.put("created", now("yyyy-MM-dd HH:mm:ss"));
        rows(table).add(row);
        return row;
    }

    /** Makes a 4-digit OTP for this mobile and "sends" it: a line on standard output stands in for the SMS gateway. */
    public String otp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("SMS to " + mobile + ": OTP " + otp);
        return otp;
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Stores a Base64 upload under the given name (a new one when empty); "" when nothing was sent. */
    public String saveFile(String base64, String name, String extension) {
        if (base64 == null || base64.isEmpty()) return "";
        if (name == null || name.isEmpty()) name = System.nanoTime() + "." + extension;
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    byte[] file(String name) {
        return files.get(name);
    }

    public static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("success", 1).put("message", message);
    }

    public static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", 0).put("message", message);
    }

    /** The rows as a JSON array, each with only the given keys ("" for a key the row lacks). */
    public static JSONArray pick(List<JSONObject> rows, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject();
            for (String key : keys) item.put(key, row.has(key) ? row.get(key) : "");
            out.put(item);
        }
        return out;
    }
}
