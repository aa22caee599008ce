package com.zalvitec.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Bean.ResultCenterBean;
import com.zalvitec.Bean.Result_db_bean;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The results of a test package, as the Result tab lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultListAdapterTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aResultRowOfAPackageStillOpensItsResultAfterTheListIsRefreshed() {
        JsonObject submission = new JsonObject();
        submission.addProperty("StudentId", "5");
        submission.addProperty("TestId", "101");
        submission.addProperty("Response", "301-1;302-3");
        backend.backend().table("submissions").add(submission);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new SessionManager(host).createLoginSession("5");
        ResultCenterBean group = new ResultCenterBean();
        group.resultName = "Class Test";
        group.resultList = new ArrayList<>();
        Result_db_bean result = new Result_db_bean();
        result.TestID = "101";
        result.TestName = "Polity Mock 1";
        result.Marks = "2";
        result.Rank = "1";
        result.Percentile = "100";
        group.resultList.add(result);
        ArrayList<ResultCenterBean> groups = new ArrayList<>();
        groups.add(group);
        ExpandableListView list = new ExpandableListView(host);
        host.setContentView(list);
        ResultListAdapter adapter = new ResultListAdapter(groups, host);
        list.setAdapter(adapter);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();

        // As each package's results arrive, the Result tab refreshes the list.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).findViewById(R.id.mainlayout).performClick();
        BackendRule.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("101", opened.getStringExtra("testId"));
        assertEquals("1", opened.getStringExtra("rank"));
    }
}
