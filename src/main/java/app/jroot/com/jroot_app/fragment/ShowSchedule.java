/*
 * Shows the seven days of the week as a vertical list and opens a day's schedule when a row is
 * tapped. initUI wires the action bar buttons, attaches the adapter to the days list and then
 * fills that list, which the adapter reads directly. A tap turns the row position into a day name
 * and stores it in the fragment's day field. It then adds a Days_ShowSchdule_fargment that carries
 * the name under the key "from" on top of the frame layout, with a back stack entry so Back
 * returns to this list.
 */
package app.jroot.com.jroot_app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.jroot.com.jroot_app.HomeActivity;
import app.jroot.com.jroot_app.Module.Daysname_list;
import app.jroot.com.jroot_app.R;
import app.jroot.com.jroot_app.Util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class ShowSchedule extends Fragment {

    View rootview;
    HomeActivity homeActivity;
    ImageView btn_menu, btn_share;
    TextView txt_title;
    RecyclerView recyclerdaysname;
    RecyclerView.LayoutManager layoutManager;
    Utilities utilities;
    Schedule_Adapter schedule_adapter;
    /**
     * Filled by prpareDaysData from Sunday to Saturday. The position checks in the click handler
     * depend on that order.
     */
    List<Daysname_list> daysname = new ArrayList<>();
    /**
     * Last tapped day name and adapter position, overwritten on every row tap.
     */
    String day;
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_show_schedule, container, false);

        initUI();

        return rootview;
    }

    public void initUI(){

        homeActivity = (HomeActivity) getActivity();

        // Initialization
        utilities=new Utilities(getActivity());
        btn_menu = rootview.findViewById(R.id.img_menu_actionbar);
        btn_share = rootview.findViewById(R.id.img_share_actionbar);
        txt_title = rootview.findViewById(R.id.txt_title_actionbar);

        txt_title.setText(R.string.schdule);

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

        recyclerdaysname = rootview.findViewById(R.id.recycle_daysname);
        schedule_adapter = new Schedule_Adapter(daysname);
        recyclerdaysname.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerdaysname.setLayoutManager(layoutManager);
        recyclerdaysname.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before the list is filled. It reads the same list instance, so
        // the days added by prpareDaysData are what it draws on the first layout.
        recyclerdaysname.setAdapter(schedule_adapter);

        prpareDaysData();
    }

    /**
     * Rebuilds the list from scratch. Clearing first stops a second call, such as when the view is
     * created again, from showing each day twice.
     */
    public void prpareDaysData(){

        daysname.clear();

        // Sunday is index 0, which matches the first branch of the click handler.
        Daysname_list sunday = new Daysname_list("Sunday");
        daysname.add(sunday);

        Daysname_list monday = new Daysname_list("Monday");
        daysname.add(monday);

        Daysname_list tuesday = new Daysname_list("Tuesday");
        daysname.add(tuesday);

        Daysname_list wednesday = new Daysname_list("Wednesday");
        daysname.add(wednesday);

        Daysname_list thursday = new Daysname_list("Thursday");
        daysname.add(thursday);

        Daysname_list friday = new Daysname_list("Friday");
        daysname.add(friday);

        Daysname_list saturday = new Daysname_list("Saturday");
        daysname.add(saturday);

    }

    /**
     * Adapter over the list passed in, which is the fragment's daysname instance.
     */
    private class Schedule_Adapter extends RecyclerView.Adapter<Schedule_Adapter.Viewholder>{

        private List<Daysname_list> days_namelist;


        public Schedule_Adapter (List<Daysname_list>daysname) {
                this.days_namelist = daysname;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            rootview = getActivity().getLayoutInflater().inflate(R.layout.daysnameschdule, parent, false);
            Viewholder view_holder = new Viewholder(rootview);
            return view_holder;
        }

        @Override
        public void onBindViewHolder(Viewholder holder, int position) {

            Daysname_list days_nameList =days_namelist.get(position);

            // Each row shows only the day name.
            holder.txt_songtitle.setText(days_nameList.getDay_name());

        }

        @Override
        public int getItemCount() {
            return days_namelist.size();
        }


        class Viewholder extends RecyclerView.ViewHolder{
            TextView txt_songtitle;

            public Viewholder(View itemView) {
                super(itemView);

                txt_songtitle = itemView.findViewById(R.id.header_text);

                // The listener is on the text view, so only a tap on the text opens a day. It is
                // set once per holder and reads the position at tap time, so recycled rows still
                // map to the right day.
                txt_songtitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getAdapterPosition returns -1 while the adapter is updating. No branch
                        // matches that value, so the tap then does nothing.
                        position = Viewholder.this.getAdapterPosition();

                        // Positions 0 to 6 map to Sunday through Saturday, the same order as
                        // prpareDaysData. Every branch builds the same transaction with its own
                        // day.
                        if (position == 0){

                            day = "Sunday";

                            // A new fragment is made on each tap, and the day reaches it only
                            // through its arguments Bundle.
                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            // add, not replace: this list stays in the container beneath the day
                            // view.
                            ft1.add(R.id.frame_layout, fragment);
                            // Back pops the day view and shows this list again.
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 1){

                            // Index 1, the second day added by prpareDaysData.
                            day = "Monday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 2){

                            day = "Tuesday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 3){

                            day = "Wednesday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 4){

                            day = "Thursday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 5){

                            day = "Friday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }else if (position == 6) {

                            // Last index. The list always holds exactly seven days, so no position
                            // above 6 occurs.
                            day = "Saturday";

                            Days_ShowSchdule_fargment fragment = new Days_ShowSchdule_fargment();
                            Bundle bun_b = new Bundle();
                            bun_b.putString("from",day);
                            fragment.setArguments(bun_b);
                            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                            ft1.add(R.id.frame_layout, fragment);
                            ft1.addToBackStack(null);
                            ft1.commit();

                        }
                    }
                });
            }
        }
    }

}
