package com.dradefen.sub4sub;

import com.dradefen.sub4sub.Activity.Informasi_Akun;
import com.dradefen.sub4sub.Activity.BuatKampanyeSubs;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import static org.junit.Assert.*;

public class SmokeTest extends AppTest {
    @Test
    public void account() throws Exception {
        settings("English", "ya", "", "");
        signIn("alice@example.com");
        Informasi_Akun a = start(Informasi_Akun.class);
        TextView coin = a.findViewById(R.id.txt_coin);
        waitFor(() -> coin.getText().toString().contains("Coin"));
        System.out.println("COIN " + coin.getText());
        BuatKampanyeSubs b = start(BuatKampanyeSubs.class, new Intent(context, BuatKampanyeSubs.class).putExtra("id_channel", BOB).putExtra("id_video", ""));
        TextView n = b.findViewById(R.id.txt_nama_channel);
        waitFor(() -> n.getText().toString().contains("Bob"));
    }
}
