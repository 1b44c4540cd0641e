package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The picture sizes of a channel or a video; only some sizes are sent for each.
 */
public class Thumbnails {

    @SerializedName("medium")
    @Expose
    private Thumbnail medium;

    @SerializedName("standard")
    @Expose
    private Thumbnail standard;

    public Thumbnail getMedium() {
        return medium;
    }

    public Thumbnail getStandard() {
        return standard;
    }
}
