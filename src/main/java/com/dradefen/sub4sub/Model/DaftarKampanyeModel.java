/*
 * Holds one campaign's five text fields with getters and setters; aktif has only a setter.
 */
package com.dradefen.sub4sub.Model;

public class DaftarKampanyeModel {

    /**
     * Every field is a String, including get_sub and current_sub, and each stays null until it is
     * set.
     */
    private String id_kampanye, judul, get_sub, current_sub, aktif;

    public String getId_kampanye() {
        return id_kampanye;
    }

    public void setId_kampanye(String id_kampanye) {
        this.id_kampanye = id_kampanye;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getGet_sub() {
        return get_sub;
    }

    public void setGet_sub(String get_sub) {
        this.get_sub = get_sub;
    }

    public String getCurrent_sub() {
        return current_sub;
    }

    public void setCurrent_sub(String current_sub) {
        this.current_sub = current_sub;
    }

    /**
     * Nothing here reads aktif back.
     */
    public void setAktif(String aktif) {
        this.aktif = aktif;
    }
}
