/*
 * Lists the videos of one YouTube channel in a single-column RecyclerView, optionally filtered by
 * search text. The channel id arrives in the launching intent. loadVideo queries the YouTube API
 * helper with that channel and the query, rebuilds the shared video_list from the reply and
 * notifies the adapter, which holds the same list object. A floating button opens a search panel,
 * and the panel's search button reloads the list with the typed text and hides the panel. The
 * running instance is published in the static DV until it is destroyed.
 */
package com.dradefen.sub4sub.Activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradefen.sub4sub.Adapter.DaftarVideoSubAdapter;
import com.dradefen.sub4sub.Model.DaftarVideoModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.DaftarVideo.ResponseDaftarVideo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("Registered")
public class Daftar_Video_Sub extends AppCompatActivity {

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced. A new list object would leave the adapter showing the old one.
     */
    private List<DaftarVideoModel> video_list;
    private DaftarVideoSubAdapter daftarVideoAdapter;
    private String id_channel;

    /**
     * Static handle to the current instance. It is set in onCreate and cleared in onDestroy only
     * while it still points here, so a newer instance's handle is not erased.
     */
    public static Daftar_Video_Sub DV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_video);

        DV = this;

        id_channel = getIntent().getStringExtra("id_channel");

        video_list = new ArrayList<>();
        daftarVideoAdapter = new DaftarVideoSubAdapter(getApplicationContext(), video_list);

        RecyclerView recyclerView = findViewById(R.id.rView);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // One column with a spacing of 1 dp converted to pixels. includeEdge adds the gap on the
        // outer edges too.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(daftarVideoAdapter);

        final EditText qcari              = findViewById(R.id.txt_cari);
        ImageView      btnCari            = findViewById(R.id.btn_cari);
        FloatingActionButton float_cari   = findViewById(R.id.float_cari);

        final RelativeLayout dialog_cari  = findViewById(R.id.dialog_cari);

        float_cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                qcari.setText("");
                dialog_cari.setVisibility(View.VISIBLE);

            }
        });

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadVideo(qcari.getText().toString());
                dialog_cari.setVisibility(View.GONE);

            }
        });

        // The first load uses whatever the search field holds at creation, before the user has
        // typed anything.
        loadVideo(qcari.getText().toString());

    }

    /**
     * Splits a fixed spacing among the columns so that every cell gets equal gaps. Each item's
     * column comes from its adapter position.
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
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // With edges, the left gap shrinks and the right gap grows across the row, so the
                // gaps of neighbouring cells add up to one spacing. For spanCount 3 and spacing
                // 12, column 0 gets left 12 and right 4, column 1 gets left 12 - 12/3 = 8 and
                // right 24/3 = 8, and column 2 gets left 4 and right 12.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top gap, and every item gets a bottom gap, so rows are
                // separated by exactly one spacing. With spanCount 1, as used here, only position
                // 0 has a top offset.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges the outer sides get nothing. For spanCount 3 and spacing 12,
                // column 0 gets left 0 and right 8, column 1 gets left 4 and right 4, and column 2
                // gets left 8 and right 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // The top gap goes on every row except the first, so spacing falls only between
                // rows.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    private int dpToPx() {
        Resources r = getResources();
        // Converts 1 dp to pixels for the current screen density and rounds the result. At density
        // 2.0 this gives 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    private void loadVideo(final String qcari){

        Call<ResponseDaftarVideo> call = RetrofitYoutube
                .getIntance()
                .getApi()
                .DaftarVideo(id_channel, qcari);

        call.enqueue(new Callback<ResponseDaftarVideo>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDaftarVideo> call, @NonNull final Response<ResponseDaftarVideo> response) {

                // An unsuccessful reply leaves the current list on screen untouched.
                if (!response.isSuccessful()) {
                    return;
                }
                video_list.clear();

                int total = response.body().getItems().size();

                for (int i=0; i < total; i++){

                    DaftarVideoModel data =  new DaftarVideoModel();

                    // Any failure while reading an item, such as a missing id or thumbnail, drops
                    // only that item and the loop continues.
                    try {

                        // Results can be of several kinds. Only entries whose id kind is
                        // "youtube#video" are kept.
                        String jenis    = response.body().getItems().get(i).getId().getKind();

                        if(jenis.equalsIgnoreCase("youtube#video")){

                            // This local id_channel shadows the field and holds the channel id
                            // from each result's snippet.
                            String id_channel  = response.body().getItems().get(i).getSnippet().getChannelId();
                            String judul;
                            String deskripsi   = "Error load description";

                            // Any exception here sets the title placeholder. The description keeps
                            // its own placeholder unless it was read successfully.
                            try {

                                judul      = response.body().getItems().get(i).getSnippet().getTitle();
                                deskripsi  = response.body().getItems().get(i).getSnippet().getDescription();

                            }catch (Exception ignored){
                                judul      = "Error load title";
                            }

                            String id_video    = response.body().getItems().get(i).getId().getVideoId();
                            String foto        = response.body().getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl();

                            data.setId_video(id_video);
                            data.setId_channel(id_channel);
                            data.setJudul(judul);
                            data.setDeskripsi(deskripsi);
                            data.setFoto(foto);

                            video_list.add(data);
                        }

                    }catch (Exception ignored){}

                }

                // Called once after the whole list is rebuilt, so the adapter redraws from the new
                // contents.
                daftarVideoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ResponseDaftarVideo> call, Throwable t) {
                // A network failure keeps the previous list and only shows a toast.
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DV == this) {
            DV = null;
        }
    }

}
