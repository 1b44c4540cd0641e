/*
 * Decodes the channelId inside a subscription's resourceId, which is the id of the channel
 * subscribed to.
 */
package com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceId {

    @SerializedName("channelId")
    @Expose
    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
