/*
 * Tests of the launch path: terms agreement, the permission request, then routing. started reads
 * the next intent from an activity's shadow and names its target class. It returns the action when
 * the intent has no component, and null if nothing was started. splash clears earlier started
 * intents, builds SplashActivity and idles 1.5 s so its delayed step runs. The tests cover a first
 * launch through the terms and later launches that skip them, then routing by permission result,
 * login session and network.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The permission request is an implicit intent with no component, so its action is what
        // gets compared.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** Starts the splash screen and lets its delay pass. */
    private static SplashActivity splash() {
        // Clearing the application's started intents keeps an earlier launch's intent from being
        // read as this one's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    @Test
    public void firstLaunchAgreesToTheTermsAndLaterLaunchesSkipThem() {
        // With no agreement stored, the splash goes to the terms screen without waiting for its
        // delay.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(TermsConditionsActivity.class.getName(), started(first));

        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layoutrelative).getVisibility());
        // ttextView3 opens the full terms. Checking the box then stores the agreement in
        // SessionManager and returns to the splash.
        terms.findViewById(R.id.ttextView3).performClick();
        assertEquals(TermsAndConditionsActivity.class.getName(), started(terms));
        ((CheckBox) terms.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(new SessionManager(app).getAgreeStatus());
        assertEquals(SplashActivity.class.getName(), started(terms));

        TermsConditionsActivity later = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        // With the agreement stored, the terms screen forwards straight back to the splash, which
        // then asks for permissions rather than routing.
        assertEquals(SplashActivity.class.getName(), started(later));
        assertEquals("the splash goes on to its permissions", "android.content.pm.action.REQUEST_PERMISSIONS", started(splash()));
    }

    @Test
    public void splashAsksForItsPermissionsThenRoutesBySessionAndNetwork() {
        SessionManager session = new SessionManager(app);
        session.setAgreeStatus(true);
        SplashActivity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Camera and write-storage are requested in that order. The results of 0 match
        // PERMISSION_GRANTED, which lets the route go on.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals("no session: the login screen", MainActivity.class.getName(), started(splash));

        session.createLoginSession("5");
        SplashActivity online = splash();
        Intent home = shadowOf(online).getNextStartedActivity();
        assertEquals(NavigationNewActivity.class.getName(), home.getComponent().getClassName());
        // Permissions are already granted, so later splashes route without a new request. With a
        // session and network, the route is NavigationNewActivity at position 0.
        assertEquals(0, home.getIntExtra("position", -1));

        BackendRule.offline();
        SplashActivity offline = splash();
        View noInternet = offline.findViewById(R.id.noInternet);
        // Offline, the splash stops at the noInternet view and starts nothing until that view is
        // tapped, which then opens NavigationNewActivity.
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        assertNull(started(offline));
        noInternet.performClick();
        assertEquals(NavigationNewActivity.class.getName(), started(offline));
    }
}
