/*
 * Shows five disclaimer paragraphs in the language stored in the local "bahasa" setting. The value
 * "Indonesia" selects the Indonesian strings and any other value selects the English ones.
 */
package com.dradefen.sub4sub.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;

import java.util.HashMap;

public class Disclaimer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> data = db.BacaSetting();

        String bahasa   = data.get("bahasa");

        TextView disc_1 = findViewById(R.id.disc_1);
        TextView disc_2 = findViewById(R.id.disc_2);
        TextView disc_3 = findViewById(R.id.disc_3);
        TextView disc_4 = findViewById(R.id.disc_4);
        TextView disc_5 = findViewById(R.id.disc_5);

        // The comparison ignores case, so "indonesia" also matches. All five views are always
        // filled from one language set.
        if (bahasa.equalsIgnoreCase("Indonesia")){

            disc_1.setText(getString(R.string.disc_1_ID));
            disc_2.setText(getString(R.string.disc_2_ID));
            disc_3.setText(getString(R.string.disc_3_ID));
            disc_4.setText(getString(R.string.disc_4_ID));
            disc_5.setText(getString(R.string.disc_5_ID));

        }else {

            disc_1.setText(getString(R.string.disc_1_EN));
            disc_2.setText(getString(R.string.disc_2_EN));
            disc_3.setText(getString(R.string.disc_3_EN));
            disc_4.setText(getString(R.string.disc_4_EN));
            disc_5.setText(getString(R.string.disc_5_EN));

        }

    }
}
