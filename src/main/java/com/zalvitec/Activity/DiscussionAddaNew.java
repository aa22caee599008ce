/*
 * Category and sub-category lists come from the server and are mirrored into spinners, with an
 * "all" entry at position 0. The chosen ids are pushed into the four thread-list fragments held in
 * threadLists. The lists appear only once a forum user id is stored in SessionManager, either from
 * an earlier run or from validateUser. ThreadListsAdapter fills threadLists as the pager creates
 * fragments, and filter and sort reach only lists whose view exists. A successful new thread
 * rebuilds the lists.
 */
package com.zalvitec.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.IResponseListenerNew;
import com.tech.restapi.IResponsePostListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Bean.Category_bean;
import com.zalvitec.Bean.SubcategoryBean;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.tabsliding.PagerSlidingTabStrip;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum page: the student's forum identity, the four thread lists (recent, all, mine, recent
 * activity), a category and sub-category filter and a sort over them, and a new thread in the
 * chosen sub-category.
 */
public class DiscussionAddaNew extends Fragment {

    /** The four lists, in the order of their thread types 1 to 4. */
    private final Fragment[] threadLists = new Fragment[4];
    /**
     * Categories are kept in server order. Spinner position p > 0 maps to index p - 1, since
     * position 0 is "all".
     */
    private final ArrayList<Category_bean> categories = new ArrayList<>();
    /**
     * Holds the sub-categories of the chosen category only. The list is emptied whenever the
     * category changes.
     */
    private final ArrayList<SubcategoryBean> subCategories = new ArrayList<>();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private Spinner categorySpinner, subCategorySpinner;
    /**
     * Either "" or "Activity". It is passed to setData of the three sortable lists.
     */
    private String sortBy = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discussion_adda, container, false);
        pager = (ViewPager) view.findViewById(R.id.forum_pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.forum_tabs);
        categorySpinner = (Spinner) view.findViewById(R.id.forum_category);
        subCategorySpinner = (Spinner) view.findViewById(R.id.forum_subcategory);
        Spinner sortSpinner = (Spinner) view.findViewById(R.id.forum_sort);

        // Both spinners are filled with just the "all" entry before any server data arrives.
        showNames(categorySpinner, getString(R.string.forum_all_categories), categories);
        showNames(subCategorySpinner, getString(R.string.forum_all_subcategories), subCategories);
        categorySpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing and re-showing right away leaves only the "all" entry. filterThreads
                // below then cannot pick a sub-category of the previous category; the new ones
                // arrive asynchronously.
                subCategories.clear();
                showNames(subCategorySpinner, getString(R.string.forum_all_subcategories), subCategories);
                // Position 0 is "all categories", which has no sub-categories to fetch.
                if (position > 0) {
                    getSubCategories(categories.get(position - 1).CategoryId);
                }
                filterThreads();
            }
        });
        subCategorySpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filterThreads();
            }
        });
        sortSpinner.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 of the sort spinner sorts by activity. Any other position gives the
                // empty key.
                sortBy = position == 1 ? "Activity" : "";
                sortThreads();
            }
        });
        view.findViewById(R.id.new_thread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewThreadDialog();
            }
        });

        // A forum user id saved earlier skips the validation request. Offline with no saved id,
        // only a toast appears and the lists stay empty.
        if (SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId() != null) {
            showThreadLists();
        } else if (Connection.getInstance(getActivity()).isOnline()) {
            validateUser();
        } else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
        // Categories are requested in every case, whichever branch ran above.
        getCategories();
        return view;
    }

    /** Asks the forum for the student's forum user and keeps its id, then shows the lists. */
    private void validateUser() {
        String url = CommonUtils.METHOD_VALIDATEUSERINFO + "?StudentId=" + SessionManager.getInstance(getActivity()).getStudentId()
                + "&PartnerId=YOUR_PARTNER_ID";
        RestApiController.getInstance(getActivity()).getjsonObjwithoption(getActivity(), true, url, new IResponseListenerNew() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Status "1" means success. isAdded() guards against a reply that arrives after
                // the fragment has left its activity.
                if ("1".equals(response.optString("Status")) && isAdded()) {
                    SessionManager.getInstance(getActivity()).setDiscussionAddaStudentId(response.optString("UserId"));
                    showThreadLists();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /** (Re)makes the four lists, so each loads its first page. */
    private void showThreadLists() {
        // A limit of three keeps all four pages alive, so every list stays reachable through
        // threadLists for filter and sort.
        pager.setOffscreenPageLimit(threadLists.length - 1);
        // A new adapter makes the pager create fresh fragments through getItem, which replace the
        // entries in threadLists.
        pager.setAdapter(new ThreadListsAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
    }

    private void getCategories() {
        RestApiController.getInstance(getActivity()).getwithloaderoption(getActivity(), false, CommonUtils.METHOD_GETCATEGORY
                + "?PartnerId=YOUR_PARTNER_ID", new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (!isAdded()) {
                    return;
                }
                // Gson maps each object of the array onto Category_bean fields by name.
                List<Category_bean> list = new Gson().fromJson(response.toString(), new TypeToken<List<Category_bean>>() {
                }.getType());
                categories.clear();
                categories.addAll(list);
                // The spinner is rebuilt from the new list with "all" kept at position 0.
                showNames(categorySpinner, getString(R.string.forum_all_categories), categories);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    private void getSubCategories(int categoryId) {
        // The category id is sent as a query parameter whose name is METHOD_CATEGORYID.
        RestApiController.getInstance(getActivity()).getwithloaderoption(getActivity(), false, CommonUtils.METHOD_GESUBTCATEGORY
                + "?" + CommonUtils.METHOD_CATEGORYID + "=" + categoryId, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray response) {
                if (!isAdded()) {
                    return;
                }
                List<SubcategoryBean> list = new Gson().fromJson(response.toString(), new TypeToken<List<SubcategoryBean>>() {
                }.getType());
                subCategories.clear();
                subCategories.addAll(list);
                showNames(subCategorySpinner, getString(R.string.forum_all_subcategories), subCategories);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /** Fills a spinner with the "all" entry and the names of the categories or sub-categories. */
    private void showNames(Spinner spinner, String all, List<?> beans) {
        ArrayList<String> names = new ArrayList<>();
        names.add(all);
        for (Object bean : beans) {
            // Every bean must be a Category_bean or a SubcategoryBean; any other object fails the
            // cast.
            names.add(bean instanceof Category_bean ? ((Category_bean) bean).CategoryName : ((SubcategoryBean) bean).SubCategoryName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private SubcategoryBean selectedSubCategory() {
        int position = subCategorySpinner.getSelectedItemPosition();
        // The bounds check covers a position ahead of the list. For example, position 2 right
        // after the list is cleared gives null instead of an exception.
        return position > 0 && position <= subCategories.size() ? subCategories.get(position - 1) : null;
    }

    /** Shows in each list only the threads of the chosen category and sub-category (0: all). */
    private void filterThreads() {
        // All four slots are checked. Lists not yet made, or without a view, are skipped.
        for (int list = 0; list < threadLists.length; list++) {
            if (isShown(list)) {
                filter(threadLists[list]);
            }
        }
    }

    /** Applies the chosen filter to one list; the lists call it whenever their threads change. */
    void filter(Fragment list) {
        int category = categorySpinner.getSelectedItemPosition();
        // Spinner position 2 gives categories.get(1).CategoryId, and position 0 gives 0, meaning
        // all.
        int categoryId = category > 0 && category <= categories.size() ? categories.get(category - 1).CategoryId : 0;
        SubcategoryBean subCategory = selectedSubCategory();
        int subCategoryId = subCategory == null ? 0 : subCategory.SubCategoryId;
        // The four list types are handled by separate casts. The final branch casts anything else
        // to RecentActivityThreads, so only these four types may be passed.
        if (list instanceof RecentThreads) {
            ((RecentThreads) list).filterData(categoryId, subCategoryId);
        } else if (list instanceof AllThreads) {
            ((AllThreads) list).filterData(categoryId, subCategoryId);
        } else if (list instanceof MyThreads) {
            ((MyThreads) list).filterData(categoryId, subCategoryId);
        } else {
            ((RecentActivityThreads) list).filterData(categoryId, subCategoryId);
        }
    }

    /** Sorts the lists that can be sorted (all but the recent threads), keeping the filter. */
    private void sortThreads() {
        // Slot 0, the recent threads, is never sorted.
        if (isShown(1)) {
            ((AllThreads) threadLists[1]).setData(sortBy);
        }
        if (isShown(2)) {
            ((MyThreads) threadLists[2]).setData(sortBy);
        }
        if (isShown(3)) {
            ((RecentActivityThreads) threadLists[3]).setData(sortBy);
        }
        // The filter is applied after every setData call, so the chosen category and sub-category
        // still hold for the re-sorted lists.
        filterThreads();
    }

    private boolean isShown(int list) {
        // A fragment can exist before its view is created or after it is destroyed. Filtering and
        // sorting need the view.
        return threadLists[list] != null && threadLists[list].getView() != null;
    }

    private void showNewThreadDialog() {
        final SubcategoryBean subCategory = selectedSubCategory();
        // A thread needs a specific sub-category that allows threads. The toast says which of the
        // two conditions failed.
        if (subCategory == null || !subCategory.EnableThread) {
            Toast.makeText(getActivity(), subCategory == null ? R.string.forum_choose_subcategory : R.string.forum_threads_closed,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is inflated without a parent because the dialog hosts it.
        final View form = LayoutInflater.from(getActivity()).inflate(R.layout.new_thread, null);
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.forum_new_thread) + ": " + subCategory.SubCategoryName)
                .setView(form)
                .setPositiveButton(R.string.forum_post, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when Post is pressed. The sub-category was captured
                        // when the dialog opened, so later spinner changes do not alter the
                        // target.
                        postThread(subCategory, ((EditText) form.findViewById(R.id.new_thread_title)).getText().toString(),
                                ((EditText) form.findViewById(R.id.new_thread_content)).getText().toString());
                    }
                })
                .setNegativeButton(R.string.forum_cancel, null)
                .show();
    }

    private void postThread(SubcategoryBean subCategory, String title, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("Title", title);
        params.put("Content", content);
        // Both ids come from the sub-category bean, not from the category spinner.
        params.put("CategoryId", subCategory.CategoryId);
        params.put("SubCategoryId", subCategory.SubCategoryId);
        // This is the forum user id saved by validateUser, not the student id.
        params.put("UserId", SessionManager.getInstance(getActivity()).getDiscussionAddaStudentId());
        RestApiController.getInstance(getActivity()).postJson(getActivity(), CommonUtils.METHOD_MANAGETHREAD, params, new IResponsePostListener() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), response.optString("Message"), Toast.LENGTH_SHORT).show();
                // The server's message is shown whatever the status. Only status "1" rebuilds the
                // lists so they include the new thread.
                if ("1".equals(response.optString("Status"))) {
                    showThreadLists();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * An empty onNothingSelected lets each listener above implement only onItemSelected.
     */
    private abstract static class Selection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The pager calls getItem whenever it needs a fragment for a page. Each call stores the new
     * fragment in threadLists so this page can reach it.
     */
    private class ThreadListsAdapter extends FragmentStatePagerAdapter {

        ThreadListsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is four, so only positions 0 to 3 arrive, and 3 falls to default.
            switch (position) {
                case 0:
                    threadLists[0] = new RecentThreads();
                    break;
                case 1:
                    threadLists[1] = new AllThreads();
                    break;
                case 2:
                    threadLists[2] = new MyThreads();
                    break;
                default:
                    threadLists[3] = new RecentActivityThreads();
                    break;
            }
            // Returns the slot that was just filled for this position.
            return threadLists[position];
        }

        @Override
        public int getCount() {
            // There is one page per slot in threadLists.
            return threadLists.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Two titles are fixed strings and two come from resources, in the same order as
            // getItem.
            switch (position) {
                case 0:
                    return getString(R.string.recent_threads);
                case 1:
                    return "All Threads";
                case 2:
                    return "My Threads";
                default:
                    return getString(R.string.recent_activity);
            }
        }
    }
}
