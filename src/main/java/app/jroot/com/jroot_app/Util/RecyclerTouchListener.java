/*
 * Feeds every touch reaching a RecyclerView into a GestureDetector and turns its verdicts into
 * ClickListener calls. A tap is caught in onInterceptTouchEvent, while a long press arrives later
 * through the detector's onLongPress. The touched field is how the two paths share the view that
 * the row lookups use.
 */
package app.jroot.com.jroot_app.Util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a row into onClick(row, adapter position) and a long press into onLongClick. The
 * row is looked up in the RecyclerView that receives the touch.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;
    /**
     * Starts as the constructor's view and is replaced on each intercepted event, so onLongPress
     * looks up the row in the list that received the press.
     */
    private RecyclerView touched;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        touched = recyclerView;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true for the
                // finger-up of a tap, which is the only signal onInterceptTouchEvent uses to call
                // onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The press is located again from its own coordinates; a press on empty space
                // between or below rows finds no child and calls nothing.
                View child = touched.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, touched.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * Each event is handed to the detector. A scroll or long press returns false there, so only a
     * tap triggers onClick. The position can be RecyclerView.NO_POSITION (-1) if the row is
     * leaving the adapter.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        touched = rv;
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && child != null) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Never claims the gesture, so the RecyclerView still scrolls and its rows still get their
        // own touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
