package com.garsano.stikerforwhatsapp.wastikerapps.models;

import java.util.ArrayList;

public class ModelPackAdd {
    private String packId;
    private String packName;
    private ArrayList<String> PackList;

    public ModelPackAdd(String packId, String packName, ArrayList<String> list){
        this.packId = packId;
        this.packName = packName;
        // Stores the caller's list itself, so later changes to that list show through getPackList.
        this.PackList = list;
    }

    public ArrayList<String> getPackList() {
        return PackList;
    }

    public String getPackId() {
        return packId;
    }

    public String getPackName() {
        return packName;
    }
}
