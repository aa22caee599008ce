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

    /**
     * The chapter list of a booklet as its home tile opens it, once loaded: study_material_layout
     * opens NavigationActivity's page 2 (booklet 1187), my_classroom its page 3 (booklet 1245).
     */
    static ChapterListFragment chapters(int tile) {
        final ChapterListFragment page = NavigationActivityTest.page(NavigationActivityTest.open(tile));
        BackendRule.waitFor(() -> page.chapterListView.getAdapter() != null && page.chapterListView.getAdapter().getCount() > 0);
        return page;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
