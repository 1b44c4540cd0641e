package com.dradefen.sub4sub.RetrofitModel.DefaultResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app server's answer to an action: "error" tells whether it was refused, "pesan" says why or what happened.
 */
public class DefaultResponse {

    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("pesan")
    @Expose
    private String pesan;

    public Boolean getError() {
        return error;
    }

    public String getPesan() {
        return pesan;
    }
}
