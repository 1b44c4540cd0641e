/*
 * Same two String fields, "id" and "jumlah", as Data, used as the "data" type of C2000. jumlah is
 * text, so Integer.parseInt on null or non-numeric values throws.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_ {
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
