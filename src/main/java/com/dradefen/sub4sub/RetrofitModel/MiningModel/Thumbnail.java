/*
 * Gson model of one picture entry, keeping only its url, which stays null when the JSON omits it.
 */
package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
