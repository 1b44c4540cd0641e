/*
 * Lets the user pick a language, stores it in the local settings and routes onward. If no settings
 * row exists yet (jumlah is 0), it creates one with db.inputSetting and opens ListPersetujuan.
 * Otherwise it updates only the language of row id 1. It then opens Splash_Screen when setuju is
 * "ya" in any case, or ListPersetujuan otherwise.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Helper.SqlHelper;
import com.dradefen.sub4sub.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;

public class SelectLanguage extends AppCompatActivity {
    private RadioGroup bahasa;
    private RadioButton radioBahasa;
    private SQLiteHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        db = new SQLiteHandler(getApplicationContext());

        ImageView imageView = findViewById(R.id.animasi_speaker);
        Glide.with(getApplicationContext()).load(R.drawable.select_language).into(imageView);
        bahasa = findViewById(R.id.bahasa);
        Button btn_next = findViewById(R.id.btn_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays on this screen with a toast until a radio button is checked.
                if(bahasa.getCheckedRadioButtonId() == View.NO_ID) {
                    Toast.makeText(getApplicationContext(),"Select Language first !", Toast.LENGTH_LONG).show();
                } else {
                    int selectedId=bahasa.getCheckedRadioButtonId();
                    radioBahasa = findViewById(selectedId);
                    // The button's label text is stored as the language; pilih_bahasa and
                    // Splash_Screen compare it with "Indonesia".
                    String lang = radioBahasa.getText().toString();

                    HashMap<String, String> user = db.BacaSetting();
                    // parseInt throws if jumlah is absent or not numeric, so db.BacaSetting must
                    // always supply it.
                    int jalan = Integer.parseInt(user.get("jumlah"));

                    // Settings row already exists: update the language only
                    if(jalan > 0){
                        SqlHelper sqlHelper = new SqlHelper(getApplicationContext());
                        SQLiteDatabase database = sqlHelper.getWritableDatabase();
                        // The language is passed as a bound argument rather than spliced into the
                        // SQL text.
                        database.execSQL("UPDATE setting SET bahasa = ? WHERE id = 1", new Object[]{lang});
                        sqlHelper.close();

                        if(user.get("setuju").equalsIgnoreCase("ya")){
                            Intent halaman = new Intent(getApplicationContext(),Splash_Screen.class);
                            startActivity(halaman);
                            finish();
                        } else {
                            Intent halaman = new Intent(getApplicationContext(), ListPersetujuan.class);
                            startActivity(halaman);
                            finish();
                        }

                    } else {
                        // A fresh row always goes to the agreement screen, because setuju has not
                        // been recorded yet.
                        db.inputSetting(lang,"",1,"","");
                        Intent halaman = new Intent(getApplicationContext(),ListPersetujuan.class);
                        startActivity(halaman);
                        finish();
                    }

                }
            }
        });
    }
}
