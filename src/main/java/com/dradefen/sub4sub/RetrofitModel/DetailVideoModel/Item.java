/*
 * Wraps one video of the videos list; only its snippet is decoded, and other JSON keys are
 * ignored.
 */
package com.dradefen.sub4sub.RetrofitModel.DetailVideoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("snippet")
    @Expose
    private Snippet snippet;

    public Snippet getSnippet() {
        return snippet;
    }
}
