/*
 * Gson model for the "c1000" block: a nested "data" object read into Data, plus a boxed integer
 * "jml". jml stays null if the key is absent, so unboxing it to int would throw.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C1000 {
    @SerializedName("data")
    @Expose
    private Data data;

    @SerializedName("jml")
    @Expose
    private Integer jml;

    public Data getData() {
        return data;
    }

    public Integer getJml() {
        return jml;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setJml(Integer jml) {
        this.jml = jml;
    }
}
