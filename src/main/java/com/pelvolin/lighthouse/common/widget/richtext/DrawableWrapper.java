/*
 * Lets a picture span hold a drawable before the picture exists: each call is passed on to the
 * inner drawable once it is set and does nothing before that.
 */
package com.pelvolin.lighthouse.common.widget.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in drawable of an html picture: empty until the picture has loaded, then draws it.
 */
public class DrawableWrapper extends Drawable {
    private Drawable drawable;

    /**
     * Bounds are not passed on, so the inner drawable draws with its own bounds.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With nothing set it reports transparent, so nothing is assumed to be painted under it.
        return drawable == null ? PixelFormat.TRANSPARENT : drawable.getOpacity();
    }
}
