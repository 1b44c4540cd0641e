/*
 * Gson wrapper pairing an "item" list of the LoadKampanyeResponse Item type with a boxed "jumlah".
 * It has the same shape as KampanyeResponse but binds to the Item class that lacks "foto".
 */
package com.dradefen.sub4sub.RetrofitModel.LoadKampanyeResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoadingKampanyeResponse {

    /**
     * Null, not an empty list, when the JSON lacks "item".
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
