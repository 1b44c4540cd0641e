/*
 * Gson model of the subscriber list answer: the item array of subscriber rows and the jumlah
 * integer sent with it, both null if their keys are missing.
 */
package com.dradefen.sub4sub.RetrofitModel.SubscriberResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channels that subscribed through a campaign.
 */
public class ListSubsribeResponse {

    @SerializedName("item")
    @Expose
    private List<Item> item;

    @SerializedName("jumlah")
    @Expose
    private Integer jumlah;

    public List<Item> getItem() {
        return item;
    }

    public Integer getJumlah() {
        return jumlah;
    }
}
