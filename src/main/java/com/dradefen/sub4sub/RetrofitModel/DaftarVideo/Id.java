/*
 * Decodes a search result's id object: its kind and, for a video result, the video id.
 */
package com.dradefen.sub4sub.RetrofitModel.DaftarVideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getKind() {
        return kind;
    }

    public String getVideoId() {
        return videoId;
    }
}
