/*
 * Shows each DaftarSubscriberModel as an item_subscriber row with a channel id, a channel name and
 * an avatar. The rows have no click handling. The list is kept by reference, so whoever changes it
 * has to notify the adapter for the rows to update.
 */
package com.dradefen.sub4sub.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradefen.sub4sub.Model.DaftarSubscriberModel;
import com.dradefen.sub4sub.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class DaftarSubscriberAdapter extends RecyclerView.Adapter<DaftarSubscriberAdapter.MyViewHolder> {

    private Context mContext ;
    private List<DaftarSubscriberModel> list ;

    public DaftarSubscriberAdapter(Context mContext, List<DaftarSubscriberModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView id_channel,nama_channel;
        public ImageView avatar;

        MyViewHolder(View view) {
            super(view);
            id_channel = view.findViewById(R.id.id_channel) ;
            nama_channel = view.findViewById(R.id.nama_channel) ;
            avatar = view.findViewById(R.id.avatar) ;
        }
    }

    @NonNull
    @Override
    public DaftarSubscriberAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscriber, parent,false) ;
        return new DaftarSubscriberAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull DaftarSubscriberAdapter.MyViewHolder holder, int i) {

        // Each field is read from list.get(i) at bind time, so a recycled holder always shows the
        // item at its current position.
        holder.id_channel.setText(list.get(i).getId_channel());
        holder.nama_channel.setText(list.get(i).getNama_channel());

        // Glide loads the avatar URL asynchronously. The launcher background serves as both the
        // placeholder and the error image, and centerCrop scales the picture to fill the view.
        Glide.with(mContext)
                .load(list.get(i).getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_launcher_background)
                        .error(R.drawable.ic_launcher_background)
                        .centerCrop()).into(holder.avatar);
    }

    /**
     * The row count is the list's current size, read afresh on each call.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }
}
