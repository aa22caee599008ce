/*
 * A pinch gesture feeds one shared zoom factor, which is applied as the scale of every child,
 * pivoting at the fingers' focus point. Touch events reach the detector both while the parent is
 * intercepting and while it handles them itself.
 */
package com.tech.customImageView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one view and lets the user zoom it with two fingers, from its own size up to four times.
 */
public class ZoomView extends FrameLayout {

    private static final float MAX_ZOOM = 4f;

    private float zoom = 1f;

    private final ScaleGestureDetector detector;

    public ZoomView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each gesture step multiplies the current zoom and clamps it to 1..4. For
                // example, 3 × 1.5 = 4.5 becomes 4.
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * d.getScaleFactor()));
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Pivoting at the gesture focus keeps the content under the fingers roughly in
                    // place while it scales.
                    child.setPivotX(d.getFocusX());
                    child.setPivotY(d.getFocusY());
                    child.setScaleX(zoom);
                    child.setScaleY(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // The gesture is taken from the child only once a second finger is down, so single-finger
        // touches still reach the child.
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        // Returning true keeps the rest of the gesture's events coming here.
        return true;
    }
}
