package app.jroot.com.jroot_app.Interfaces;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Brings the menu drawer (the view with the given id) to the front and gives it focus when it opens.
 */
public class DrawerLayoutListener implements DrawerLayout.DrawerListener {
    private final int menuLayoutId;

    public DrawerLayoutListener(int menuLayoutId) {
        this.menuLayoutId = menuLayoutId;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView.getId() == menuLayoutId) {
            drawerView.bringToFront();
            drawerView.requestFocus();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
