/*
 * Shows one news item. The title and body text come from the title and detail extras of the
 * starting intent, and the back image finishes the screen, returning to the screen below.
 */
package app.jroot.com.jroot_app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class News_Detail_Activity extends AppCompatActivity {
    TextView txt_Detail_News, news_title;
    ImageView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news__detail_);

        txt_Detail_News = findViewById(R.id.txtnews_detail);
        news_title = findViewById(R.id.txtnews_title);
        btn_back = findViewById(R.id.imgbt_back);
        // getStringExtra returns null when an extra is missing; the text view is then shown empty.
        txt_Detail_News.setText(this.getIntent().getStringExtra("detail"));
        news_title.setText(this.getIntent().getStringExtra("title"));


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                News_Detail_Activity.this.finish();
            }
        });

    }

}
