/*
 * Plays the whole first-run journey through real activities. It goes from the splash to terms,
 * back to the splash, to login and to home. From home it opens every tile's page in the navigation
 * shell and then logs out from the drawer. Each hand-off is checked and followed by next(), which
 * takes the intent a screen started and builds the expected activity from it. The checks cover the
 * pager position and fragment type for each tile, and a cleared session after logout.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** First launch, terms, login, home, each tile's page, logout: the app as a student meets it. */
@RunWith(RobolectricTestRunner.class)
public class AppJourneyTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Removes the next intent that from started and checks that it targets expected. It then
     * creates, starts and resumes that activity with the intent. If nothing was started, the
     * intent is null and the call throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void firstLaunchTermsLoginHomeEachTilesPageAndLogout() {
        // With nothing accepted yet, the first splash is expected to go to the terms screen.
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TermsConditionsActivity terms = next(launcher, TermsConditionsActivity.class);
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        // Both permissions are granted before the second splash, so it finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = next(terms, SplashActivity.class);
        // 1.5 s of looper time lets the splash's delayed hand-off to login run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        MainActivity login = next(splash, MainActivity.class);
        ((EditText) login.findViewById(R.id.et_user_id)).setText("asha");
        ((EditText) login.findViewById(R.id.et_password)).setText("asha123");
        login.findViewById(R.id.btn_login).performClick();
        // The login request is asynchronous, so the test waits until the login screen finishes
        // itself.
        BackendRule.waitFor(login::isFinishing);
        NavigationNewActivity home = next(login, NavigationNewActivity.class);

        // tiles and pages are parallel arrays, and index i is also the pager item each tile must
        // open. For example, index 3 (my_classroom) expects item 3, a ChapterListFragment, the
        // same type as index 2.
        int[] tiles = {R.id.qod_layout, R.id.test_center_layout, R.id.study_material_layout, R.id.my_classroom,
                R.id.current_affairs_layout, R.id.you_tube_layout, R.id.class_layout, R.id.dheya_store_layout};
        Class<?>[] pages = {QuestionListFragmentParent.class, TestCenterNew.class, ChapterListFragment.class, ChapterListFragment.class,
                CurrentAffairs.class, DheyaTVFragment.class, MyClass.class, BuyPackageMasterPage.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            NavigationActivity shell = next(home, NavigationActivity.class);
            // Idles the looper so the pager attaches its fragment before the page is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, NavigationActivityTest.pager(shell).getCurrentItem());
            Fragment page = NavigationActivityTest.page(shell);
            assertTrue(pages[i].isInstance(page));
            assertNotNull(page.getView());
            // Ends each shell; home stays open, so the next tile's intent is still read from home.
            shell.finish();
        }

        ListView drawer = (ListView) home.findViewById(R.id.list_slidermeu);
        // The last drawer entry is expected to ask for confirmation; pressing the positive button
        // logs out and finishes home.
        shadowOf(drawer).performItemClick(drawer.getCount() - 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(home).isLoggedIn());
    }
}
