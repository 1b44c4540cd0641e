/*
 * Binds DaftarSubscriberModel entries to item_langganan rows that show a channel id, a name and an
 * avatar, with a subscribe button and a report button. The subscribe button starts
 * HalamanYoutubeUlang with the row's channel id. The report button starts a two-step network
 * chain: DetailChannel first looks the channel up through RetrofitYoutube, and laporkan sends the
 * report to RetrofitServer only when that lookup finds no channel. Both calls are asynchronous and
 * show their toasts through the stored context.
 */
package com.dradefen.sub4sub.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Activity.HalamanYoutubeUlang;
import com.dradefen.sub4sub.Model.DaftarSubscriberModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.Retrofit.RetrofitYoutube;
import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dradefen.sub4sub.RetrofitModel.MiningModel.MiningModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgainAdapter extends RecyclerView.Adapter<AgainAdapter.MyViewHolder> {

    /**
     * The context starts activities, drives Glide and shows the toasts from the network callbacks.
     * The list is kept by reference, so the row count and contents follow whatever the caller puts
     * in it.
     */
    private Context mContext ;
    private List<DaftarSubscriberModel> list ;

    public AgainAdapter(Context mContext, List<DaftarSubscriberModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView id_channel,nama_channel;
        public ImageView avatar;
        public Button sub,report;

        MyViewHolder(View view) {
            super(view);
            id_channel = view.findViewById(R.id.id_channel) ;
            nama_channel = view.findViewById(R.id.nama_channel) ;
            avatar = view.findViewById(R.id.avatar) ;
            sub = view.findViewById(R.id.btn_sub_lagi) ;
            report = view.findViewById(R.id.report) ;

        }
    }

    @NonNull
    @Override
    public  AgainAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_langganan, parent,false) ;
        return new  AgainAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull  AgainAdapter.MyViewHolder holder, int i) {

        // The click listeners below capture obj, so each one acts on the item this holder was
        // bound to. A later bind of the same holder installs new listeners for the new item.
        DaftarSubscriberModel obj = list.get(i);

        holder.id_channel.setText(obj.getId_channel());
        holder.nama_channel.setText(obj.getNama_channel());
        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.youtube.com/channel/"+obj.getId_channel()));
                view.getContext().startActivity(i);
            }
        });
        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailChannel(obj.getId_channel());
            }
        });
        // Starts HalamanYoutubeUlang and passes the row's channel id under the extra key
        // "id_channel".
        holder.sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HalamanYoutubeUlang.class);
                intent.putExtra("id_channel", obj.getId_channel());
                view.getContext().startActivity(intent);
            }
        });
        // Glide loads the avatar URL asynchronously. The launcher background shows both while the
        // image loads and when it fails, and centerCrop scales the image to fill the view,
        // cropping the overflow.
        Glide.with(mContext)
                .load(obj.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_launcher_background)
                        .error(R.drawable.ic_launcher_background)
                        .centerCrop()).into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sends the report for one channel id. The "Channel reported" toast appears only for a
     * successful HTTP status, and the body is not inspected. An unsuccessful status or a failed
     * request ends with no message.
     */
    private  void laporkan(final String id_ch){
        RetrofitServer.getIntance().getApi().lapor_channel(id_ch).enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                if (response.isSuccessful()){
                    Toast.makeText(mContext, "Channel reported", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the YouTube API about the channel before reporting it. A channel YouTube knows only
     * shows the reminder toast; an unknown one (no items, or an error status) is reported.
     */
    private void DetailChannel(final String id_ch){
        RetrofitYoutube.getIntance().getApi().DetailChannel(id_ch).enqueue(new Callback<MiningModel>() {
            @Override
            public void onResponse(Call<MiningModel> call, Response<MiningModel> response) {
                try {
                    // The get(0) call is made only for its exceptions. An error status leaves
                    // body() null and a null items list also throws NullPointerException, while an
                    // empty list throws IndexOutOfBoundsException. Any of these sends control to
                    // the catch, which reports the channel.
                    response.body().getItems().get(0);
                    Toast.makeText(mContext, "Please subscribe again this channel", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    laporkan(id_ch);
                }

            }

            @Override
            public void onFailure(Call<MiningModel> call, Throwable t) {
                // A request that fails, for example with no network, also reports the channel.
                laporkan(id_ch);
            }
        });
    }
}
