/*
 * One subscriber row from a server response: channel id, channel name and avatar, mapped by Gson
 * from the id_channel, nama_channel and avatar keys and exposed read-only through getters.
 */
package com.dradefen.sub4sub.RetrofitModel.SubscriberResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {

    @SerializedName("id_channel")
    @Expose
    private String idChannel;

    @SerializedName("nama_channel")
    @Expose
    private String namaChannel;

    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getIdChannel() {
        return idChannel;
    }

    public String getNamaChannel() {
        return namaChannel;
    }

    public String getAvatar() {
        return avatar;
    }
}
