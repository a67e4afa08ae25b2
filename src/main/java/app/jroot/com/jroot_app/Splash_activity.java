/*
 * Shows the splash layout and starts Crashlytics crash reporting through Fabric. After five
 * seconds it opens HomeActivity with a fade and finishes itself.
 */
package app.jroot.com.jroot_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Splash_activity extends AppCompatActivity {
    RelativeLayout rel_layout;
    AppCompatActivity activity;
    /**
     * Delay in milliseconds before the home screen opens.
     */
    int SPLASH_TIME_OUT = 5000;
    Runnable openHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before the layout is inflated, so crashes from this point on are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash_activity);
        activity = this;
        rel_layout = findViewById(R.id.activity_splash_activity);


        // Kept in openHome so that onDestroy can take it off the layout's message queue.
        rel_layout.postDelayed(openHome = new Runnable() {

            @Override
            public void run() {

//===========================intent to home activity=================================
                Intent intent = new Intent(activity, HomeActivity.class);
                startActivity(intent);
                finish();
                // Called right after startActivity and finish, so the switch fades in and out
                // instead of using the default animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash cancels the switch to the home screen.
        rel_layout.removeCallbacks(openHome);
    }

}
