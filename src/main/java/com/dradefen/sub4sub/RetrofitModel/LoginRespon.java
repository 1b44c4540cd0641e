package com.dradefen.sub4sub.RetrofitModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app server's answer to "cek": the account's coin balance comes as text in "point".
 */
public class LoginRespon {

    @SerializedName("error")
    @Expose
    private Boolean error;

    @SerializedName("point")
    @Expose
    private String point;

    public Boolean getError() {
        return error;
    }

    public String getPoint() {
        return point;
    }
}
