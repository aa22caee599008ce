package com.tech.dheyaias;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tech.internetconnection.Connection;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.MainApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.SocksRelay;

/**
 * Starts the backend stand-in for a test on a free loopback port and points the JVM's http proxy
 * at it. The app's process-wide singletons keep the first test's application, so they are reset.
 */
public class BackendRule extends ExternalResource {

    private Backend backend;
    private final boolean withRelay;
    private SocksRelay relay;

    public BackendRule() {
        this(false);
    }

    /**
     * withRelay: also the JVM's SOCKS setting, for the calls that don't follow the http proxy
     * (Apache HttpClient, https); such a test turns Conscrypt off, as Java's own TLS serves https.
     */
    public BackendRule(boolean withRelay) {
        this.withRelay = withRelay;
    }

    @Override
    protected void before() throws Throwable {
        backend = Backend.start(0).useAsProxy();
        if (withRelay) {
            relay = SocksRelay.start(backend).useAsProxy();
        }
        setStatic(RestApiController.class, "restApiController", null);
        setStatic(Connection.class, "appContext", null);
    }

    @Override
    protected void after() {
        if (relay != null) {
            try {
                relay.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Cancelled requests deliver nothing, so a reply still on its way can't reach the next test.
        MainApplication.getInstance().getRequestQueue().cancelAll(request -> true);
        MainApplication.getInstance().getRequestQueue().stop();
        backend.stop();
    }

    public Backend backend() {
        return backend;
    }

    /** Takes the device offline: it reports no active network. */
    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (Volley delivers its replies there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
