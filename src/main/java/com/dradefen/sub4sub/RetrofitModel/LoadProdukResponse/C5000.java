/*
 * Gson model for the "c5000" block: "data" is read into Data__ and "jml" into a boxed Integer.
 * Check both for null before use, because an absent key leaves its field unset.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C5000 {
    @SerializedName("data")
    @Expose
    private Data__ data;

    @SerializedName("jml")
    @Expose
    private Integer jml;

    public Data__ getData() {
        return data;
    }

    public Integer getJml() {
        return jml;
    }

    public void setData(Data__ data) {
        this.data = data;
    }

    public void setJml(Integer jml) {
        this.jml = jml;
    }
}
