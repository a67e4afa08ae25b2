/*
 * Stand-in for the SeekBarCompat library (not served by a registry): a SeekBar whose thumb,
 * progress and background colours are set from code.
 */
package app.minimize.com.seek_bar_compat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class SeekBarCompat extends SeekBar {

    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        // The library's custom colour attributes in attrs are not read in this stub, unlike the
        // library, which applies thumb and progress colours from XML.
        super(context, attrs);
    }

    public void setThumbColor(int color) {
        getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setThumbAlpha(int alpha) {
        getThumb().setAlpha(alpha);
    }

    public void setProgressColor(int color) {
        tintLayer(android.R.id.progress, color);
    }

    public void setProgressBackgroundColor(int color) {
        tintLayer(android.R.id.background, color);
    }

    private void tintLayer(int layerId, int color) {
        Drawable progress = getProgressDrawable();
        if (progress instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) progress).findDrawableByLayerId(layerId);
            if (layer != null) {
                layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        invalidate();
    }
}
