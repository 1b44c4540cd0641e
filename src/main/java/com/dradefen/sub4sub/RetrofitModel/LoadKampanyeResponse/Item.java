/*
 * Gson-mapped list entry with eight String fields, using the same keys as the KampanyeResponse
 * Item except that there is no "foto", so a "foto" key in the JSON is dropped here. The getters
 * and setters only read or write the fields, and a missing key leaves its field null.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadKampanyeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {
    @SerializedName("id_video")
    @Expose
    private String idVideo;

    @SerializedName("id_channel")
    @Expose
    private String idChannel;

    /**
     * aktif is text, so compare it with equals on a known value rather than treating it as a flag.
     */
    @SerializedName("aktif")
    @Expose
    private String aktif;

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * last_update is kept as raw text; any date parsing is left to the caller.
     */
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;

    @SerializedName("judul")
    @Expose
    private String judul;

    /**
     * Both sub counts are Strings; Integer.parseInt on null or non-numeric text throws, so guard
     * before parsing.
     */
    @SerializedName("current_sub")
    @Expose
    private String currentSub;

    @SerializedName("get_sub")
    @Expose
    private String getSub;

    public String getIdVideo() {
        return idVideo;
    }

    public String getIdChannel() {
        return idChannel;
    }

    public String getAktif() {
        return aktif;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getJudul() {
        return judul;
    }

    public String getCurrentSub() {
        return currentSub;
    }

    public String getGetSub() {
        return getSub;
    }

    public void setIdVideo(String idVideo) {
        this.idVideo = idVideo;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public void setAktif(String aktif) {
        this.aktif = aktif;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public void setCurrentSub(String currentSub) {
        this.currentSub = currentSub;
    }

    public void setGetSub(String getSub) {
        this.getSub = getSub;
    }
}
