/*
 * Adds nothing to ViewPager. The two constructors let it be created in code or inflated from a
 * layout.
 */
package com.zalvitec.Activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the section-wise graphs.
 */
public class CustomViewPager_Graph extends ViewPager {

    public CustomViewPager_Graph(Context context) {
        super(context);
    }

    public CustomViewPager_Graph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
