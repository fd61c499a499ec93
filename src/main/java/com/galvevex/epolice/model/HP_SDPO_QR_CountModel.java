/*
 * Same shape as HP_QR_CountModel, but for sub-divisions: an id, a name and three counts, all as
 * strings.
 */
package com.galvevex.epolice.model;

/**
 * One SDPO sub-division's QR totals: codes (st_total), codes scanned (st_complete) and codes not yet scanned (st_pending).
 */
public class HP_SDPO_QR_CountModel {
    /**
     * As text, the counts order wrongly ("9" sorts after "10"), so parse them before ordering or
     * summing.
     */
    String st_id, st_name, st_total, st_complete, st_pending;

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getSt_total() {
        return st_total;
    }

    public void setSt_total(String st_total) {
        this.st_total = st_total;
    }

    public String getSt_complete() {
        return st_complete;
    }

    public void setSt_complete(String st_complete) {
        this.st_complete = st_complete;
    }

    /**
     * There is no getter, so the pending total set here cannot be read back through this class.
     */
    public void setSt_pending(String st_pending) {
        this.st_pending = st_pending;
    }
}
