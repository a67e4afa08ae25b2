/*
 * Shows one image full screen. Picasso loads it from the intent's image URL and shows a
 * placeholder drawable until it arrives.
 */
package app.jroot.com.jroot_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class Show_full_ImageView extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full__image_view);


        imageView=findViewById(R.id.img_fullImage);
        String url=getIntent().getStringExtra("image");
        getIntent().getIntExtra("position",1);
        Picasso.with(this)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .into(imageView);

    }

}
