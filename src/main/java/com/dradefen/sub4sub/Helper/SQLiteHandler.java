/*
 * Reads and writes the settings row and the list of subscribed channel ids in SqlHelper's
 * database. Every method opens that database through the inherited helper, so callers only
 * construct this class with a context. The reads return HashMaps keyed by column name or by
 * "jumlah".
 */
package com.dradefen.sub4sub.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * Reads and writes the tables of SqlHelper's database.
 */
public class SQLiteHandler extends SqlHelper {

    /**
     * The context goes to SqlHelper, which opens the same database file.
     */
    public SQLiteHandler(Context context) {
        super(context);
    }

    /** "jumlah" is the number of setting rows, as text; the other keys come from the row with id 1. */
    public HashMap<String, String> BacaSetting() {
        HashMap<String, String> setting = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // Lets callers see whether any settings row exists; for example "0" before the first
        // inputSetting, in which case the other keys are absent and get returns null.
        setting.put("jumlah", String.valueOf(DatabaseUtils.queryNumEntries(db, "setting")));
        Cursor cursor = db.rawQuery("SELECT bahasa, setuju, my_channel, my_email FROM setting WHERE id = ?", new String[]{"1"});
        // moveToFirst is false when there is no row with id 1, and the map then holds only
        // "jumlah".
        if (cursor.moveToFirst()) {
            setting.put("bahasa", cursor.getString(0));
            setting.put("setuju", cursor.getString(1));
            setting.put("my_channel", cursor.getString(2));
            setting.put("my_email", cursor.getString(3));
        }
        // The cursor is closed before returning.
        cursor.close();
        return setting;
    }

    /**
     * id is the INTEGER PRIMARY KEY, so inserting a second row with an existing id fails; insert
     * reports this by returning -1, which is not checked here.
     */
    public void inputSetting(String bahasa, String setuju, int id, String my_channel, String my_email) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("bahasa", bahasa);
        values.put("setuju", setuju);
        values.put("my_channel", my_channel);
        values.put("my_email", my_email);
        getWritableDatabase().insert("setting", null, values);
    }

    /**
     * Nothing stops duplicates, so the same id inserted twice gives two rows and CekLangganan then
     * counts 2.
     */
    public void inputLangganan(String id_langganan) {
        ContentValues values = new ContentValues();
        values.put("id_langganan", id_langganan);
        getWritableDatabase().insert("langganan", null, values);
    }

    public void hapus_langganan() {
        // A null where clause deletes every row of langganan.
        getWritableDatabase().delete("langganan", null, null);
    }

    /** "jumlah" is how many stored rows hold this channel id. */
    public HashMap<String, Integer> CekLangganan(String id_langganan) {
        HashMap<String, Integer> hasil = new HashMap<>();
        // The count is cast to int; 0 means the channel id is not stored.
        hasil.put("jumlah", (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "langganan", "id_langganan = ?", new String[]{id_langganan}));
        return hasil;
    }
}
