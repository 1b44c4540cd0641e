package com.dradefen.sub4sub.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the settings row (language, terms, own channel and e-mail) and the
 * channels found in the last scan of the user's YouTube subscriptions.
 */
public class SqlHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "subscription_exchange.db";
    private static final int DATABASE_VERSION = 1;

    public SqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY, bahasa TEXT, setuju TEXT, my_channel TEXT, my_email TEXT)");
        db.execSQL("CREATE TABLE langganan (id_langganan TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS setting");
        db.execSQL("DROP TABLE IF EXISTS langganan");
        onCreate(db);
    }
}
