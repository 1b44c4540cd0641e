/*
 * Gson model for the "data" object inside C10000, with String "id" and "jumlah". The values are
 * taken from the JSON as text, with no numeric check.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data___ {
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
