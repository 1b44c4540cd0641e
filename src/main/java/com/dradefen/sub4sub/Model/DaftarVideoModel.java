/*
 * Plain holder for one video entry: the video id, a channel id, the title, the description and
 * foto, each read and written through a getter and setter.
 */
package com.dradefen.sub4sub.Model;

public class DaftarVideoModel {

    /**
     * All five are Strings with no checks; a field stays null until its setter is called.
     */
    private String id_video, id_channel, judul, deskripsi, foto;

    public String getId_video() {
        return id_video;
    }

    public void setId_video(String id_video) {
        this.id_video = id_video;
    }

    public String getId_channel() {
        return id_channel;
    }

    public void setId_channel(String id_channel) {
        this.id_channel = id_channel;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
