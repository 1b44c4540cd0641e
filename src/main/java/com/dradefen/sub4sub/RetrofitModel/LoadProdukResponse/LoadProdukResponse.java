/*
 * Top-level Gson target holding four sibling objects keyed "c1000", "c2000", "c5000" and "c10000".
 * Each is bound to its own class, which carries a "data" object and a "jml" count. The four nested
 * data types have the same id and jumlah fields, but Gson picks the class to build from each
 * field's declared type.
 */
package com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoadProdukResponse {

    /**
     * Any of the four blocks left out of the JSON stays null here, so check each getter's result
     * before calling getData or getJml on it.
     */
    @SerializedName("c1000")
    @Expose
    private C1000 c1000;

    @SerializedName("c10000")
    @Expose
    private C10000 c10000;

    @SerializedName("c2000")
    @Expose
    private C2000 c2000;

    @SerializedName("c5000")
    @Expose
    private C5000 c5000;

    public C1000 getC1000() {
        return c1000;
    }

    public C10000 getC10000() {
        return c10000;
    }

    public C2000 getC2000() {
        return c2000;
    }

    public C5000 getC5000() {
        return c5000;
    }

    public void setC1000(C1000 c1000) {
        this.c1000 = c1000;
    }

    public void setC10000(C10000 c10000) {
        this.c10000 = c10000;
    }

    public void setC2000(C2000 c2000) {
        this.c2000 = c2000;
    }

    public void setC5000(C5000 c5000) {
        this.c5000 = c5000;
    }
}
