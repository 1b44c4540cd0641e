/*
 * Shows one campaign's title, progress bar and the channels subscribed to it. The caller passes
 * the campaign id, title and both progress values as String extras in the Intent. onCreate fills
 * the header from those extras at once. Then loadSubscriber fetches the subscriber list and
 * refills, in place, the list the RecyclerView adapter shares. Loading happens only in onCreate,
 * not again on resume.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Adapter.DaftarSubscriberAdapter;
import com.dradefen.sub4sub.Model.DaftarSubscriberModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.RetrofitModel.SubscriberResponse.ListSubsribeResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListSubscriber extends AppCompatActivity {

    private DaftarSubscriberAdapter daftar;
    private String id_kampanye;
    private List<DaftarSubscriberModel> list;

    /**
     * Converts one dp to whole pixels, rounded; for example, a density of 2 gives 2 px, the
     * spacing passed to the item decoration.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    /**
     * Fetches subscribers for id_kampanye. As in the other list, getJumlah() bounds the loop, and
     * the list is refilled in place so the adapter sees the change. An error status leaves it as
     * it was.
     */
    public void loadSubscriber(){
        RetrofitServer.getIntance().getApi().detail_subscriber(id_kampanye).enqueue(new Callback<ListSubsribeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ListSubsribeResponse> call, @NonNull Response<ListSubsribeResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                list.clear();
                for(int i = 0; i < response.body().getJumlah(); i++){
                    DaftarSubscriberModel model = new DaftarSubscriberModel();
                    // Each model copies only the channel id, name and avatar of the matching
                    // response item.
                    model.setId_channel(response.body().getItem().get(i).getIdChannel());
                    model.setNama_channel(response.body().getItem().get(i).getNamaChannel());
                    model.setAvatar(response.body().getItem().get(i).getAvatar());

                    list.add(model);
                }
                // The adapter wraps this same list object, so a notify is enough to show the new
                // rows.
                daftar.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<ListSubsribeResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_subscriber);

        Intent intent = getIntent();
        // Every extra is read with getStringExtra, so the caller must put them as Strings; an
        // extra stored as another type reads back as null.
        id_kampanye = intent.getStringExtra("id_kampanye");
        String judul = intent.getStringExtra("judul");
        String progress = intent.getStringExtra("progress");
        String txt_progress = intent.getStringExtra("txt_progress");

        TextView txt_judul = findViewById(R.id.judul);
        TextView progress_txt = findViewById(R.id.txt_progress);
        ImageView gbr = findViewById(R.id.gambar);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        txt_judul.setText(judul);
        progress_txt.setText(txt_progress);
        // progress must be a whole-number string such as "40"; null, or text like "40%", makes
        // parseInt throw and onCreate fail. ProgressBar clamps the value to its own range.
        progressBar.setProgress(Integer.parseInt(progress));

        list = new ArrayList<>();
        // The adapter and loadSubscriber share this list object, so loading must refill it in
        // place rather than assign a new list.
        daftar = new DaftarSubscriberAdapter(getApplicationContext(), list);
        RecyclerView rView = findViewById(R.id.rView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rView.setLayoutManager(mLayoutManager);
        // One column with 1 dp spacing on every edge: each row gets left, right and bottom
        // spacing, and the first row also gets top spacing.
        rView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(), true));
        rView.setItemAnimator(new DefaultItemAnimator());
        rView.setAdapter(daftar);

        // The header is already filled from the extras; the rows appear only when this
        // asynchronous response arrives.
        loadSubscriber();
    }

    /**
     * Spreads spacing so each of spanCount columns ends up the same width; includeEdge decides
     * whether the outer borders get spacing too.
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
                // Edge mode with span 2 and spacing 4: column 0 gets left 4 and right 2, column 1
                // gets left 2 and right 4, so the outer margins are 4 and the middle gap is 2+2=4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // No-edge mode with span 2 and spacing 4: column 0 gets left 0 and right 2, column
                // 1 gets left 2 and right 0, and rows after the first get top 4, so the outer
                // border gets no spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
