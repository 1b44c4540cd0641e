/*
 * Shows videos as item_video_list rows with ids, a title, a shortened description and a thumbnail,
 * and turns a tap into the next step of creating a subscription campaign. The tap handler is set
 * up once per holder and reads the ids back from the row's TextViews, which onBindViewHolder
 * fills, so it uses whichever item is bound at tap time. It opens BuatKampanyeSubs with those ids
 * and then finishes the static Daftar_Video_Sub.DV activity, which removes the video list from the
 * back stack.
 */
package com.dradefen.sub4sub.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradefen.sub4sub.Activity.BuatKampanyeSubs;
import com.dradefen.sub4sub.Activity.Daftar_Video_Sub;
import com.dradefen.sub4sub.Model.DaftarVideoModel;
import com.dradefen.sub4sub.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DaftarVideoSubAdapter extends RecyclerView.Adapter<DaftarVideoSubAdapter.MyViewHolder> {

    private Context mContext ;
    private List<DaftarVideoModel> list ;

    public DaftarVideoSubAdapter(Context mContext, List<DaftarVideoModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView id_video,id_channel,judul,deskripsi;
        public ImageView gambar;
        public RelativeLayout lay_click;

        MyViewHolder(View view) {
            super(view);
            id_video = view.findViewById(R.id.id_video) ;
            id_channel = view.findViewById(R.id.id_channel) ;
            judul = view.findViewById(R.id.judul) ;
            deskripsi = view.findViewById(R.id.deskripsi) ;
            gambar = view.findViewById(R.id.gambar) ;
            lay_click = view.findViewById(R.id.lay_click) ;

            // The listener is set once here instead of on every bind. The trimmed TextView text is
            // what goes out as the id_video and id_channel extras.
            lay_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BuatKampanyeSubs.class);
                    intent.putExtra("id_video", id_video.getText().toString().trim());
                    intent.putExtra("id_channel", id_channel.getText().toString().trim());
                    view.getContext().startActivity(intent);
                    Daftar_Video_Sub.DV.finish();
                }
            });
        }
    }

    @NonNull
    @Override
    public DaftarVideoSubAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent,false) ;
        return new DaftarVideoSubAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull DaftarVideoSubAdapter.MyViewHolder holder, int i) {

        holder.id_video.setText(list.get(i).getId_video());
        holder.id_channel.setText(list.get(i).getId_channel());
        try {
            holder.judul.setText(list.get(i).getJudul());
            // Newlines become spaces so the text reads as one line, and anything longer than 150
            // characters is cut. For example, a 200-character description keeps only characters 0
            // to 149.
            String deskripsi = list.get(i).getDeskripsi().replace("\n", " ");
            if (deskripsi.length() > 150){
                deskripsi = deskripsi.substring(0,150);
            }
            holder.deskripsi.setText(deskripsi);
        }catch (Exception e){
            holder.judul.setText("error load title");
            holder.deskripsi.setText("error load description");
        }

        // The thumbnail loads asynchronously, with the launcher background as both placeholder and
        // error image, cropped to fill the view.
        Glide.with(mContext)
                .load(list.get(i).getFoto())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_launcher_background)
                        .error(R.drawable.ic_launcher_background)
                        .centerCrop()).into(holder.gambar);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
