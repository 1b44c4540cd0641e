/*
 * Gson maps the videos list response onto a list of items, each with one video's snippet; items is
 * null when the key is absent.
 */
package com.dradefen.sub4sub.RetrofitModel.DetailVideoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * YouTube videos list.
 */
public class DetailVideoModel {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
