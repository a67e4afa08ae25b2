package app.jroot.com.jroot_app.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.jroot.com.jroot_app.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Helpers every screen uses: progress dialog, network check, toast and sharing the app.
 */
public class Utilities {
    Context context;

    public Utilities(Context context) {
        this.context = context;
    }

    /** A dialog showing only a spinning ProgressBar. */
    public static Dialog initProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        dialog.setContentView(progressBar);
        return dialog;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void toastMsg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Stops the queue's threads once its request is done: the screens make a queue per request. */
    public static void stopWhenDone(final RequestQueue requestQueue) {
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
    }

    /** Opens a chooser to share the app's name and its store link as text. */
    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(share, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
