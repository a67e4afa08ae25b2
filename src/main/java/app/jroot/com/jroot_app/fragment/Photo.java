/*
 * Shows server images in a three-column grid that loads more pages as the user scrolls.
 * getImageURL posts the current pageNumber, appends each returned image to image_List and
 * refreshes the adapter, which reads that same list. The total_count from the response caps how
 * far the scroll listener pages. The scroll listener and the error listener share the loading,
 * previousTotal and pageNumber fields, so only one next-page request is pending and a failed page
 * can be rolled back. Pull-to-refresh resets these fields to start over at page 1, and tapping a
 * cell opens a full-screen view of that image.
 */
package app.jroot.com.jroot_app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.Photo_Info;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Show_full_ImageView;
import app.jroot.com.jroot_app.Util.RecyclerTouchListener;
import app.jroot.com.jroot_app.Util.Utilities;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Photo extends Fragment {
    View rootView;
    HomeActivity homeActivity;
    ImageView btn_menu, btn_share;
    TextView txt_title;
    RecyclerView recycle_PhotoView;
    Photo_view_Adapter photoView_adapter;
    Utilities utilities;
    Dialog progressDialog;
    SwipeRefreshLayout swipeRefreshLayout;
    String error_message = "Please ensure your internet is working";
    /**
     * Backing list for the grid. The adapter holds this same instance, so any add or clear here
     * appears once notifyDataSetChanged is called.
     */
    List<Photo_Info> image_List = new ArrayList<>();
    GridLayoutManager recyclePhotolayoutmanager;
    /**
     * Snapshot of the grid layout taken in each scroll callback: the items on screen, the items in
     * the adapter, and the first visible position.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Item count seen when the last page arrived. The scroll listener clears loading only once the
     * count rises above it.
     */
    int previousTotal;
    /**
     * True from the moment a next-page request is sent until the item count grows or the request
     * fails. This keeps further scrolling from sending a second request for the same page.
     */
    boolean loading;
    /**
     * Page sent to the server. It starts at 1, is raised before each next-page request and is
     * lowered again if that request fails.
     */
    int pageNumber = 1;
    /**
     * Number of images the server reports. It stays zero until the first response, so no scroll
     * paging happens before then; after that, paging stops once the grid holds this many.
     */
    int total_count;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);

        // initUI must run first, because it creates utilities and progressDialog, which the
        // network check and getImageURL use.
        initUI();

        // Network Connection
        if (utilities.isNetworkAvailable()) {
            getImageURL(true);
        } else {
            utilities.toastMsg(getResources().getString(R.string.connection_error), getActivity());
            // With no connection, the system settings screen opens instead of a load. The grid
            // stays empty until a pull to refresh, since scroll paging needs a total_count above
            // zero.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initUI() {
        homeActivity = (HomeActivity) getActivity();

        // Initialization
        utilities = new Utilities(getActivity());
        progressDialog = Utilities.initProgressDialog(getActivity());
        btn_menu = rootView.findViewById(R.id.img_menu_actionbar);
        btn_share = rootView.findViewById(R.id.img_share_actionbar);
        txt_title = rootView.findViewById(R.id.txt_title_actionbar);

        txt_title.setText(R.string.photo);

        // Button Click Listener
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.opendrawer();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utilities.shareApp();
            }
        });

        // Recycleview DataBinding
        recycle_PhotoView = rootView.findViewById(R.id.news_recycler);
        // The adapter is given image_List itself, so the appends in onResponse and the clear on
        // refresh reach the grid.
        photoView_adapter = new Photo_view_Adapter(image_List);
        // Three columns per row. The scroll threshold below counts items, not rows.
        recyclePhotolayoutmanager = new GridLayoutManager(getActivity(), 3);
        recycle_PhotoView.setHasFixedSize(true);
        recycle_PhotoView.setLayoutManager(recyclePhotolayoutmanager);
        recycle_PhotoView.setAdapter(photoView_adapter);


        // SwipeLayout
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts at page 1, with the grid emptied at once. No progress
                // dialog is shown because the swipe spinner already signals loading.
                image_List.clear();
                photoView_adapter.notifyDataSetChanged();
                pageNumber = 1;
                previousTotal = 0;
                getImageURL(false);
            }
        });

        // The position indexes image_List directly, so it must match the adapter order. The
        // full-screen view receives both the position and the image string that Picasso loads.
        recycle_PhotoView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycle_PhotoView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent=new Intent(getActivity(), Show_full_ImageView.class);
                intent.putExtra("position",position);
                intent.putExtra("image",image_List.get(position).getImage());

                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // For set space between items of recycleview
        recycle_PhotoView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Offsets are in pixels: 10 below each cell and 5 on each side, so neighbouring
                // cells sit 10 apart horizontally.
                outRect.bottom = 10;
                outRect.left = 5;
                outRect.right = 5;

            }
        });

        // Scrolling Listner
        recycle_PhotoView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclePhotolayoutmanager.getChildCount();
                totalItemCount = recyclePhotolayoutmanager.getItemCount();
                pastVisiblesItems = recyclePhotolayoutmanager.findFirstVisibleItemPosition();

                // Once a page has been added, the item count exceeds previousTotal. That ends the
                // loading state and records the new count.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                // Loads the next page when the items after the first visible one all fit on screen
                // and the server has more. Example: 30 items, 12 visible and first visible 18 give
                // 30 - 12 = 18 <= 18, so page 2 becomes 3 if total_count is above 30.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (pastVisiblesItems) && totalItemCount < total_count) {
                    // End has been reached

                    if (isNetworkAvailable()) {
                        // pageNumber is raised before the call because getParams reads this field
                        // rather than taking a page argument.
                        pageNumber = pageNumber + 1;
                        getImageURL(true);

                        // Set after the call. Volley delivers the reply on a later main-thread
                        // pass, so the flag is already true when onResponse or onErrorResponse
                        // runs.
                        loading = true;
                    } else {
                        utilities.toastMsg(error_message, getActivity());
                    }
                }
            }
        });


    }

    /**
     * Posts one page request and handles its reply on the main thread. showPeogressDialogFlag
     * decides whether the blocking progress dialog is shown; the refresh path passes false because
     * its spinner is already visible.
     */
    public void getImageURL(boolean showPeogressDialogFlag) {
        String ImageURL = "http://station.example/jrootapp/index.php/api/get_images";


        if (showPeogressDialogFlag) {
            progressDialog.show();
        }

        Log.e("Updated Image URL :: ", ImageURL);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ImageURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Each page is appended; pull-to-refresh clears the list itself.
                Log.e("Register", "RESPONSE :: " + response);

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("images");
                    // total_count arrives as a string. A missing key or a non-numeric value jumps
                    // to the catch, which shows the images parsed so far and tells the user. The
                    // dialog and the refresh spinner below are still stopped.
                    total_count = Integer.parseInt(jsonObject.getString("total_count"));
                    Log.e("Total_Count ::", String.valueOf(total_count));

                    // Each entry must be an object with an image string. A malformed entry stops
                    // the loop, and the entries before it stay in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Photo_Info photo_info = new Photo_Info();

                        photo_info.setImage(jsonArray.getJSONObject(i).getString("image"));

                        // Network Connection
                        if (isNetworkAvailable()) {
                            image_List.add(photo_info);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            utilities.toastMsg(error_message, getActivity());
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    // A single notify covers the whole page instead of one call per item.
                    photoView_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    photoView_adapter.notifyDataSetChanged();
                    if (isAdded())
                        utilities.toastMsg(getResources().getString(R.string.error_message), getActivity());
                }
                // An empty page dismisses no dialog in the loop.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Loading Completed
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // A failed page is asked for again on the next scroll, and the refresh spinner stops.
                if (loading) {
                    // Only a scroll-triggered request sets loading. A failed first load or refresh
                    // therefore leaves pageNumber unchanged.
                    pageNumber = pageNumber - 1;
                    loading = false;
                }
                swipeRefreshLayout.setRefreshing(false);
                // A screen left before the failure shows no toast.
                if (isAdded())
                    utilities.toastMsg(getResources().getString(R.string.error_message), getActivity());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form field in the POST body.
                Map<String, String> params = new Hashtable<>();
                params.put("pageNumber", String.valueOf(pageNumber));
                Log.e("PageNumber Value is ::::", String.valueOf(pageNumber));
                return params;
            }
        };

        // A new queue is created for every request, and it is handed to Utilities.stopWhenDone
        // right away.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Utilities.stopWhenDone(requestQueue);
        // Each attempt times out after 50000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Called from the response and scroll callbacks. It goes through getActivity, so the fragment
     * must still be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, the result is false rather than an exception.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Grid adapter over the fragment's images. Its binding and count read image_List, which is the
     * same instance stored in imageList.
     */
    private class Photo_view_Adapter extends RecyclerView.Adapter<Photo_view_Adapter.ViewHolder> {

        List<Photo_Info> imageList;

        public Photo_view_Adapter(List<Photo_Info> photo_infoList) {
            imageList = photo_infoList;
        }


        @Override
        public Photo_view_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.grid_photolayout, parent, false);
            Photo_view_Adapter.ViewHolder viewHolder = new Photo_view_Adapter.ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Photo_view_Adapter.ViewHolder holder, final int position) {
            final Photo_Info photo_info = image_List.get(position);

            // The placeholder shows until Picasso finishes loading the image string into the cell.
            Picasso.with(getActivity())
                    .load(photo_info.getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.img_PhotoView);

        }

        @Override
        public int getItemCount() {
            return image_List.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_PhotoView;


            public ViewHolder(View itemView) {
                super(itemView);
                img_PhotoView = itemView.findViewById(R.id.imageview_grid);

            }
        }
    }
}
