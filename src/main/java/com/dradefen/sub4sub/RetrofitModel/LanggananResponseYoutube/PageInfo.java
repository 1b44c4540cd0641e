/*
 * Holds YouTube's paging counts: totalResults overall and resultsPerPage on this page. Both are
 * boxed, so a missing key reads as null rather than 0.
 */
package com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageInfo {

    @SerializedName("totalResults")
    @Expose
    private Integer totalResults;

    @SerializedName("resultsPerPage")
    @Expose
    private Integer resultsPerPage;

    public Integer getTotalResults() {
        return totalResults;
    }

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }
}
