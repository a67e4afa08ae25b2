/*
 * Fetches the news once per view creation with a Volley GET and keeps the parsed "news" array in
 * newsList, which both the adapter and the tap handler read by position. When the network check
 * fails, no request is made: a toast appears and the system settings screen opens. The progress
 * dialog is shown when the request is queued and is dismissed by whichever listener answers. The
 * action bar's menu and share buttons pass straight to HomeActivity's drawer and to Utilities.
 */
package app.jroot.com.jroot_app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.News_Detail_Activity;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.RecyclerTouchListener;
import app.jroot.com.jroot_app.Util.Utilities;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the news titles; a tapped one opens News_Detail_Activity with its title and text.
 */
public class News_fragment extends Fragment {

    View rootView;
    HomeActivity homeActivity;
    Utilities utilities;
    Dialog progressDialog;
    RecyclerView recycle_news;
    /**
     * Created along with the fragment, so the list has an adapter before any answer arrives. It
     * reads the outer newsList field on every call, so swapping that field and notifying is enough
     * to refresh the rows.
     */
    News_Adapter news_adapter = new News_Adapter();
    /**
     * The answer's "news" array as it came: each item has "title" and "detail".
     */
    JSONArray newsList = new JSONArray();

    public News_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The schedule screen's layout is reused, so the list is found under the id
        // recycle_daysname.
        rootView = inflater.inflate(R.layout.fragment_show_schedule, container, false);
        // The hosting activity must be a HomeActivity, or this cast throws ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        // A new dialog is made for each view; getNews shows it and the response and error
        // listeners dismiss it.
        progressDialog = Utilities.initProgressDialog(getActivity());

        ((TextView) rootView.findViewById(R.id.txt_title_actionbar)).setText(R.string.news);
        rootView.findViewById(R.id.img_menu_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.opendrawer();
            }
        });
        rootView.findViewById(R.id.img_share_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utilities.shareApp();
            }
        });

        recycle_news = rootView.findViewById(R.id.recycle_daysname);
        recycle_news.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycle_news.setAdapter(news_adapter);
        // The reported position indexes newsList in the same order the adapter binds rows, so a
        // tap on row 1 opens item 1 of the array.
        recycle_news.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_news, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                JSONObject news = newsList.optJSONObject(position);
                Intent intent = new Intent(getActivity(), News_Detail_Activity.class);
                // optString returns an empty string when a key is absent, so the detail screen
                // gets "" rather than null for a missing title or detail.
                intent.putExtra("title", news.optString("title"));
                intent.putExtra("detail", news.optString("detail"));
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // With no network the list stays empty, because getNews is never called on this path.
        if (utilities.isNetworkAvailable()) {
            getNews();
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
        return rootView;
    }

    public void getNews() {
        // Shown before queueing so either listener has a dialog to dismiss; both listeners check
        // isShowing before dismissing.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://station.example/jrootapp/index.php/api/get_news",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            // Replaces the whole array. For example,
                            // {"news":[{"title":"A","detail":"B"}]} yields one row titled A. If
                            // the body is not JSON or has no "news" array, a JSONException is
                            // caught here, and the old list and rows stay as they were.
                            newsList = new JSONObject(response).getJSONArray("news");
                            news_adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // getResources throws IllegalStateException on a fragment that is no
                        // longer attached, so the toast is skipped when the user has left before
                        // the failure arrives.
                        if (isAdded())
                            utilities.toastMsg(getResources().getString(R.string.server_error), getActivity());
                    }
                });

        // Each call builds its own queue, and stopWhenDone is registered on it before the request
        // is added.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        // Each attempt waits 30 s. With Volley's default of one retry and a multiplier of 1, a
        // timed-out request is tried once more with a 60 s timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private class News_Adapter extends RecyclerView.Adapter<News_Adapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The shared row layout puts the title in header_text.
            return new ViewHolder(getActivity().getLayoutInflater().inflate(R.layout.daysnameschdule, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.txt_title.setText(newsList.optJSONObject(position).optString("title"));
        }

        @Override
        public int getItemCount() {
            // The count follows the current array, so onBindViewHolder only ever gets positions
            // from 0 to length-1.
            return newsList.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txt_title;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_title = itemView.findViewById(R.id.header_text);
            }
        }
    }
}
