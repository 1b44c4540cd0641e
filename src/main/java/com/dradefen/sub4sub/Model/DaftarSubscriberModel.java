/*
 * Plain holder for one subscriber entry: the channel id, the channel name and the avatar text,
 * each with a getter and setter.
 */
package com.dradefen.sub4sub.Model;

public class DaftarSubscriberModel {

    /**
     * Values are stored as given, without checks, and are null until set.
     */
    private String id_channel, nama_channel, avatar;

    public String getId_channel() {
        return id_channel;
    }

    public void setId_channel(String id_channel) {
        this.id_channel = id_channel;
    }

    public String getNama_channel() {
        return nama_channel;
    }

    public void setNama_channel(String nama_channel) {
        this.nama_channel = nama_channel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
