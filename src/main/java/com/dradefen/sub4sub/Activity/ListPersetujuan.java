/*
 * Shows four agreement checkboxes, labelled in the language stored in local settings. Once all
 * four are ticked, it records consent in the setting table and moves on to Splash_Screen. Settings
 * are read once in onCreate, and the button handler does the database write and the navigation.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Helper.SqlHelper;
import com.dradefen.sub4sub.R;

import java.util.HashMap;

public class ListPersetujuan extends AppCompatActivity {

    private TextView judul;
    private CheckBox sy1, sy2, sy3, sy4;
    private SQLiteHandler db;
    private String bahasa, toas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_persetujuan);

        judul = findViewById(R.id.judul_syarat);
        sy1 = findViewById(R.id.sy1);
        sy2 = findViewById(R.id.sy2);
        sy3 = findViewById(R.id.sy3);
        sy4 = findViewById(R.id.sy4);
        db = new SQLiteHandler(getApplicationContext());

        HashMap<String, String> setting = db.BacaSetting();
        // "jumlah" must be a numeric string, since parseInt throws NumberFormatException on null
        // or other text and onCreate then fails. When the value is 0 or less, the labels keep
        // their layout text and toas is never assigned.
        int hasil = Integer.parseInt(setting.get("jumlah"));

        if (hasil > 0) {

            bahasa = setting.get("bahasa");
            // Only "Indonesia" (any case) selects the _id strings; every other value selects the
            // _en strings.
            if (bahasa.equalsIgnoreCase("Indonesia")) {
                judul.setText(getString(R.string.judul_syarat_id));
                sy1.setText(getString(R.string.syarat_1_id));
                sy2.setText(getString(R.string.syarat_2_id));
                sy3.setText(getString(R.string.syarat_3_id));
                sy4.setText(getString(R.string.syarat_4_id));
                toas = getString(R.string.toas_persetujuan_id);
            } else {
                judul.setText(getString(R.string.judul_syarat_en));
                sy1.setText(getString(R.string.syarat_1_en));
                sy2.setText(getString(R.string.syarat_2_en));
                sy3.setText(getString(R.string.syarat_3_en));
                sy4.setText(getString(R.string.syarat_4_en));
                toas = getString(R.string.toas_persetujuan_en);
            }

        }

        Button button = findViewById(R.id.btn_next);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sy1.isChecked() && sy2.isChecked() && sy3.isChecked() && sy4.isChecked()) {

                    SqlHelper userDB = new SqlHelper(getApplicationContext());
                    SQLiteDatabase database = userDB.getWritableDatabase();
                    // Only the settings row with id 1 is updated; the helper is closed right after
                    // this single write.
                    database.execSQL("UPDATE setting SET setuju ='ya' WHERE id = 1");
                    userDB.close();

                    Intent intent = new Intent(getApplicationContext(), Splash_Screen.class);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so Back from the splash
                    // screen does not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), toas, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
