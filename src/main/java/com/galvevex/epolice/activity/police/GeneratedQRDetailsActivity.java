/*
 * Shows a generated QR code image with its address and police station name, all passed in as
 * Intent extras. The image URL is the path extra joined with the file-name extra and loaded by
 * Glide. The okay label opens HeadPersonMainActivity, and the Up arrow closes this screen.
 */
package com.galvevex.epolice.activity.police;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galvevex.epolice.R;

public class GeneratedQRDetailsActivity extends AppCompatActivity {

    ImageView img_qr;
    String img_path,img,qr_add,qr_station_name;
    TextView tv_address,tv_st,tv_okay,tv_data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generated_q_r_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("QR");

        // getExtras requires the launching Intent to carry extras; each value is read by key as a
        // string.
        img_path=getIntent().getExtras().getString("qr_genimage_path");
        img=getIntent().getExtras().getString("qr_genimage");
        qr_add=getIntent().getExtras().getString("qr_genaddress");
        qr_station_name=getIntent().getExtras().getString("qr_genstation_name");
        Log.w("ITAG","image path"+img_path+img);
        img_qr=findViewById(R.id.img_qr);
        tv_address=findViewById(R.id.tv_address);
        tv_st=findViewById(R.id.tv_st);
        tv_okay=findViewById(R.id.tv_okay);
        tv_data=findViewById(R.id.tv_data);
        tv_data.setText("@ 2020 SAMPLE STUDIO");

        tv_address.setText(qr_add);
        tv_st.setText(qr_station_name);

        // The URL is simple concatenation, so the path extra must end where the file name begins.
        Glide.with(GeneratedQRDetailsActivity.this).load(img_path+img).into(img_qr);

        tv_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go back to the main screen
                Intent intent=new Intent(GeneratedQRDetailsActivity.this, HeadPersonMainActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to whichever screen launched this one.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
