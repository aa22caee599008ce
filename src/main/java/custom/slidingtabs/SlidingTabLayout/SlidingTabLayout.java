package custom.slidingtabs.SlidingTabLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvitec.tabsliding.PagerSlidingTabStrip;

/**
 * The tab strip of the course screens: one tab per page of the ViewPager given to setViewPager,
 * titled by the adapter's page titles. It is the app's own PagerSlidingTabStrip.
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
