/*
 * Drives the schedule, photo grid and news screens through the drawer menu against the served test
 * data. It checks list contents, the intents that taps start, refresh and paging of the grid, and
 * each screen's handling of empty data, a stopped server and no network. Some tests stop the
 * server partway through, so the later steps in those tests see failed requests.
 */
package app.jroot.com.jroot_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 13, 14: show schedule, photo grid, news. */
public class ContentTest extends AppTestBase {

    /**
     * Reads only the rows currently laid out as children, so rows scrolled off screen are missed.
     * Callers use it on short lists.
     */
    static List<String> texts(View list, int id) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            t.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(id)).getText().toString());
        }
        return t;
    }

    /**
     * Walks all seven days in turn: scroll the day into view, tap it, wait for its shows, then go
     * back. In the server data, Monday (i == 1) has two shows and every other day has one named
     * after it.
     */
    @Test
    public void scheduleDayOpensItsShows() throws Exception {
        openFromMenu(R.id.rel_showshedule);
        RecyclerView days = (RecyclerView) view(R.id.recycle_daysname);
        String[] names = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        assertEquals(7, days.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            days.scrollToPosition(i);
            idle();
            TextView day = (TextView) days.getLayoutManager().findViewByPosition(i);
            assertEquals(names[i], day.getText().toString());
            day.performClick();
            idle();
            View shows = view(R.id.recycle_daysname);
            // The show list fills only after the network answer arrives, so its first child is
            // waited for.
            waitFor(() -> ((ViewGroup) shows).getChildCount() > 0);
            assertEquals(i == 1 ? asList("Monday Show", "Monday Late") : asList(names[i] + " Show"), texts(shows, R.id.song_title));
            home.onBackPressed();
            idle();
        }
    }

    void refresh(RecyclerView grid) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swipe_refresh_layout);
        // What the pull gesture ends in; its animation's end does not run under Robolectric.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(swipe)).onRefresh();
        // The refresh empties the adapter synchronously, before its request is answered.
        assertEquals(0, grid.getAdapter().getItemCount());
        // A scroll before the answer comes finds the grid emptied.
        grid.scrollBy(0, -300);
        // The spinner stops when the answer comes back, or when the request fails.
        waitFor(() -> !swipe.isRefreshing());
    }

    /**
     * Each round scrolls to the last loaded item, which triggers the next page. The loop ends once
     * the count reaches the expected total, for example 14.
     */
    void scrollTo(RecyclerView grid, int count) throws Exception {
        waitFor(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return grid.getAdapter().getItemCount() == count;
        });
    }

    /**
     * Pages through all 14 images, tapping each one as it loads. Item i must open
     * Show_full_ImageView with image p(i+1), so i = 0 gives p1.png.
     */
    @Test
    public void photoPagesToTotalRefreshesAndOpensImage() throws Exception {
        // Takes a baseline count of Volley dispatcher threads, which the last step expects to fall
        // back to.
        long threads = volleyThreads();
        openFromMenu(R.id.rel_photo);
        RecyclerView grid = (RecyclerView) view(R.id.news_recycler);
        for (int i = 0; i < 14; i++) {
            final int n = i;
            waitFor(() -> grid.getAdapter().getItemCount() > n);
            grid.scrollToPosition(i);
            idle();
            tapRow(grid, i);
            Intent full = shadowOf(home).getNextStartedActivity();
            assertEquals(Show_full_ImageView.class.getName(), full.getComponent().getClassName());
            assertEquals("http://station.example/images/p" + (i + 1) + ".png", full.getStringExtra("image"));
        }
        idle();
        assertEquals(14, grid.getAdapter().getItemCount());
        // Once the last page has arrived, the grid's progress dialog is closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        grid.scrollToPosition(0);
        refresh(grid);
        tapRow(grid, 0);
        assertEquals("http://station.example/images/p1.png", shadowOf(home).getNextStartedActivity().getStringExtra("image"));
        // After a refresh, paging runs to total_count again.
        scrollTo(grid, 14);
        // A failed refresh stops its spinner.
        ServerProcess.stop();
        refresh(grid);
        // Each page's request queue stops once its request is done.
        waitFor(() -> volleyThreads() <= threads);
    }

    /**
     * Each started Volley RequestQueue runs one CacheDispatcher and several NetworkDispatcher
     * threads, so this count grows while queues are left running.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void newsOpensDetailThatGoesBack() throws Exception {
        openFromMenu(R.id.rel_news);
        View list = view(R.id.recycle_daysname);
        // Waits for the two news rows, which appear only after the request is answered.
        waitFor(() -> ((ViewGroup) list).getChildCount() == 2);
        assertEquals(asList("New Studio", "Summer Festival"), texts(list, R.id.header_text));
        tapRow((RecyclerView) list, 1);
        // Robolectric only records the started intent, so the detail activity is built here from
        // that intent.
        Activity detail = Robolectric.buildActivity(News_Detail_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Summer Festival", ((TextView) detail.findViewById(R.id.txtnews_title)).getText().toString());
        assertEquals("Live music all weekend.", ((TextView) detail.findViewById(R.id.txtnews_detail)).getText().toString());
        detail.findViewById(R.id.imgbt_back).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Opens the screen of a menu row; for the schedule, also Sunday's. */
    void open(int row) {
        openFromMenu(row);
        // The schedule screen's own request is for the day list; tapping Sunday also makes the
        // per-day request.
        if (row == R.id.rel_showshedule) {
            ((RecyclerView) view(R.id.recycle_daysname)).getLayoutManager().findViewByPosition(0).performClick();
        }
    }

    void shows(int row, int msg) throws Exception {
        // Clears earlier toasts, so a leftover toast with the same text cannot end the wait early.
        ShadowToast.reset();
        open(row);
        waitFor(() -> home.getString(msg).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contentScreensHandleEmptyDownAndOffline() throws Exception {
        // With empty data, the schedule hides its list and the music and photo screens close their
        // dialogs.
        ServerProcess.start("src/test/resources/server-empty.tsv");
        open(R.id.rel_showshedule);
        waitFor(() -> view(R.id.recycle_daysname).getVisibility() == View.INVISIBLE);
        // No playlists or images: the progress dialog closes.
        for (int row : new int[]{R.id.rel_music, R.id.rel_photo}) {
            open(row);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        ServerProcess.stop();
        int[] rows = {R.id.rel_showshedule, R.id.rel_news, R.id.rel_photo, R.id.rel_music};
        // News, photo and music each have their failed answer arrive after the schedule has
        // replaced them.
        for (int i = 1; i < 4; i++) {
            leaveBeforeAnswer(rows[i]);
        }
        // Expected failure message per screen in rows order: schedule and news use server_error,
        // while photo and music use error_message.
        int[] down = {R.string.server_error, R.string.server_error, R.string.error_message, R.string.error_message};
        for (int i = 0; i < 4; i++) {
            shows(rows[i], down[i]);
        }
        // With no active network, each screen shows connection_error and starts the settings
        // screen instead of making a request.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int row : rows) {
            shows(row, R.string.connection_error);
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        }
    }
}
