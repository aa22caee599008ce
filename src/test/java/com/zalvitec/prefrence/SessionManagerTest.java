package com.zalvitec.prefrence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginKeepsTheStudentIdWhereTheScreensReadItAndLogoutClearsIt() {
        SessionManager session = new SessionManager(context);
        session.setAgreeStatus(true);
        session.createLoginSession("5");

        assertTrue(SessionManager.getInstance(context).isLoggedIn());
        assertEquals("5", SessionManager.getInstance(context).getStudentId());
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(context).getString("studentId", null));

        session.logoutUser();
        assertFalse(session.isLoggedIn());
        assertNull(session.getStudentId());
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("studentId", null));
        assertTrue("the terms stay agreed", session.getAgreeStatus());
    }

    @Test
    public void sectionWiseFlagIsKeptPerTest() {
        SessionManager session = SessionManager.getInstance(context);
        session.setissectionwisetest("11", true);
        assertTrue(session.getissectionwisetest("11"));
        assertFalse(session.getissectionwisetest("12"));
    }
}
