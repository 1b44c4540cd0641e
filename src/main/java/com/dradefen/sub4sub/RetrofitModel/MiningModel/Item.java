/*
 * Decodes one channel from a channels list: its id, the snippet and the statistics. The account
 * screen reads the id, the title and the medium thumbnail URL from the first such item.
 */
package com.dradefen.sub4sub.RetrofitModel.MiningModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("snippet")
    @Expose
    private Snippet snippet;

    /**
     * Filled because the channel requests ask for part=snippet,statistics.
     */
    @SerializedName("statistics")
    @Expose
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public Statistics getStatistics() {
        return statistics;
    }
}
