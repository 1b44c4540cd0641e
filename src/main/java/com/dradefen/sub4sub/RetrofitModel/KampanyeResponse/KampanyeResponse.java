/*
 * Top-level Gson target that pairs an "item" array of this package's Item entries with a boxed
 * integer "jumlah". Nothing here checks jumlah against the list size.
 */
package com.dradefen.sub4sub.RetrofitModel.KampanyeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KampanyeResponse {

    /**
     * Starts null and stays null when the JSON has no "item" key, so check it before iterating.
     */
    @SerializedName("item")
    @Expose
    private List<Item> item = null;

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
