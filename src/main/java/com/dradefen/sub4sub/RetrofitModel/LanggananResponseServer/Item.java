/*
 * Gson-mapped entry with three String fields bound to "id_langganan", "nama_channel" and "avatar".
 * The getters and setters do nothing beyond reading and writing those fields, and a key missing
 * from the JSON leaves its field null.
 */
package com.dradefen.sub4sub.RetrofitModel.LanggananResponseServer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id_langganan")
    @Expose
    private String idLangganan;

    @SerializedName("nama_channel")
    @Expose
    private String namaChannel;

    /**
     * Stored as whatever text the JSON gives, with no check on its form.
     */
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getIdLangganan() {
        return idLangganan;
    }

    public String getNamaChannel() {
        return namaChannel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIdLangganan(String idLangganan) {
        this.idLangganan = idLangganan;
    }

    public void setNamaChannel(String namaChannel) {
        this.namaChannel = namaChannel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
