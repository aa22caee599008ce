package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tech.dheyaias.BackendRule;
import com.zalvitec.prefrence.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the study-material tests share: the student logs in, a page is shown, a row tapped. */
final class StudyTestSupport {

    private StudyTestSupport() {
    }

    static void login() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
    }

    /** Shows a fragment as the visible page of a pager would, with the arguments given. */
    static <T extends Fragment> T showPage(T fragment, Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /** The chapter list of a booklet as NavigationActivity's page shows it, once loaded. */
    static ChapterListFragment chapters(String bookletId) {
        Bundle args = new Bundle();
        args.putString("bookletId", bookletId);
        final ChapterListFragment page = showPage(new ChapterListFragment(), args);
        BackendRule.waitFor(() -> page.chapterListView.getAdapter() != null && page.chapterListView.getAdapter().getCount() > 0);
        return page;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
