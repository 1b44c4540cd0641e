package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * YouTube channels list. An unknown channel id gives an empty "items" list.
 */
public class MiningModel {

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
