/*
 * Carries one sticker pack's id, name, four picture strings and URL, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the seven fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The no-arg
 * constructor plus setters fill a pack field by field. packId has no setter and is
 * package-private, so only same-package code or a parcel sets it; otherwise it is 0.
 */
package com.garsano.stikerforwhatsapp.wastikerapps.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Pack implements Parcelable {
    int packId;
    String packName;
    String packPic1;
    String packPic2;
    String packPic3;
    String packPic4;
    String packUrl;

    public Pack() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, one int then six strings; swapping two
     * lines would put each string in the wrong field.
     */
    public Pack(Parcel parcel) {
        this.packId = parcel.readInt();
        this.packName = parcel.readString();
        this.packPic1 = parcel.readString();
        this.packPic2 = parcel.readString();
        this.packPic3 = parcel.readString();
        this.packPic4 = parcel.readString();
        this.packUrl = parcel.readString();
    }

    public String getPackName() {
        return this.packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackPic1() {
        return this.packPic1;
    }

    public void setPackPic1(String packPic1) {
        this.packPic1 = packPic1;
    }

    public String getPackPic2() {
        return this.packPic2;
    }

    public void setPackPic2(String packPic2) {
        this.packPic2 = packPic2;
    }

    public String getPackPic3() {
        return this.packPic3;
    }

    public void setPackPic3(String packPic3) {
        this.packPic3 = packPic3;
    }

    public String getPackPic4() {
        return this.packPic4;
    }

    public void setPackPic4(String packPic4) {
        this.packPic4 = packPic4;
    }

    public String getPackUrl() {
        return this.packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public int getPackId() {
        return this.packId;
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.packId);
        parcel.writeString(this.packName);
        parcel.writeString(this.packPic1);
        parcel.writeString(this.packPic2);
        parcel.writeString(this.packPic3);
        parcel.writeString(this.packPic4);
        parcel.writeString(this.packUrl);
    }

    /**
     * Android finds this static CREATOR field by its name to rebuild packs; newArray only
     * allocates an array of null slots.
     */
    public static final Creator<Pack> CREATOR = new Creator<Pack>() {
        public Pack createFromParcel(Parcel parcel) {
            return new Pack(parcel);
        }

        public Pack[] newArray(int size) {
            return new Pack[size];
        }
    };
}
