/*
 * Lists the store packages of one type, taken from the fragment's "position" argument, and fetches
 * them again on every resume. The adapter binds each JSON entry to a row and uses the entry's
 * IsInCart and IsPurchased flags to choose the button's label and action. A row tap fetches the
 * package's items and lists them in a dialog. The button either opens the cart screen or sends an
 * add-to-cart call, whose reply updates the session's cart count and starts a fresh load. Each of
 * the three network calls checks connectivity first and does nothing but a toast when offline.
 */
package paymentgateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.Activity.NavigationActivity;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of the store (BuyPackageMasterPage): the packages of one type, argument "position" =
 * "Test_Package" | "Study_Material" | "Combo". A tap on a package shows what it holds. Its button
 * adds it to the cart, or opens the cart once it is there; a bought package can't be added again.
 */
public class PackageListActivity extends Fragment {

    /**
     * Backing list shared by the loader, the adapter and both click handlers; each successful load
     * replaces it wholesale, so a position is only valid until the next reload.
     */
    private final ArrayList<JSONObject> packages = new ArrayList<JSONObject>();
    private PackageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.package_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.package_list);
        listView.setEmptyView(view.findViewById(R.id.package_empty));
        // The adapter exists before the first load, because onResume, which starts the load, runs
        // after onCreateView; the success callback can then notify it.
        adapter = new PackageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows and the adapter's ids are positions, so the tapped
                // position indexes packages directly.
                showContents(packages.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so that what was done in the cart shows here.
        loadPackages();
    }

    /**
     * Callers just return on false, so the toast here is the only sign of a skipped request.
     */
    private boolean isOnline() {
        if (Connection.getInstance(getActivity()).isOnline()) {
            return true;
        }
        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }

    private String studentId() {
        return SessionManager.getInstance(getActivity()).getStudentId();
    }

    private void loadPackages() {
        if (!isOnline()) {
            return;
        }
        // The fragment needs an arguments bundle; its "position" string is sent as PackageType
        // along with the logged-in student's id.
        String url = CommonUtils.REST_API + CommonUtils.METHOD_GET_ALL_PACKAGES + "?StudentId=" + studentId()
                + "&PackageType=" + getArguments().getString("position");
        // Only the page in view shows the loader; the pager also resumes its neighbours.
        RestApiController.getInstance(getActivity()).get(getActivity(), url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // Clearing first makes a reload replace the rows instead of appending to them;
                // entries are added in the order the array gives them.
                packages.clear();
                for (int i = 0; i < array.length(); i++) {
                    packages.add(array.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            // A failed load leaves the previous rows on screen.
            @Override
            public void onErrorResponse(String error) {
            }
        }, getUserVisibleHint());
    }

    private void showContents(final JSONObject pack) {
        if (!isOnline()) {
            return;
        }
        // Only the PackageId from the tapped row's JSON goes into this request.
        String url = CommonUtils.METHOD_GETPACKAGELISTASPERPACKAGESTRCTURE + "?PackageId=" + pack.optString("PackageId");
        RestApiController.getInstance(getActivity()).get(getActivity(), url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // One dialog entry per returned item, in reply order; optString gives an empty
                // entry when ItemName is absent.
                String[] items = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    items[i] = array.optJSONObject(i).optString("ItemName");
                }
                new AlertDialog.Builder(getActivity()).setTitle(pack.optString("PackageName"))
                        .setItems(items, null).setPositiveButton(R.string.ok, null).show();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    private void addToCart(JSONObject pack) {
        if (!isOnline()) {
            return;
        }
        String url = CommonUtils.REST_API + CommonUtils.METHOD_Add_to_Cart_PACKAGES + "?StudentId=" + studentId()
                + "&PackageId=" + pack.optString("PackageId");
        RestApiController.getInstance(getActivity()).get(getActivity(), url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // Only the first entry of the reply is read: its CartCount goes to the session and
                // its Message is toasted; optInt yields 0 when CartCount is missing.
                JSONObject reply = array.optJSONObject(0);
                // The host activity must be a NavigationActivity, since it is cast to one to
                // redraw the cart badge from the stored count.
                SessionManager.getInstance(getActivity()).setCartItemCount(reply.optInt("CartCount"));
                ((NavigationActivity) getActivity()).showCartCount();
                Toast.makeText(getActivity(), reply.optString("Message"), Toast.LENGTH_SHORT).show();
                // Reloading flips the row's IsInCart flag, so its button turns into "go to cart".
                loadPackages();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    /**
     * Reads packages directly by position and takes no copy, so notifyDataSetChanged after any
     * change to the list is all it needs.
     */
    class PackageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public Object getItem(int position) {
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, which is what the item-click listener relies on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the text, enabled state, label and listener are all reset
            // below for each package.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_row, parent, false);
            }
            final JSONObject pack = packages.get(position);
            bindPackage(convertView, pack);
            Button button = (Button) convertView.findViewById(R.id.package_button);
            // Flags count only when they are the string "1"; missing or other values mean false.
            // Example: IsPurchased "1" with IsInCart "1" gives a disabled button reading
            // "purchased", because purchased is checked first.
            final boolean inCart = "1".equals(pack.optString("IsInCart"));
            boolean purchased = "1".equals(pack.optString("IsPurchased"));
            button.setEnabled(!purchased);
            button.setText(purchased ? R.string.store_purchased : inCart ? R.string.store_go_to_cart : R.string.store_add_to_cart);
            // The listener is set even on purchased rows; their disabled button never fires it.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inCart) {
                        startActivity(new Intent(getActivity(), Addtocart.class));
                    } else {
                        addToCart(pack);
                    }
                }
            });
            return convertView;
        }
    }

    /** Shows a package's name, description and cost in a package_row (the list and the cart). */
    static void bindPackage(View row, JSONObject pack) {
        ((TextView) row.findViewById(R.id.package_name)).setText(pack.optString("PackageName"));
        ((TextView) row.findViewById(R.id.package_description)).setText(pack.optString("Description"));
        ((TextView) row.findViewById(R.id.package_cost)).setText(row.getContext().getString(R.string.store_cost, pack.optString("PackageCost")));
    }
}
