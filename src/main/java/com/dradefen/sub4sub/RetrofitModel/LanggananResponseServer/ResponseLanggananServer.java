/*
 * Gson wrapper for a response made of an "item" list of this package's Item and a boxed integer
 * "jumlah".
 */
package com.dradefen.sub4sub.RetrofitModel.LanggananResponseServer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseLanggananServer {
    @SerializedName("item")
    @Expose
    private List<Item> item = null;

    /**
     * Integer rather than int, so a missing "jumlah" yields null, and auto-unboxing that null
     * throws NullPointerException.
     */
    @SerializedName("jumlah")
    @Expose
    private Integer jumlah;

    public List<Item> getItem() {
        return item;
    }

    public Integer getJumlah() {
        return jumlah;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public void setJumlah(Integer jumlah) {
        this.jumlah = jumlah;
    }
}
