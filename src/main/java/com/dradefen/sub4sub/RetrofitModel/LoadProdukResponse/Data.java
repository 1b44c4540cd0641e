/*
 * Gson model with two String fields bound to "id" and "jumlah". jumlah arrives as text, unlike the
 * Integer jml of the block that wraps it, so it must be parsed before any arithmetic.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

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
