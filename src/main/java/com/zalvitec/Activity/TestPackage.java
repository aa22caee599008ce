/*
 * Fills the Test tab's expandable list with test packages and their tests. Offline, it reads
 * packages and each package's tests from the local Database. Online, it fetches the package list,
 * replaces the stored package rows, and shows the packages with empty children right away. It then
 * sends one request per package for its tests; each reply stores them through TestListNew.save and
 * redraws the whole list. The adapter and list views are set up in onCreateView before
 * loadPackages runs, because show writes to them. testSubmitRefresh reloads this list and the
 * child TestListNew fragment.
 */
package com.zalvitec.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Adapter.PackagelistAdapter;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Test tab: the student's test packages, each with its tests, and below them the tests of no
 * package (TestListNew). Online they come from the server and are kept in the database; offline
 * the stored ones are shown.
 */
public class TestPackage extends Fragment {
    private PackagelistAdapter adapter;
    private ExpandableListView packageList;
    private TextView noPackage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_package, container, false);
        packageList = (ExpandableListView) view.findViewById(R.id.package_list);
        noPackage = (TextView) view.findViewById(R.id.no_package);
        adapter = new PackagelistAdapter(new ArrayList<Testpackage_bean>(), getActivity());
        packageList.setAdapter(adapter);
        // The child fragment is added only when the container holds none, so one restored by the
        // child fragment manager is not added a second time.
        if (getChildFragmentManager().findFragmentById(R.id.single_tests) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.single_tests, new TestListNew()).commit();
        }
        loadPackages();
        return view;
    }

    /** After a test was submitted: reloads both lists, which no longer hold that test. */
    public void testSubmitRefresh() {
        // The flag is cleared before the view check, so it is reset even when nothing is reloaded.
        TestListNew.isTestSubmitted = false;
        // Without a view the fragment is not showing, so there is nothing to redraw.
        if (getView() == null) {
            return;
        }
        loadPackages();
        Fragment singleTests = getChildFragmentManager().findFragmentById(R.id.single_tests);
        // instanceof is also false when the container holds no fragment, so a missing child is
        // skipped.
        if (singleTests instanceof TestListNew) {
            ((TestListNew) singleTests).loadTests();
        }
    }

    private void loadPackages() {
        if (!Connection.getInstance(getActivity()).isOnline()) {
            Database database = new Database(getActivity());
            ArrayList<Testpackage_bean> stored = database.getPackageListData();
            database.open();
            for (Testpackage_bean bean : stored) {
                // Each stored package gets its tests from the database by its TestPackageId.
                bean.childitems = database.getEaxmProgramListdata(bean.TestPackageId);
            }
            database.close();
            show(stored);
            return;
        }
        final String studentId = SessionManager.getInstance(getActivity()).getStudentId();
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.METHOD_GETTESTPACKAGELIST
                + "?PartnerId=YOUR_PARTNER_ID&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                // The reply can come after the fragment has left its activity; getActivity is then
                // null and nothing is stored or shown.
                if (getActivity() == null) {
                    return;
                }
                final ArrayList<Testpackage_bean> list = new ArrayList<>();
                Database database = new Database(getActivity());
                // Stored packages are deleted before the new ones are inserted, so the database
                // ends up holding only this reply's packages; an empty reply leaves none.
                database.deleteTestPackageList();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject o = response.optJSONObject(i);
                    Testpackage_bean bean = new Testpackage_bean();
                    // optInt and optString give 0 and "" for a missing key, so a package with gaps
                    // is still listed.
                    bean.TestPackageId = o.optInt("TestPackageId");
                    bean.PackageName = o.optString("PackageName");
                    bean.Description = o.optString("Description");
                    bean.PackageCost = o.optString("PackageCost");
                    bean.TestList = o.optString("TestList");
                    bean.CurrencyCode = o.optString("CurrencyCode");
                    bean.ExamGroupName = o.optString("ExamGroupName");
                    bean.ExamGroupId = o.optInt("ExamGroupId");
                    // Children start empty so the package row can be shown before its tests
                    // arrive.
                    bean.childitems = new ArrayList<>();
                    database.insertTestPackageList(bean);
                    list.add(bean);
                }
                show(list);
                // With n packages this sends n requests; each reply calls show(list) again, so
                // tests fill in package by package in whatever order the replies land.
                for (Testpackage_bean bean : list) {
                    loadTests(bean, list, studentId);
                }
            }

            // A failed request leaves the list as it was last shown.
            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
    }

    /**
     * Fetches one package's tests, stores them under the package id and sets them as that bean's
     * children; the shared list is then redrawn.
     */
    private void loadTests(final Testpackage_bean bean, final ArrayList<Testpackage_bean> list, String studentId) {
        RestApiController.getInstance(getActivity()).get(getActivity(), CommonUtils.METHOD_GETESTNAMEDETAIOFPACKAGE
                + "?PartnerId=YOUR_PARTNER_ID&TestPackageId=" + bean.TestPackageId + "&StudentId=" + studentId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    bean.childitems = TestListNew.save(new Database(getActivity()), response, bean.TestPackageId, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                show(list);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, false);
    }

    /**
     * Hands the list to the adapter and expands every group so tests show without a tap; the
     * empty-state text shows only when the list has no packages.
     */
    private void show(ArrayList<Testpackage_bean> list) {
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            packageList.expandGroup(i);
        }
        noPackage.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
