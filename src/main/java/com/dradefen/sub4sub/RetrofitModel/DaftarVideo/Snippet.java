package com.dradefen.sub4sub.RetrofitModel.DaftarVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A search result's snippet: a video's snippet with its channel.
 */
public class Snippet extends com.dradefen.sub4sub.RetrofitModel.DetailVideoModel.Snippet {

    @SerializedName("channelId")
    @Expose
    private String channelId;

    public String getChannelId() {
        return channelId;
    }
}
