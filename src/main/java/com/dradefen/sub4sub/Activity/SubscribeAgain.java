/*
 * Shows the channels that the server lists as subscriptions of this account but that the local
 * subscription table does not hold, and lets the user scan again. On start, loadChannel pulls the
 * server list for my_channel and keeps each entry for which db.CekLangganan reports a count of
 * zero. The check button shows the scan dialog and reads the YouTube subscription page count. It
 * then fetches the pages one after another into the local table and compares the two lists again.
 * Each network step is asynchronous and chained only through its callback, and a failed request
 * ends the chain in scan_gagal.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Adapter.AgainAdapter;
import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Model.DaftarSubscriberModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.LanggananResponseServer.ResponseLanggananServer;
import com.dradefen.sub4sub.RetrofitModel.LanggananResponseYoutube.ResponseLanggananYoutube;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeAgain extends AppCompatActivity {

    private RelativeLayout dialog_scan;
    private ImageView img_scan;
    private TextView txt_scan;
    private Button periksa;
    private TextView tips;

    private String access_token;
    private String my_channel;
    private String emailId;
    private String bahasa;
    /**
     * Number of YouTube subscription pages the scan fetches, capped at 10. scan_akun sets it
     * before scan_akun_lanjutan reads it.
     */
    private int jhal;
    /**
     * Count of server entries with no local match, reset on each comparison. A positive value
     * reloads the list, and zero restarts the app from Splash_Screen.
     */
    private int juns;

    private SQLiteHandler db;
    /**
     * The same list instance is handed to the adapter, so loadChannel refills it in place and then
     * only needs notifyDataSetChanged.
     */
    private List<DaftarSubscriberModel> list;
    private AgainAdapter daftar;

    /**
     * Any bahasa value other than Indonesia, compared case-insensitively, selects the English
     * strings.
     */
    private void change_bahasa() {
        if (bahasa.equalsIgnoreCase("Indonesia")) {
            txt_scan.setText(getString(R.string.sedang_scan_id));
            periksa.setText(getString(R.string.cek_unsub_ID));
            tips.setText(getString(R.string.tips_unsub_ID));
        } else {
            txt_scan.setText(getString(R.string.sedang_scan_en));
            periksa.setText(getString(R.string.cek_unsub_EN));
            tips.setText(getString(R.string.tips_unsub_EN));
        }
    }

    /**
     * Spaces grid cells evenly by splitting one spacing value across the columns of each row, with
     * or without an outer margin.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 3 and spacing 12, column 1 gets left 12 - 12/3 = 8 and right
                // 2*12/3 = 8, column 0 gets right 4, so each gap between neighbours adds up to 12.
                // Multiplying before dividing keeps the integer rounding small.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset; every other row is separated by the bottom
                // inset of the row above.
                if (position < spanCount) outRect.top = spacing;
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 has no left inset and the last column has no right
                // inset. For spanCount 3 and spacing 12, column 0 gets left 0 and right 8, and
                // column 1 gets left 4.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Here the spacing goes above every row except the first, and nothing goes below.
                if (position >= spanCount) outRect.top = spacing; // item top
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx() {
        Resources r = getResources();
        // Converts exactly 1 dp and rounds it, so at density 2.75 it returns 3, which onCreate
        // uses as the item spacing.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    /**
     * Fetches only the first page to size the scan, then starts the page chain with an empty
     * token, so scan_akun_lanjutan requests page 0 again.
     */
    private void scan_akun() {
        RetrofitYoutube.getIntance().getApi().MyLangganan(access_token,"").enqueue(new Callback<ResponseLanggananYoutube>() {
            @Override
            public void onFailure(Call<ResponseLanggananYoutube> call, Throwable t) {
                scan_gagal();
            }
            @Override
            public void onResponse(@NonNull Call<ResponseLanggananYoutube> call, @NonNull Response<ResponseLanggananYoutube> response) {
                if (response.isSuccessful()) {
                    // The cast makes the division floating point. For example, 123 results at 50
                    // per page gives ceil(2.46) = 3 pages, while 700 results would give 14 and be
                    // capped to 10 below.
                    double halaman = Math.ceil((double) response.body().getPageInfo().getTotalResults() / response.body().getPageInfo().getResultsPerPage());
                    if (halaman > 10) {
                        jhal = 10;
                    }
                    else {
                        jhal = (int) halaman;
                    }

                    // Runs once, after the page count is known and before any page is stored, so
                    // it comes before every inputLangganan call of this scan.
                    db.hapus_langganan();

                    scan_akun_lanjutan("", 0);
                } else {
                    scan_gagal();
                }
            }
        });
    }


    /**
     * Fetches one page per call and recurses with the next page token until hal reaches jhal. A
     * failed or unsuccessful page stops the chain with a message, and the scan dialog closes.
     */
    private void scan_akun_lanjutan(String next, final int hal) {
        // When jhal is 0, as with zero total results, no page is fetched and the comparison runs
        // at once.
        if (hal < jhal) {
            RetrofitYoutube.getIntance().getApi().MyLangganan(access_token,next).enqueue(new Callback<ResponseLanggananYoutube>() {
                @Override
                public void onFailure(Call<ResponseLanggananYoutube> call, Throwable t) {
                    scan_gagal();
                }
                @Override
                public void onResponse(@NonNull Call<ResponseLanggananYoutube> call, @NonNull Response<ResponseLanggananYoutube> response) {
                    if (response.isSuccessful()) {
                        int jumlah = response.body().getItems().size();
                        for (int i = 0; i<jumlah;i++) {
                            // Only the subscribed channel id of each item is stored.
                            String IDLangganan = response.body().getItems().get(i).getSnippet().getResourceId().getChannelId();

                            db.inputLangganan(IDLangganan);
                        }

                        // The next call receives this page's token. The chain ends on the page
                        // count, not on a missing token.
                        scan_akun_lanjutan(response.body().getNextPageToken(), hal+1);
                    } else {
                        scan_gagal();
                    }
                }
            });
        }
        else {
            RetrofitServer.getIntance().getApi().langganan_saya(my_channel).enqueue(new Callback<ResponseLanggananServer>() {
                @Override
                public void onFailure(Call<ResponseLanggananServer> call, Throwable t) {
                    scan_gagal();
                }
                @Override
                public void onResponse(@NonNull Call<ResponseLanggananServer> call, @NonNull Response<ResponseLanggananServer> response) {
                    if (response.isSuccessful()) {
                        int jumlah = response.body().getJumlah();
                        juns = 0;

                        // count server subscriptions that are no longer in the local list
                        for (int i = 0; i < jumlah; i++) {
                            String id_langganan = response.body().getItem().get(i).getIdLangganan();
                            if (db.CekLangganan(id_langganan).get("jumlah") == 0) {
                                juns = juns + 1;
                            }
                        }

                        // A positive count reloads the list from the server, repeating the same
                        // request and filter in loadChannel.
                        if (juns>0) {
                            loadChannel();
                        }
                        else {
                            // hapus activity Informasi Akun
                            Informasi_Akun.IA.finish();

                            // restart dari awal
                            Intent im = new Intent(getApplicationContext(), Splash_Screen.class);
                            // Starting Splash_Screen and then finishing this activity leaves no
                            // list screen behind when a scan finds nothing missing.
                            startActivity(im);
                            finish();
                        }
                    } else {
                        scan_gagal();
                    }
                }
            });
        }
    }

    /** A failed step ends the scan: the dialog closes, so the user can check again. */
    private void scan_gagal() {
        dialog_scan.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
    }

    private void scanning() {
        dialog_scan.setVisibility(View.VISIBLE);
        // The animated loading image appears before the first request goes out. It stays until the
        // dialog is hidden or the activity finishes.
        Glide.with(getApplicationContext()).load(R.drawable.loading_kampanye).into(img_scan);
        scan_akun();
    }

    /**
     * Rebuilds the displayed list from the server subscriptions of my_channel, keeping those the
     * local table does not hold. It is public and runs both from onCreate and after a scan.
     */
    public void loadChannel() {
        RetrofitServer.getIntance().getApi().langganan_saya(my_channel).enqueue(new Callback<ResponseLanggananServer>() {
            @Override
            public void onFailure(Call<ResponseLanggananServer> call, Throwable t) {
                scan_gagal();
            }
            @Override
            public void onResponse(@NonNull Call<ResponseLanggananServer> call, @NonNull Response<ResponseLanggananServer> response) {
                if (response.isSuccessful()) {
                    // Clearing happens only on success, so a failed reload leaves the previous
                    // entries on screen.
                    list.clear();

                    int jumlah = response.body().getJumlah();
                    for (int i = 0; i < jumlah; i++) {
                        String id_langganan = response.body().getItem().get(i).getIdLangganan();
                        if (db.CekLangganan(id_langganan).get("jumlah") == 0) {
                            DaftarSubscriberModel model = new DaftarSubscriberModel();
                            model.setId_channel(response.body().getItem().get(i).getIdLangganan());
                            model.setNama_channel(response.body().getItem().get(i).getNamaChannel());
                            model.setAvatar(response.body().getItem().get(i).getAvatar());
                            list.add(model);
                        }
                    }

                    daftar.notifyDataSetChanged();
                }
                // The dialog is hidden even when the response is not successful.
                dialog_scan.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_again);
        dialog_scan = findViewById(R.id.dialog_scan);
        img_scan = findViewById(R.id.img_scan);
        txt_scan = findViewById(R.id.txt_scan);
        periksa = findViewById(R.id.periksa);
        tips = findViewById(R.id.tips);

        // getExtras is read without a check, so this activity needs an access_token extra in the
        // intent that starts it.
        access_token = getIntent().getExtras().getString("access_token");

        db = new SQLiteHandler(getApplicationContext());
        // Email, channel and language come from the stored settings, and my_channel keys every
        // server request in this activity.
        HashMap<String, String> setting = db.BacaSetting();
        emailId = setting.get("my_email");
        my_channel = setting.get("my_channel");
        bahasa = setting.get("bahasa");

        list = new ArrayList<>();
        daftar = new AgainAdapter(getApplicationContext(),list);


        RecyclerView recycler = findViewById(R.id.rView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        // One column with includeEdge true gives each row the same spacing on both sides and
        // below, plus top spacing on the first row only.
        recycler.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(), true));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(daftar);

        periksa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanning();
            }
        });

        // The list loads before any scan, so it compares against whatever the local table already
        // held. change_bahasa sets the texts right after the request is queued.
        loadChannel();
        change_bahasa();
    }
}
