/*
 * A plain holder pairing a name with a list of Savidhan_part_one entries. The list starts empty
 * rather than null, so getList returns a list until setList replaces it.
 */
package com.galvevex.epolice.activity;

import java.util.ArrayList;

public class Savidhan_main {

    private String name;
    private ArrayList<Savidhan_part_one> list = new ArrayList<Savidhan_part_one>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Savidhan_part_one> getList() {
        return list;
    }

    public void setList(ArrayList<Savidhan_part_one> list) {
        this.list = list;
    }
}
