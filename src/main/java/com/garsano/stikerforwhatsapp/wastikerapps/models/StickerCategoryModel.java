package com.garsano.stikerforwhatsapp.wastikerapps.models;

import java.util.ArrayList;

/**
 * One category of the database: its name and its packs.
 */
public class StickerCategoryModel {
    private String categoryName;
    private final ArrayList<Pack> packList = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<Pack> getPackList() {
        return packList;
    }
}
