/*
 * Gson model of a JSON snippet object: its title and its thumbnails object, filled by Gson from
 * the named keys and read only through getters.
 */
package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("thumbnails")
    @Expose
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }
}
