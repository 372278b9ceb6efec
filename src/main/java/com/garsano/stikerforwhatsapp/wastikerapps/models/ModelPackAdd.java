/*
 * Holds a pack's id and name with a list of strings, set once in the constructor and only read
 * afterward through getters.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.models;

import java.util.ArrayList;

public class ModelPackAdd {
    private String packId;
    private String packName;
    private ArrayList<String> packList;

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public ModelPackAdd(String packId, String packName, ArrayList<String> list){
        this.packId = packId;
        this.packName = packName;
        this.packList = list;
    }

    public ArrayList<String> getPackList() {
        return packList;
    }

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }
}
