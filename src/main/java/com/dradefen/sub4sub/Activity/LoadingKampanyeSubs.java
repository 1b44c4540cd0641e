/*
 * Asks the server for a campaign for the user's own channel while an animation plays. If one comes
 * back, it opens NewSubscribe with that campaign's ids plus the user's email and closes itself. If
 * none comes back, it swaps the loading animation for the not_found view. onCreate reads the own
 * channel and email from local settings before making the single call to loadKampanye.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.RetrofitModel.LoadKampanyeResponse.LoadingKampanyeResponse;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingKampanyeSubs extends AppCompatActivity {

    /**
     * my_channel and emailId are set from settings in onCreate before loadKampanye runs; the other
     * three are filled from the first response item.
     */
    private String my_channel, id_channel,id_kampanye,emailId, id_video;
    private ImageView gif_loading;
    private LinearLayout not_found;

    public void loadKampanye() {
        RetrofitServer.getIntance().getApi().load_kampanye_subs(my_channel).enqueue(new Callback<LoadingKampanyeResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoadingKampanyeResponse> call, @NonNull Response<LoadingKampanyeResponse> response) {

                // On an unsuccessful status nothing changes and the loading animation keeps
                // showing; a network failure toasts.
                if(response.isSuccessful()){

                    // Only the first item is used, even when getJumlah() is above 1.
                    if(response.body().getJumlah() > 0){

                        id_channel = response.body().getItem().get(0).getIdChannel();
                        id_kampanye = response.body().getItem().get(0).getId();
                        id_video = response.body().getItem().get(0).getIdVideo();

                        Intent intent = new Intent(getApplicationContext(),NewSubscribe.class);
                        intent.putExtra("userEmailId", emailId);
                        intent.putExtra("id_channel", id_channel);
                        intent.putExtra("id_kampanye", id_kampanye);
                        intent.putExtra("my_channel", my_channel);
                        intent.putExtra("id_video", id_video);

                        startActivity(intent);
                        // finish drops this loading screen, so Back from NewSubscribe does not
                        // land here again.
                        finish();

                    } else {
                        // With an empty result the activity stays open, showing not_found in place
                        // of the loader.
                        gif_loading.setVisibility(View.GONE);
                        not_found.setVisibility(View.VISIBLE);
                    }

                }



            }

            @Override
            public void onFailure(@NonNull Call<LoadingKampanyeResponse> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_kampanye);

        gif_loading = findViewById(R.id.gif_loading);
        // Both animations are loaded before the request starts, so neither waits on the network.
        Glide.with(this).load(R.drawable.loading_kampanye).into(gif_loading);

        ImageView gif_cry = findViewById(R.id.gif_cry);
        Glide.with(this).load(R.drawable.cry_animation).into(gif_cry);

        not_found = findViewById(R.id.not_found);

        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> setting = db.BacaSetting();
        my_channel = setting.get("my_channel");
        emailId = setting.get("my_email");

        // The request is made once; after a failure toast there is no retry, and the loading
        // animation keeps showing.
        loadKampanye();


    }
}
