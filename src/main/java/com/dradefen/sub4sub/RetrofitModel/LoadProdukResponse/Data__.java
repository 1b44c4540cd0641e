/*
 * Gson model for the "data" object inside C5000, holding "id" and "jumlah" as Strings. Either one
 * is null when its key is absent, so check before parsing jumlah.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data__ {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("jumlah")
    @Expose
    private String jumlah;

    public String getId() {
        return id;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }
}
