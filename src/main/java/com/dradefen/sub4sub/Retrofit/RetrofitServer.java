/*
 * Builds a single Retrofit client for the app server and declares its form-post endpoints.
 * getIntance creates the one instance on first use, with its base URL read from a system property
 * that has a local default, Gson decoding the JSON answers, and every callback posted to the main
 * thread through MAIN. getApi returns a proxy whose methods each build a Call, which callers
 * enqueue and then handle the typed answer.
 */
package com.dradefen.sub4sub.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dradefen.sub4sub.RetrofitModel.KampanyeResponse.KampanyeResponse;
import com.dradefen.sub4sub.RetrofitModel.LanggananResponseServer.ResponseLanggananServer;
import com.dradefen.sub4sub.RetrofitModel.LoadKampanyeResponse.LoadingKampanyeResponse;
import com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse.LoadProdukResponse;
import com.dradefen.sub4sub.RetrofitModel.LoginRespon;
import com.dradefen.sub4sub.RetrofitModel.SubscriberResponse.ListSubsribeResponse;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server. Its address is the setting (system property) "app.server.url".
 */
public class RetrofitServer {

    /**
     * Null until the first getIntance call creates it.
     */
    private static RetrofitServer mInstance;
    private Retrofit retrofit;

    /** Answers arrive on the main thread, as Retrofit delivers them on a device. */
    static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private RetrofitServer() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("app.server.url", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN)
                .build();
    }

    /**
     * synchronized so two threads calling at once cannot both create an instance.
     */
    public static synchronized RetrofitServer getIntance() {
        if (mInstance == null) {
            mInstance = new RetrofitServer();
        }
        return mInstance;
    }

    /**
     * Each call returns a new proxy built from the same Retrofit settings.
     */
    public Api getApi() {
        return retrofit.create(Api.class);
    }

    public interface Api {

        @FormUrlEncoded
        @POST("cek")
        Call<LoginRespon> cek(@Field("id_channel") String id_channel, @Field("nama_channel") String nama_channel,
                              @Field("email") String email, @Field("token") String token, @Field("avatar") String avatar);

        /**
         * Every value is sent as text, including jumlah.
         */
        @FormUrlEncoded
        @POST("buat_kampanye_subs")
        Call<DefaultResponse> buat_kampanye_subs(@Field("id_channel") String id_channel, @Field("id_channel_promo") String id_channel_promo,
                                                 @Field("jumlah") String jumlah, @Field("judul") String judul,
                                                 @Field("id_video") String id_video, @Field("foto") String foto);

        /**
         * Decodes into DefaultResponse, like hapus_kampanye, lapor_channel and beli_koin.
         */
        @FormUrlEncoded
        @POST("claim_coin_sub")
        Call<DefaultResponse> claim_coin_sub(@Field("id_kampanye") String id_kampanye, @Field("id_channel_promo") String id_channel_promo,
                                             @Field("my_channel") String my_channel);

        @FormUrlEncoded
        @POST("beli_koin")
        Call<DefaultResponse> beli_koin(@Field("id_channel") String id_channel, @Field("produk") String produk,
                                        @Field("jumlah") String jumlah, @Field("order_id") String order_id);

        /**
         * Each remaining endpoint posts a single id and decodes the answer into its own response
         * type.
         */
        @FormUrlEncoded
        @POST("load_produk")
        Call<LoadProdukResponse> load_produk(@Field("id_channel") String id_channel);

        @FormUrlEncoded
        @POST("data_kampanye_subs")
        Call<KampanyeResponse> data_kampanye_subs(@Field("id_channel") String id_channel);

        @FormUrlEncoded
        @POST("detail_subscriber")
        Call<ListSubsribeResponse> detail_subscriber(@Field("id_kampanye") String id_kampanye);

        @FormUrlEncoded
        @POST("load_kampanye_subs")
        Call<LoadingKampanyeResponse> load_kampanye_subs(@Field("my_channel") String my_channel);

        @FormUrlEncoded
        @POST("hapus_kampanye")
        Call<DefaultResponse> hapus_kampanye(@Field("id_kampanye") String id_kampanye);

        @FormUrlEncoded
        @POST("lapor_channel")
        Call<DefaultResponse> lapor_channel(@Field("id_channel") String id_channel);

        @FormUrlEncoded
        @POST("langganan_saya")
        Call<ResponseLanggananServer> langganan_saya(@Field("my_channel") String my_channel);
    }
}
