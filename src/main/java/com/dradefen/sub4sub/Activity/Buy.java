/*
 * Sells coin packages through Google Play in-app billing and reports each completed purchase to
 * the app's server. On creation it reads the user's channel id from the local settings, hides all
 * four package panels and asks the server which packages exist. Only panels whose package count is
 * above zero are shown and wired to start a purchase. A tap stores the coin amount in jumlah
 * before launching the billing flow, and the billing callback later reads that field, together
 * with the product id and order id, to call the server. The BillingProcessor lives from onCreate
 * until onDestroy releases it.
 */
package com.dradefen.sub4sub.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dradefen.sub4sub.Helper.SQLiteHandler;
import com.dradefen.sub4sub.R;
import com.dradefen.sub4sub.Retrofit.RetrofitServer;
import com.dradefen.sub4sub.RetrofitModel.DefaultResponse.DefaultResponse;
import com.dradefen.sub4sub.RetrofitModel.LoadProdukResponse.LoadProdukResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Buy extends AppCompatActivity implements BillingProcessor.IBillingHandler{

    /**
     * Channel id read from the "my_channel" setting. It is sent with both server calls and used to
     * build the YouTube link.
     */
    private String id_channel;
    private RelativeLayout paket_1,paket_2,paket_3,paket_4;

    /**
     * Coin amount of the package last tapped, held as a string. It is set in a panel's click
     * handler just before the purchase starts and read in beli after billing reports success, so
     * it holds whichever panel was tapped most recently.
     */
    private String jumlah;

    BillingProcessor bp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The billing library sees the result first and returns true when the result belongs to
        // its purchase flow. Only other results reach the default handling. The purchase started
        // by bp.purchase reports back through this method, so the billing callbacks depend on this
        // hand-off.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        SQLiteHandler db = new SQLiteHandler(getApplicationContext());
        HashMap<String, String> setting = db.BacaSetting();

        id_channel = setting.get("my_channel");

        paket_1       = findViewById(R.id.paket_1);
        paket_2       = findViewById(R.id.paket_2);
        paket_3       = findViewById(R.id.paket_3);
        paket_4       = findViewById(R.id.paket_4);

        // All panels start hidden and loadProduk reveals only those the server lists. A failed or
        // unsuccessful request therefore leaves none visible.
        paket_1.setVisibility(View.GONE);
        paket_2.setVisibility(View.GONE);
        paket_3.setVisibility(View.GONE);
        paket_4.setVisibility(View.GONE);

        // This activity serves as both the context and the IBillingHandler, so the purchase
        // callbacks below arrive here.
        bp = new BillingProcessor(this, getString(R.string.public_key), this);

        bp.initialize();

        Button chat     = findViewById(R.id.chat_wa);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bukaYoutube();
            }
        });

        // Runs after bp exists, because the click handlers it installs call bp.purchase.
        loadProduk();

    }

    private void bukaYoutube() {

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the channel's YouTube page by user name. If no app can handle the intent,
            // startActivity throws and the catch shows a toast instead.
            intent.setData(Uri.parse("https://m.youtube.com/user/" + id_channel) );
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this,"Youtube tidak terinstall", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Records a completed purchase on the server with the channel id, the Play product id, the
     * coin amount from jumlah and the Play order id. It is called from onProductPurchased, so a
     * panel tap must already have set jumlah.
     */
    public void beli(String produk, String order){

        Call<DefaultResponse> call = RetrofitServer
                .getIntance()
                .getApi()
                .beli_koin(id_channel,produk,jumlah,order);
        call.enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(@NonNull Call<DefaultResponse> call, @NonNull Response<DefaultResponse> response) {

                // Confirms to the user and closes the screen once the server has replied. A
                // network failure goes to onFailure, which does nothing, so the screen stays open.
                Toast.makeText(getApplicationContext(),"Buy coin success",Toast.LENGTH_LONG).show();
                finish();

            }

            @Override
            public void onFailure(@NonNull Call<DefaultResponse> call, @NonNull Throwable t) {

            }
        });

    }

    public void loadProduk(){

        Call<LoadProdukResponse> call = RetrofitServer
                .getIntance()
                .getApi()
                .load_produk(id_channel);

        call.enqueue(new Callback<LoadProdukResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoadProdukResponse> call, @NonNull final Response<LoadProdukResponse> response) {

                if(response.isSuccessful()){

                    // Each of the four blocks follows the same pattern. A count above zero makes
                    // its panel visible, and a click on that panel stores a fixed coin amount and
                    // buys the product whose id the same response supplies. The response is final
                    // so the listeners can read it at tap time.
                    if (response.body().getC1000().getJml() > 0){
                        paket_1.setVisibility(View.VISIBLE);
                        paket_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                jumlah      = "1000";
                                String produk = response.body().getC1000().getData().getId();
                                bp.purchase(Buy.this, produk);

                            }
                        });
                    }

                    if(response.body().getC2000().getJml() > 0){
                        paket_2.setVisibility(View.VISIBLE);
                        paket_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // For example, tapping the second panel stores "2200" while the
                                // product id comes from the C2000 entry. That same "2200" is what
                                // beli later sends.
                                jumlah      = "2200";
                                String produk = response.body().getC2000().getData().getId();
                                bp.purchase(Buy.this, produk);

                            }
                        });
                    }

                    if(response.body().getC5000().getJml() > 0){
                        paket_3.setVisibility(View.VISIBLE);
                        paket_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                jumlah      = "5800";
                                String produk = response.body().getC5000().getData().getId();
                                bp.purchase(Buy.this, produk);

                            }
                        });
                    }

                    if(response.body().getC10000().getJml() > 0){
                        paket_4.setVisibility(View.VISIBLE);
                        paket_4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                jumlah      = "12000";
                                String produk = response.body().getC10000().getData().getId();
                                bp.purchase(Buy.this, produk);

                            }
                        });
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<LoadProdukResponse> call, @NonNull Throwable t) {}
        });

    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails transactionDetails) {

        // Passes the Play product id and the order id from the purchase data. The coin amount
        // reaches the server through jumlah rather than through a parameter.
        beli(productId, transactionDetails.purchaseInfo.purchaseData.orderId);

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onDestroy() {

        // Releases the billing service connection opened by initialize. The null check covers a
        // destroy that happens before onCreate assigned bp.
        if (bp != null)
            bp.release();

        super.onDestroy();

    }

}
