/*
 * Gson model for the "c2000" block: "data" becomes a Data_ and "jml" a boxed Integer. A missing
 * "jml" leaves null, which throws if unboxed to int.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class C2000 {
    @SerializedName("data")
    @Expose
    private Data_ data;

    @SerializedName("jml")
    @Expose
    private Integer jml;

    public Data_ getData() {
        return data;
    }

    public Integer getJml() {
        return jml;
    }

    public void setData(Data_ data) {
        this.data = data;
    }

    public void setJml(Integer jml) {
        this.jml = jml;
    }
}
