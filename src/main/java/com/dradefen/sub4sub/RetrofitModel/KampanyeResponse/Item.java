/*
 * Holds one entry of a JSON list as read by Gson: each @SerializedName binds a snake_case key to a
 * camelCase field, and the getters and setters only read or replace those fields. Every value is
 * kept as a String, including ones that look numeric such as the two sub counts. A key absent from
 * the JSON leaves its field null, and Gson ignores keys with no matching field.
 */
package com.dradefen.sub4sub.RetrofitModel.KampanyeResponse;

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
     * aktif is a String rather than a boolean, so test it with equals against the exact text found
     * in the JSON.
     */
    @SerializedName("aktif")
    @Expose
    private String aktif;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("last_update")
    @Expose
    private String lastUpdate;

    @SerializedName("judul")
    @Expose
    private String judul;

    @SerializedName("foto")
    @Expose
    private String foto;

    /**
     * current_sub and get_sub arrive as text; Integer.parseInt on null or non-numeric text throws,
     * so guard before parsing and comparing them.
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

    public String getFoto() {
        return foto;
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

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setCurrentSub(String currentSub) {
        this.currentSub = currentSub;
    }

    public void setGetSub(String getSub) {
        this.getSub = getSub;
    }
}
