package com.tech.dheyaias;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars together with the given views, and restores both on exit. An empty views
 * list only toggles the bars.
 */
public class FullScreenHelper
{
    private Activity context;
    private View[] views;

    public FullScreenHelper(Activity context, View... views)
    {
        this.context=context;
        this.views=views;
    }

    /**
     * GONE removes the views from layout, so the remaining content takes their space.
     */
    public void enterFullScreen()
    {
        hideSystemUI(context.getWindow().getDecorView());
        for (View view:views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }

    }

    /**
     * Every view is set to VISIBLE, whatever its visibility was before entering.
     */
    public void exitFullScreen()
    {
        showSystemUI(context.getWindow().getDecorView());
        for (View view:views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }


    private void hideSystemUI(View decorView) {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Shows the system bars by removing all the flags
    // except for the ones that make the content appear under the system bars.
    private void showSystemUI(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
    }
}
