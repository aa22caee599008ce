/*
 * Runs under Robolectric to check a subclass of b through transact. Echo overrides b to answer
 * code 1. The test expects transact to return true and the reply for code 1, false for code 2, and
 * the descriptor passed to the constructor in reply to IBinder.INTERFACE_TRANSACTION.
 */
package com.google.android.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class bTest {

    /** Answers code 1 with "echo " and the string sent. */
    static class Echo extends b {
        Echo() {
            // The same descriptor is written as the interface token by call and is expected back
            // from the interface transaction.
            super("test.Echo");
        }

        @Override
        protected boolean b(int code, Parcel data, Parcel reply, int flags) {
            // Returning false for any code but 1 is what makes transact with code 2 report false.
            if (code != 1) {
                return false;
            }
            reply.writeString("echo " + data.readString());
            return true;
        }
    }

    /**
     * Writes the token before the text, so the data parcel holds them in that order.
     */
    private static Parcel call(String token, String text) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(token);
        data.writeString(text);
        return data;
    }

    @Test
    public void dispatchesCallsToTheSubclassAndLeavesSystemCodesToBinder() throws Exception {
        Echo echo = new Echo();
        Parcel reply = Parcel.obtain();
        assertTrue(echo.transact(1, call("test.Echo", "hi"), reply, 0));
        assertEquals("echo hi", reply.readString());
        assertFalse(echo.transact(2, call("test.Echo", "hi"), Parcel.obtain(), 0));

        reply = Parcel.obtain();
        // The data parcel is empty here; the reply is expected to carry the descriptor string
        // alone.
        assertTrue(echo.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        assertEquals("test.Echo", reply.readString());
    }
}
