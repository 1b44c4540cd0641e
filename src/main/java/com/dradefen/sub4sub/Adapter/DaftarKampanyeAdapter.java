/*
 * Lists the user's campaigns as item_kampanye rows, each with a title, an id and a progress bar
 * computed from the current and target subscriber counts. Tapping a row opens ListSubscriber with
 * the campaign id, title, percentage and progress text as string extras. Tapping the delete icon
 * asks for confirmation and then calls hapus_kampanye on the server. Both the confirmation dialog
 * and the refresh after a deletion go through the static KampanyeBaru.Kampanye_Baru instance
 * rather than mContext, so that instance has to be non-null when a delete is tapped.
 */
package com.dradefen.sub4sub.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradefen.sub4sub.Activity.KampanyeBaru;
import com.dradefen.sub4sub.Activity.ListSubscriber;
import com.dradefen.sub4sub.Model.DaftarKampanyeModel;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DaftarKampanyeAdapter extends RecyclerView.Adapter<DaftarKampanyeAdapter.MyViewHolder> {

    private Context mContext ;
    private List<DaftarKampanyeModel> list ;

    public DaftarKampanyeAdapter(Context mContext, List<DaftarKampanyeModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView judul,id_kampanye,txt_progress;
        public ProgressBar progressBar;
        public LinearLayout lay_click;
        public ImageView hapus;

        MyViewHolder(View view) {
            super(view);
            judul = view.findViewById(R.id.judul) ;
            txt_progress = view.findViewById(R.id.txt_progress) ;
            id_kampanye = view.findViewById(R.id.id_kampanye) ;
            progressBar = view.findViewById(R.id.progressBar) ;
            lay_click = view.findViewById(R.id.lay_click) ;
            hapus = view.findViewById(R.id.hapus_kampanye) ;
        }
    }

    @NonNull
    @Override
    public DaftarKampanyeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kampanye, parent,false) ;
        return new DaftarKampanyeAdapter.MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    @Override
    public void onBindViewHolder(@NonNull DaftarKampanyeAdapter.MyViewHolder holder, int i) {

        DaftarKampanyeModel obj = list.get(i);

        holder.judul.setText(obj.getJudul());
        // Multiplying before dividing keeps the integer percentage: 7 of 20 gives 700/20 = 35,
        // while 7/20*100 would give 0. Both counts arrive as strings. A target of "0" throws
        // ArithmeticException, a non-numeric count throws NumberFormatException, and a current
        // count above the target yields a value over 100.
        final int jpro = Integer.parseInt(obj.getCurrent_sub())*100/Integer.parseInt(obj.getGet_sub());
        holder.progressBar.setProgress(jpro);
        final String txt_progress = "Progress : "+obj.getCurrent_sub()+"/"+obj.getGet_sub()+" Subscriber";
        holder.txt_progress.setText(txt_progress);
        holder.id_kampanye.setText(obj.getId_kampanye());
        // These finals are captured by the click listeners below, so each listener keeps the
        // values of the row it was bound for.
        final String id_kampanye = obj.getId_kampanye();
        final String judul = obj.getJudul() ;
        holder.lay_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(mContext, ListSubscriber.class);
                intent.putExtra("id_kampanye", id_kampanye);
                intent.putExtra("judul", judul);
                // The percentage goes out as a string through concatenation, so the receiver gets
                // for example "35" rather than an int extra.
                intent.putExtra("progress", jpro+"");
                intent.putExtra("txt_progress", txt_progress);
                view.getContext().startActivity(intent);
            }
        });

        holder.hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(id_kampanye);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a Yes/No confirmation dialog on the campaign activity. Only Yes sends the deletion
     * request, and No just closes the dialog.
     */
    private void delete(final String id_kampanye){
        AlertDialog.Builder builder = new AlertDialog.Builder(KampanyeBaru.Kampanye_Baru);
        builder.setTitle("Warning");
        builder.setMessage("Are you sure to delete this campaign ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RetrofitServer.getIntance().getApi().hapus_kampanye(id_kampanye).enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {
                        // The toast and the reload happen only when the HTTP call succeeds and the
                        // body's error flag is false. A server-side error or an unsuccessful
                        // status ends silently.
                        if (response.isSuccessful() && !response.body().getError()){
                            Toast.makeText(mContext, response.body().getPesan(), Toast.LENGTH_LONG).show();
                            // The whole campaign list is reloaded from the server through the
                            // activity; this adapter's list is not edited in place.
                            KampanyeBaru.Kampanye_Baru.loadKampanye();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {
                        Toast.makeText(mContext, R.string.request_failed, Toast.LENGTH_LONG).show();
                    }
                });

                // The dialog closes as soon as the request is queued, so the result arrives later
                // as a toast and not inside the dialog.
                dialog.dismiss();
            }

        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
