/*
 * Part of the stand-in backend (see Backend): the head person's QR codes for police stations (Police_masters/
 * savePoliceStationsQRCode and the QR lists, counts, scans and map points). Each code gets a real QR image (PNG)
 * that encodes its number, served under Db.SELFIE_UPLOADS.
 */
package com.galvevex.epolice.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class QrApi {

    public static JSONObject Police_masters_savePoliceStationsQRCode(Db db, JSONObject req) throws Exception {
        JSONObject station = db.find("police_stations", "id", req.optString("police_station_id"));
        if (station == null) return Db.fail("Select a police station");
        JSONObject qr = new JSONObject();
        for (String key : new String[]{"police_station_id", "country_id", "state_id", "district_id", "city_id", "latitude",
                "longitude", "address"}) {
            qr.put(key, req.optString(key));
        }
        db.insert("qr_codes", qr);
        qr.put("qr_no", String.format("QR%05d", qr.getInt("id")));
        JSONObject data = new JSONObject().put("address", qr.getString("address"))
                .put("police_station_name", station.getString("name")).put("image", image(db, qr));
        return Db.ok("QR code generated").put("data", data).put("image_path", Db.SELFIE_UPLOADS);
    }

    /** The codes of one station (police_station_id), else of every station the user may see. */
    public static JSONObject Police_masters_getQrcodeList(Db db, JSONObject req) throws Exception {
        List<JSONObject> codes = codes(db, req.optString("police_station_id").isEmpty() ? StationApi.visibleStations(db, req)
                : db.where("police_stations", "id", req.optString("police_station_id")));
        if (codes.isEmpty()) return Db.fail("No QR codes found");
        return Db.ok("QR codes").put("data", Db.pick(codes, "id", "qr_no", "police_station_id", "police_station_name",
                "address", "latitude", "longitude", "image", "status", "created")).put("image_path", Db.SELFIE_UPLOADS);
    }

    /** Every QR code the user may see, as map points. */
    public static JSONObject Police_masters_getOverallPoliceQR(Db db, JSONObject req) throws Exception {
        return Police_masters_getQrcodeList(db, new JSONObject().put("police_id", req.optString("police_id"))
                .put("loginusertype", req.optString("loginusertype")));
    }

    /** The scans of one QR code (qr_id), newest first: who scanned it, when and where. */
    public static JSONObject Police_masters_getQrcodeDetails(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        List<JSONObject> scans = db.where("qr_scans", "qr_id", req.optString("qr_id"));
        for (int i = scans.size() - 1; i >= 0; i--) {
            JSONObject scan = scans.get(i);
            JSONObject police = db.find("police", "id", scan.getString("police_id"));
            data.put(new JSONObject().put("id", scan.getString("id")).put("name", police == null ? "" : police.getString("police_name"))
                    .put("date", scan.getString("date")).put("time", scan.getString("time")).put("location", scan.getString("location")));
        }
        if (data.length() == 0) return Db.fail("This QR code has not been scanned yet");
        return Db.ok("QR code scans").put("data", data);
    }

    public static JSONObject Police_masters_getlistAndCountofPoliceStaionforQR(Db db, JSONObject req) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject station : StationApi.visibleStations(db, req)) {
            data.put(counts(db, List.of(station)).put("id", station.getString("id")).put("police_station_name", station.getString("name")));
        }
        if (data.length() == 0) return Db.fail("No police stations found");
        return Db.ok("QR codes per police station").put("data", data);
    }

    public static JSONObject Police_masters_getSDPOlistAndCountofPoliceStaionforQR(Db db, JSONObject req) throws Exception {
        List<JSONObject> stations = StationApi.visibleStations(db, req);
        JSONArray data = new JSONArray();
        for (JSONObject sdpo : db.rows("sdpos")) {
            List<JSONObject> ofSdpo = new ArrayList<>();
            for (JSONObject station : stations) {
                if (station.optString("sdpo_id").equals(sdpo.getString("sdpo_id"))) ofSdpo.add(station);
            }
            if (!ofSdpo.isEmpty()) {
                data.put(counts(db, ofSdpo).put("sdpo_id", sdpo.getString("sdpo_id")).put("sdpo_name", sdpo.getString("sdpo_name")));
            }
        }
        if (data.length() == 0) return Db.fail("No police stations found");
        return Db.ok("QR codes per SDPO").put("data", data);
    }

    /** Copies of the stations' QR codes with their station's name, their image and a status from their scans. */
    private static List<JSONObject> codes(Db db, List<JSONObject> stations) throws Exception {
        List<JSONObject> codes = new ArrayList<>();
        for (JSONObject station : stations) {
            for (JSONObject qr : db.where("qr_codes", "police_station_id", station.getString("id"))) {
                codes.add(new JSONObject(qr.toString()).put("police_station_name", station.getString("name")).put("image", image(db, qr))
                        .put("status", db.where("qr_scans", "qr_id", qr.getString("id")).isEmpty() ? "Pending" : "Scanned"));
            }
        }
        return codes;
    }

    private static JSONObject counts(Db db, List<JSONObject> stations) throws Exception {
        List<JSONObject> codes = codes(db, stations);
        int scans = 0;
        for (JSONObject qr : codes) scans += db.where("qr_scans", "qr_id", qr.getString("id")).size();
        return new JSONObject().put("total_QRcodes", String.valueOf(codes.size())).put("total_qrScann", String.valueOf(scans));
    }

    /** The name of the code's PNG, rendering it first if it is not stored yet (seeded codes). */
    private static String image(Db db, JSONObject qr) throws Exception {
        String name = "qr_" + qr.getString("id") + ".png";
        if (db.file(name) == null) {
            BitMatrix matrix = new QRCodeWriter().encode(qr.getString("qr_no"), BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage png = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) png.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(png, "png", out);
            db.putFile(name, out.toByteArray());
        }
        return name;
    }
}
