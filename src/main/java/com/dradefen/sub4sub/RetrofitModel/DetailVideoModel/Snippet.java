/*
 * Decodes a video's title, description and thumbnails. The search result's Snippet extends this
 * class to add the channel id, so both kinds of result share these three getters.
 */
package com.dradefen.sub4sub.RetrofitModel.DetailVideoModel;

import com.dradefen.sub4sub.RetrofitModel.MiningModel.Thumbnails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * The Thumbnails type comes from the channel model, so video and channel pictures decode the
     * same way.
     */
    @SerializedName("thumbnails")
    @Expose
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
