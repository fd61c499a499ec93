/*
 * Holds one QR entry's id, image URL, station, address and status as strings, each with a getter
 * and a setter.
 */
package com.galvevex.epolice.model;

/**
 * One QR code of a police station: its image URL, station, address and status.
 */
public class HP_QR_List_Model {
    /**
     * qr_status is stored as given; nothing here maps it to a fixed set of values, and img is
     * neither fetched nor checked.
     */
    String id, img, qr_station, qr_address, qr_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQr_station() {
        return qr_station;
    }

    public void setQr_station(String qr_station) {
        this.qr_station = qr_station;
    }

    public String getQr_address() {
        return qr_address;
    }

    public void setQr_address(String qr_address) {
        this.qr_address = qr_address;
    }

    public String getQr_status() {
        return qr_status;
    }

    public void setQr_status(String qr_status) {
        this.qr_status = qr_status;
    }
}
