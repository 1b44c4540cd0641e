/*
 * Lists the user's campaigns and lets them start a new one for their own channel or for an id they
 * type in. onCreate reads the user's own channel from local settings. It uses that value both to
 * filter the campaign list and as the default text in the channel box. The create button shows the
 * pilih_channel overlay, and its OK button cleans the typed id and hands it to DetailChannel.
 * DetailChannel opens BuatKampanyeSubs only after YouTube confirms the channel exists.
 * loadKampanye refills the list shared with the adapter each time the activity is created or
 * resumed.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Adapter.DaftarKampanyeAdapter;
import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.Model.DaftarKampanyeModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.KampanyeResponse.KampanyeResponse;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.MiningModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KampanyeBaru extends AppCompatActivity {

    /**
     * Set in onCreate to the running instance so other code can reach it; it keeps pointing at the
     * most recently created instance.
     */
    public static KampanyeBaru Kampanye_Baru = null;

    private Button btn_buat, btn_cancel,btn_ok;
    /**
     * Both values come from the local settings table in onCreate and are not re-read on resume.
     */
    private String bahasa, id_channel;
    private RelativeLayout pilih_channel, input_id;
    private TextView txt_id;
    private SQLiteHandler db;
    private DaftarKampanyeAdapter daftarKampanyeAdapter;
    private List<DaftarKampanyeModel> kampanye_list;
    private RadioGroup grupRadioChannel;
    private RadioButton btnRadioChannel;

    /**
     * Converts exactly 1 dp to whole pixels, rounded; for example, a density of 2.75 gives 2.75,
     * which rounds to 3 px, used as the list spacing.
     */
    private int dpToPx() {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, r.getDisplayMetrics()));
    }

    /**
     * Looks up the channel id first and opens BuatKampanyeSubs from onResponse, only for a channel
     * YouTube knows: an unknown id (no items) or an error status toasts "Invalid Channel" and
     * leaves the overlay open. A network failure toasts and leaves the overlay open.
     */
    public void DetailChannel(final String id_ch) {

        RetrofitYoutube.getIntance().getApi().DetailChannel(id_ch).enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(Call<MiningModel> call, Response<MiningModel> response) {

                try{

                    // The value is discarded; the call exists to throw when the body is null on an
                    // error status or the items list is empty, which sends control to the catch.
                    response.body().getItems().get(0);
                    Intent intent = new Intent(getApplicationContext(), BuatKampanyeSubs.class);
                    intent.putExtra("id_channel", id_ch);
                    intent.putExtra("id_video", "");
                    pilih_channel.setVisibility(View.GONE);
                    startActivity(intent);

                }catch (Exception e){

                    Toast.makeText(getApplicationContext(),"Invalid Channel", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<MiningModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * The loop runs getJumlah() times and indexes getItem(), so the count must not exceed the item
     * list size. An error status leaves the list as it was.
     */
    public void loadKampanye(){
        RetrofitServer.getIntance().getApi().data_kampanye_subs(id_channel).enqueue(new Callback<KampanyeResponse>() {
            @Override
            public void onResponse(@NonNull Call<KampanyeResponse> call, @NonNull Response<KampanyeResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                // Clearing first matters because this runs from both onCreate and onResume;
                // without it every resume would append another copy of the campaigns.
                kampanye_list.clear();
                for(int i = 0; i < response.body().getJumlah(); i++){
                    DaftarKampanyeModel model = new DaftarKampanyeModel();
                    model.setId_kampanye(response.body().getItem().get(i).getId());
                    model.setJudul(response.body().getItem().get(i).getJudul());
                    model.setGet_sub(response.body().getItem().get(i).getGetSub());
                    model.setCurrent_sub(response.body().getItem().get(i).getCurrentSub());
                    model.setAktif(response.body().getItem().get(i).getAktif());

                    kampanye_list.add(model);
                }
                // The adapter holds this same list object, so notifying is enough to redraw from
                // the refilled contents.
                daftarKampanyeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<KampanyeResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kampanye_baru);
        Kampanye_Baru = this;
        db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> setting = db.BacaSetting();
        bahasa = setting.get("bahasa");
        id_channel = setting.get("my_channel");

        btn_buat = findViewById(R.id.buat_kampanye);
        pilih_channel = findViewById(R.id.dialog_pilih_channel);
        grupRadioChannel = findViewById(R.id.grupRadioChannel);
        input_id = findViewById(R.id.input_id);
        txt_id = findViewById(R.id.txt_id_channel);

        ImageView id_channel_adalah = findViewById(R.id.id_channel_adalah);
        id_channel_adalah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the overlay; the chosen radio button and typed id stay for the
                // next time it opens.
                pilih_channel.setVisibility(View.GONE);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(txt_id.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getApplicationContext(), "Select Channel", Toast.LENGTH_LONG).show();
                } else {
                    // Prepending "/channel/" means lastIndexOf always finds a match, so a bare id
                    // and a pasted path reduce alike: "UC123" becomes "/channel/UC123", the match
                    // is at 0, and substring(9) gives "UC123"; "x/channel/UC123" also gives
                    // "UC123". This local variable shadows the id_channel field, which is left
                    // unchanged.
                    String id_channel = "/channel/"+txt_id.getText().toString();
                    String filter_id = id_channel.substring(id_channel.lastIndexOf("/channel/") + 9);
                    if(filter_id.contains("https://")){
                        Toast.makeText(getApplicationContext(), "Invalid Channel", Toast.LENGTH_LONG).show();
                    } else {
                        DetailChannel(filter_id);
                    }
                }
            }
        });

        // membuat nilainya MY Channel
        input_id.setVisibility(View.GONE);
        // The screen starts in own-channel mode, with the id box hidden and prefilled, so OK works
        // before any radio button is touched.
        txt_id.setText(id_channel);

        // menentukan tombol radio yang di tekan
        grupRadioChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //untuk menghilangkan id channel
                txt_id.setText("");
                // txt_id is cleared just above, so switching to the other option starts with an
                // empty box instead of the user's own id.
                btnRadioChannel = findViewById(checkedId);
                // The mode is chosen by the button's label text, not its view id, so own-channel
                // mode needs the label to read "My Channel" (case ignored).
                if(btnRadioChannel.getText().toString().equalsIgnoreCase("My Channel")){
                    input_id.setVisibility(View.GONE);
                    txt_id.setText(id_channel);
                } else {
                    input_id.setVisibility(View.VISIBLE);
                }
            }
        });

        // Giving the overlay a click listener makes it clickable, so taps on its background are
        // consumed instead of reaching the list and button beneath it.
        pilih_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_buat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Menampilkan dialog pilih channel
                pilih_channel.setVisibility(View.VISIBLE);

            }
        });

        kampanye_list = new ArrayList<>();
        daftarKampanyeAdapter = new DaftarKampanyeAdapter(getApplicationContext(), kampanye_list);
        RecyclerView rView = findViewById(R.id.rView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        rView.setLayoutManager(mLayoutManager);
        rView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(), true));
        rView.setItemAnimator(new DefaultItemAnimator());
        rView.setAdapter(daftarKampanyeAdapter);

        // With onResume also loading, the first start sends two requests; each response clears
        // before filling, so the list ends up with a single copy.
        loadKampanye();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadKampanye();
    }

    /**
     * Sets per-item margins so that spanCount columns get equal widths; includeEdge also puts
     * spacing on the outer borders.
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
                // Each column's left plus right is spacing + spacing/spanCount. With span 3 and
                // spacing 9, the columns get 9/3, 6/6 and 3/9, so the outer edges are 9 and the
                // gaps between neighbours are 3+6=9. Here, with span 1 and spacing 3, every item
                // gets 3 left, right and bottom, and only the first item also gets 3 on top.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, span 3 and spacing 9 give 0/6, 3/3 and 6/0, so the outer edges
                // get 0 and the inner gaps 9; top spacing starts at the second row. Integer
                // division truncates when spacing is not a multiple of spanCount.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
