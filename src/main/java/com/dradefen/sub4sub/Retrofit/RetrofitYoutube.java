/*
 * Holds one Retrofit client for YouTube and declares the GET endpoints for channels, videos,
 * search and subscriptions. Answers are decoded with Gson and delivered on the main thread through
 * RetrofitServer.MAIN. getIntance creates the client on first use, and getApi builds a new proxy
 * from it.
 */
package com.dradefen.sub4sub.Retrofit;

import com.dradefen.sub4sub.RetrofitModel.CekSubscribe.CekSubscribeResponse;
import com.dradefen.sub4sub.RetrofitModel.DaftarVideo.ResponseDaftarVideo;
import com.dradefen.sub4sub.RetrofitModel.DetailVideoModel.DetailVideoModel;
import com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube.ResponseLanggananYoutube;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.MiningModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API v3. Its address is the setting (system property) "youtube.api.url".
 */
public class RetrofitYoutube {

    /**
     * Null until the first getIntance call creates it.
     */
    private static RetrofitYoutube mInstance;
    private Retrofit retrofit;

    private RetrofitYoutube() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(RetrofitServer.MAIN)
                .build();
    }

    public static synchronized RetrofitYoutube getIntance() {
        if (mInstance == null) {
            mInstance = new RetrofitYoutube();
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }

    public interface Api {

        @GET("channels?part=snippet,statistics")
        Call<MiningModel> DetailChannel(@Query("id") String id);

        /**
         * mine=true returns the channel owned by the account whose token is passed as the
         * access_token parameter.
         */
        @GET("channels?part=snippet,statistics&mine=true")
        Call<MiningModel> MyChannel(@Query("access_token") String access_token);

        @GET("videos?part=snippet")
        Call<DetailVideoModel> DetailVideo(@Query("id") String id);

        /**
         * Returns at most 50 video results for the channel, filtered by the text q.
         */
        @GET("search?part=snippet&type=video&maxResults=50")
        Call<ResponseDaftarVideo> DaftarVideo(@Query("channelId") String channelId, @Query("q") String q);

        /**
         * Reads only the first page of up to 50 subscriptions; MyLangganan takes a pageToken to
         * fetch later pages, and a null pageToken is left out, which gives the first page.
         */
        @GET("subscriptions?part=snippet&mine=true&maxResults=50")
        Call<CekSubscribeResponse> Cek_Subscribe(@Query("access_token") String access_token);

        @GET("subscriptions?part=snippet&mine=true&maxResults=50")
        Call<ResponseLanggananYoutube> MyLangganan(@Query("access_token") String access_token, @Query("pageToken") String pageToken);
    }
}
