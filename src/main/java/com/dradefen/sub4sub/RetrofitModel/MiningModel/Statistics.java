/*
 * Gson model of a channel's statistics object: the subscriber count, kept as the string the JSON
 * carries, and whether that count is hidden; either stays null when its key is absent.
 */
package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statistics {

    @SerializedName("subscriberCount")
    @Expose
    private String subscriberCount;

    @SerializedName("hiddenSubscriberCount")
    @Expose
    private Boolean hiddenSubscriberCount;

    public String getSubscriberCount() {
        return subscriberCount;
    }

    public Boolean getHiddenSubscriberCount() {
        return hiddenSubscriberCount;
    }
}
