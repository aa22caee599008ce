/*
 * Fetches the student's orders once in onCreate and shows them through OrderAdapter, one row per
 * JSON object of the reply. Offline, only the no-internet toast appears and the list keeps its
 * empty view.
 */
package paymentgateway;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * My Orders: the student's orders, each with its packages, amount and payment state (Paid, Failed
 * or Pending).
 */
public class MyOrder extends AppCompatActivity {

    /**
     * Order objects as the server returned them; only the request in onCreate fills this list.
     */
    private final ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
    private OrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        setTitle(R.string.store_my_orders);
        ListView listView = (ListView) findViewById(R.id.order_list);
        // The empty view shows while the list is empty, including when offline or before the reply
        // arrives.
        listView.setEmptyView(findViewById(R.id.order_empty));
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);
        // The check runs after the adapter is set, so the screen is laid out even when no request
        // is sent.
        if (!Connection.getInstance(this).isOnline()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        String url = CommonUtils.REST_API + "GetOrderDetail?StudentId=" + SessionManager.getInstance(this).getStudentId();
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // Rows are appended in reply order; nothing clears the list, since it is filled
                // only once per activity.
                for (int i = 0; i < array.length(); i++) {
                    orders.add(array.optJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when ListView has none to recycle; every field is set again
            // below so a reused row shows the right order.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_row, parent, false);
            }
            JSONObject order = orders.get(position);
            ((TextView) convertView.findViewById(R.id.order_no)).setText(getString(R.string.store_order_no, order.optString("OrderNo")));
            ((TextView) convertView.findViewById(R.id.order_date)).setText(order.optString("OrderDate"));
            ((TextView) convertView.findViewById(R.id.order_packages)).setText(order.optString("PackageNames"));
            ((TextView) convertView.findViewById(R.id.order_amount)).setText(getString(R.string.store_cost, order.optString("Amount")));
            TextView status = (TextView) convertView.findViewById(R.id.order_status);
            // optString gives an empty string when the key is missing, which shows a blank status.
            String state = order.optString("PaymentStatus");
            status.setText(state);
            // The color follows the status text exactly: "Paid" is green, "Failed" is red, and
            // anything else, such as "Pending", "paid" or an empty string, takes the accent color.
            status.setTextColor(ContextCompat.getColor(MyOrder.this,
                    "Paid".equals(state) ? R.color.Green : "Failed".equals(state) ? R.color.red : R.color.colorAccent));
            return convertView;
        }
    }
}
