/*
 * Sets up a subscriber campaign for a channel, which can be tied to one chosen video. The user
 * enters how many subscribers they want and pays 10 coins for each. onCreate reads the user's own
 * channel and language from the local settings store, and the promoted channel and video ids from
 * the launching intent. It then starts asynchronous lookups: the coin balance from the app server,
 * and the channel and video details from the YouTube client. The typed amount and the fetched
 * balance both feed jneed, jcoin and kurang, which color the trade box and decide whether creating
 * is allowed. A successful create request closes the screen.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dradefen.sub4sub.RetrofitModel.DetailVideoModel.DetailVideoModel;
import com.dradefen.sub4sub.RetrofitModel.LoginRespon;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.MiningModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuatKampanyeSubs extends AppCompatActivity {

    private TextView txt_input_subs,txt_need_coin, have_coin, txt_nama_channel, txt_subscribe;
    private RelativeLayout trade_lay;
    private Button create_campign;
    /**
     * id_channel is the user's own channel and id_channel_promo the one being promoted. foto holds
     * the video thumbnail URL read by DetailVideo, which is sent when creating. ftoken is the
     * Firebase instance ID token sent by cekAkun.
     */
    private String id_channel, id_channel_promo, id_video, nama_channel, sub,bahasa, foto, ftoken;
    /**
     * jcoin is the balance, 0 until cekAkun succeeds. jneed is the cost, the typed subscriber
     * count times 10.
     */
    private int jcoin,jneed;
    /**
     * kurang stays null until cekAkun succeeds or the amount text first changes.
     */
    public Boolean kurang;
    private ImageView avatar;

    //detail video
    private TextView judul,deskripsi;
    private ImageView gambar;


    /**
     * Looks up the account by own channel id and Firebase token, then stores the balance and shows
     * it in short form. An error flag in the body leaves the balance untouched, with no message.
     */
    private void cekAkun(){
        RetrofitServer.getIntance().getApi().cek(id_channel, "", "", ftoken, "").enqueue(new Callback<LoginRespon>() {
            @Override
            public void onResponse(@NonNull Call<LoginRespon> call, @NonNull Response<LoginRespon> response) {
                if(response.isSuccessful() && !response.body().getError()){
                    jcoin  = Integer.parseInt(response.body().getPoint());
                    have_coin.setText("You Have "+jcoin+" Coin");

                    // The thresholds are strict and the division truncates, so 1000 shows "1000
                    // Coin" while 1500 shows "1 K+ Coin".
                    if (jcoin > 1000 ){
                        int ribu = jcoin / 1000;
                        have_coin.setText("You Have "+ribu+" K+ Coin");
                    }

                    // Above a million the K text is overwritten. For 2,500,000 the label first
                    // becomes "2500 K+" and then "2 M+".
                    if (jcoin > 1000000 ){
                        int juta = jcoin / 1000000;
                        have_coin.setText("You Have "+juta+" M+ Coin");
                    }

                    // An amount typed before the balance arrived is checked again.
                    kurang = jcoin < jneed;
                    trade_lay.setBackground(getResources().getDrawable(kurang ? R.drawable.bg_outline_merah : R.drawable.bg_outline));

                }
            }
            @Override
            public void onFailure(@NonNull Call<LoginRespon> call, @NonNull Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }


    //Ambil data channel promosi
    public void DetailChannel() {
        // Only the first item of the response is read. It supplies the channel title, the medium
        // thumbnail and the subscriber text for the header. An unsuccessful or failed call leaves
        // the header as laid out.
        RetrofitYoutube.getIntance().getApi().DetailChannel(id_channel_promo).enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(@NonNull Call<MiningModel> call, @NonNull final Response<MiningModel> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                nama_channel = response.body().getItems().get(0).getSnippet().getTitle();
                String image = response.body().getItems().get(0).getSnippet().getThumbnails().getMedium().getUrl();

                // When the channel hides its count, a text label replaces the number.
                if (response.body().getItems().get(0).getStatistics().getHiddenSubscriberCount()) {
                    sub = "Hiden Subscribe Count";
                } else {
                    sub = response.body().getItems().get(0).getStatistics().getSubscriberCount() + " Subscribe";
                }

                //dimunculin di layout
                txt_nama_channel.setText(nama_channel);
                txt_subscribe.setText(sub);

                //tampilin avatar
                Glide.with(BuatKampanyeSubs.this).load(image).apply(new RequestOptions().placeholder(R.drawable.unknown_user)).into(avatar);

            }

            @Override
            public void onFailure(@NonNull Call<MiningModel> call, @NonNull Throwable t) {

            }
        });


    }

    //Ambil data video
    public void DetailVideo() {
        // Reads title, description and standard thumbnail from the first item of the response. All
        // three go into the video section, and the thumbnail is also stored in foto for the create
        // request.
        RetrofitYoutube.getIntance().getApi().DetailVideo(id_video).enqueue(new Callback<DetailVideoModel>() {
            @Override
            public void onResponse(@NonNull Call<DetailVideoModel> call, @NonNull final Response<DetailVideoModel> response) {
                // The dashes stay on screen when a field was not read. The title view's text is
                // what creating later sends as the campaign title.
                String _judul = "*--------------*", _deskripsi = "*--------------*", _photo;

                if (response.isSuccessful()) {
                    try {
                        _judul = response.body().getItems().get(0).getSnippet().getTitle();
                        _deskripsi = response.body().getItems().get(0).getSnippet().getDescription();
                        _photo = response.body().getItems().get(0).getSnippet().getThumbnails().getStandard().getUrl();
                    } catch (Exception e) {
                        // What was read before the failure is kept.
                        _photo = "Error load photo";
                    }

                    //dimunculin di layout
                    judul.setText(_judul);
                    deskripsi.setText(_deskripsi);

                    //simpan di variable
                    foto = _photo;

                    //tampilin photo
                    Glide.with(getApplicationContext())
                            .load(foto)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_launcher_background)
                                    .error(R.drawable.ic_launcher_background)
                                    .centerCrop()
                            )
                            .into(gambar);
                }
            }

            @Override
            public void onFailure(@NonNull Call<DetailVideoModel> call, @NonNull Throwable t) {

            }
        });
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buat_kampanye_subs);

        FirebaseApp.initializeApp(this);
        // The token arrives asynchronously and is stored only when the task succeeds. Otherwise
        // ftoken remains null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new Instance ID token
                ftoken = Objects.requireNonNull(task.getResult()).getToken();
            }
        });

        txt_input_subs = findViewById(R.id.txt_input_subs);
        txt_need_coin = findViewById(R.id.txt_need_coin);
        have_coin  = findViewById(R.id.have_coin);
        trade_lay = findViewById(R.id.trade_lay);
        create_campign = findViewById(R.id.create_campign);
        txt_nama_channel = findViewById(R.id.txt_nama_channel);
        txt_subscribe    = findViewById(R.id.txt_subcribe);
        avatar = findViewById(R.id.avatar);

        LinearLayout lay_buat = findViewById(R.id.lay_buat);
        Button btn_pilih_video = findViewById(R.id.btn_select_video);

        //detail video
        judul = findViewById(R.id.judul);
        deskripsi = findViewById(R.id.deskripsi);
        gambar = findViewById(R.id.gambar);

        // The settings map supplies the language label and the user's own channel id.
        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> user = db.BacaSetting();

        bahasa = user.get("bahasa");
        id_channel = user.get("my_channel");
        Intent intent = getIntent();
        id_channel_promo = intent.getStringExtra("id_channel");
        id_video = intent.getStringExtra("id_video");

        //cek video ada
        if (id_video.equalsIgnoreCase("")){
            lay_buat.setVisibility(View.GONE);
        }
        else {
            DetailVideo();
            lay_buat.setVisibility(View.VISIBLE);
        }


        //klick pilih video
        btn_pilih_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser receives the promoted channel id. Finishing removes this screen, so
                // Back does not return to it.
                Intent intent = new Intent(getApplicationContext(),Daftar_Video_Sub.class);
                intent.putExtra("id_channel",id_channel_promo);
                startActivity(intent);
                finish();
            }
        });

        txt_input_subs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txt_input_subs.getText().toString().equalsIgnoreCase("")){
                    txt_need_coin.setText("0 Coin");
                    jneed = 0;
                }
                else {
                    // Each subscriber costs 10 coins, so typing "25" shows "250 Coin" and sets
                    // jneed to 250.
                    int need = Integer.parseInt(txt_input_subs.getText().toString()) * 10;
                    txt_need_coin.setText(need + " Coin");
                    jneed = need;
                }

                // cek coin
                if (jcoin >= jneed){
                    trade_lay.setBackground(getResources().getDrawable(R.drawable.bg_outline));
                    // kurang false means the balance covers the cost, and that is what lets the
                    // campaign be created.
                    kurang = false;
                }
                else{
                    trade_lay.setBackground(getResources().getDrawable(R.drawable.bg_outline_merah));
                    kurang = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //untuk add sub
        create_campign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check must stay first. kurang is null until the first text change, and
                // the short-circuit keeps it from being unboxed while the field is empty. kurang
                // being true means the balance is too low.
                if (txt_input_subs.getText().toString().equalsIgnoreCase("") ||  kurang || txt_input_subs.getText().toString().equalsIgnoreCase("0")){
                    // The same message appears for an empty amount and for "0", not only for a low
                    // balance.
                    Toast.makeText(getApplicationContext(),"Not enough coins",Toast.LENGTH_LONG).show();
                }
                else {
                    // The button is hidden before the request so it can't be submitted twice. It
                    // is shown again on failure or an error response.
                    create_campign.setVisibility(View.GONE);

                    // Sends own channel, promoted channel, trimmed amount, the displayed video
                    // title, the video id and foto.
                    RetrofitServer.getIntance().getApi().buat_kampanye_subs(id_channel, id_channel_promo, txt_input_subs.getText().toString().trim(), judul.getText().toString().trim(),id_video,foto).enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                            if (response.isSuccessful() && !response.body().getError()){
                                // The toast uses the application context, so it still shows after
                                // the activity has finished.
                                finish();
                                Toast.makeText(getApplicationContext(),response.body().getPesan(),Toast.LENGTH_LONG).show();
                            } else {
                                // An unsuccessful or error response is routed through onFailure.
                                // That way the button is restored and the same toast appears on
                                // every path.
                                onFailure(call, new IOException(response.message()));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                            create_campign.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                        }
                    });


                }

            }
        });

        // These calls run after all views and fields are assigned. pilih_bahasa needs both bahasa
        // and create_campign. The balance reply and the user's typing can arrive in either order,
        // and both paths recompute kurang.
        cekAkun();
        pilih_bahasa();

        DetailChannel();

    }

    /**
     * Any casing of "Indonesia" gives the Indonesian button label. Every other value, including
     * other languages, gives the English one.
     */
    public void pilih_bahasa(){
        //untuk bahasa
        if (bahasa.equalsIgnoreCase("Indonesia")){
            create_campign.setText(getString(R.string.promosikan_channel_id));
        }
        else{
            create_campign.setText(getString(R.string.promosikan_channel_en));
        }
    }

}
