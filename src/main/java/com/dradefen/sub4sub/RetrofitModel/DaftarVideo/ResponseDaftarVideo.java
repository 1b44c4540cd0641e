/*
 * Gson reads the search response's paging counts and its result list into this class; a key
 * missing from the JSON leaves its field null.
 */
package com.dradefen.sub4sub.RetrofitModel.DaftarVideo;

import com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube.PageInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * YouTube search results.
 */
public class ResponseDaftarVideo {

    /**
     * PageInfo is shared with the subscriptions response and holds totalResults and
     * resultsPerPage.
     */
    @SerializedName("pageInfo")
    @Expose
    private PageInfo pageInfo;

    @SerializedName("items")
    @Expose
    private List<Item> items;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<Item> getItems() {
        return items;
    }
}
