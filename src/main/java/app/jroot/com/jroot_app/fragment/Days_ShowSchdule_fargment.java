/*
 * Lists one weekday's shows, for the day name ShowSchedule passes under "from". It inflates its
 * own view and fills LiveRadio's fields itself, then schduleURL POSTs the day and refills
 * schdule_infoList, the list the LiveRadio row adapter was built on. With no network it shows a
 * toast, opens the system settings, and fetches nothing.
 */
package app.jroot.com.jroot_app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.ShowSchdule_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.Utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the schedule of the day ShowSchedule passes as "from". It extends LiveRadio only to reuse
 * its schedule rows (Days_Schdule_Adapter); it plays no radio.
 */
public class Days_ShowSchdule_fargment extends LiveRadio {

    public Days_ShowSchdule_fargment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // LiveRadio's onCreateView is not called: it would start the radio and fetch today's list.
        rootView = inflater.inflate(R.layout.fragment_show_schedule, container, false);

        // The day string is used three times: as the action bar title, as the "day" POST
        // parameter, and to tell this screen apart from ShowSchedule.
        day = getArguments().getString("from");
        homeActivity = (HomeActivity) getActivity();
        utilities = new Utilities(getActivity());
        progressDialog = Utilities.initProgressDialog(getActivity());

        ((TextView) rootView.findViewById(R.id.txt_title_actionbar)).setText(day);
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

        recycle_liveradio = rootView.findViewById(R.id.recycle_daysname);
        // The adapter is given the list object itself, so clearing and refilling it in schduleURL
        // and then notifying is enough to redraw the rows.
        days_schdule_adapter = new Days_Schdule_Adapter(schdule_infoList);
        recycle_liveradio.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycle_liveradio.setAdapter(days_schdule_adapter);

        // Only checks that some network is connected; a connected but unreachable server still
        // ends in onErrorResponse.
        if (utilities.isNetworkAvailable()) {
            schduleURL();
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
        return rootView;
    }

    /**
     * POSTs the day and reads the same answer as LiveRadio's today schedule; success other than 1
     * hides the list.
     */
    @Override
    public void schduleURL() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://radio-app.example/index.php/api/get_schedule",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Cleared before parsing, so a second load replaces the rows instead of
                        // adding to them.
                        schdule_infoList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // String.valueOf lets both a number and a string pass: success 1 and
                            // success "1" both become "1", while 0, "0" or true hide the list.
                            if (String.valueOf(jsonObject.get("success")).equals("1")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("schedule_data");
                                // getString throws if a field is missing. For example, if row 3 of
                                // 5 lacks "image", rows 1 and 2 stay in the list, the catch shows
                                // them and a server-error toast appears.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonschedule = jsonArray.getJSONObject(i);
                                    ShowSchdule_Info schdule_info = new ShowSchdule_Info();
                                    schdule_info.setTitle(jsonschedule.getString("title"));
                                    schdule_info.setStartime(jsonschedule.getString("start_time"));
                                    schdule_info.setEndtime(jsonschedule.getString("end_time"));
                                    schdule_info.setImage(jsonschedule.getString("image"));
                                    schdule_info.setSchduledate(jsonschedule.getString("schedule_date"));
                                    schdule_infoList.add(schdule_info);
                                }
                                days_schdule_adapter.notifyDataSetChanged();
                            } else {
                                recycle_liveradio.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            days_schdule_adapter.notifyDataSetChanged();
                            // getResources throws once the screen is detached, and the answer can
                            // arrive after the user has left, so the toast is skipped then.
                            if (isAdded())
                                utilities.toastMsg(getResources().getString(R.string.server_error), getActivity());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (isAdded())
                            utilities.toastMsg(getResources().getString(R.string.server_error), getActivity());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values, so day must be non-null, which means the "from"
                // argument must be present.
                Map<String, String> params = new Hashtable<>();
                params.put("day", day);
                return params;
            }
        };

        // A new queue is made for each call; stopWhenDone stops its threads after this one request
        // finishes, successfully or not.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        // With Volley's default one retry and backoff multiplier of 1, the first try waits 30 s
        // and the retry waits 60 s before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}
