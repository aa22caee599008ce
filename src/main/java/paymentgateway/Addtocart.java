/*
 * Holds the cart as the server's JSON rows and reloads it after each successful change, so the
 * list, total, pay button and session cart count follow the latest reply. Paying runs in three
 * steps: generateOrder gets an order number and amount, PayU runs as a child activity, and
 * onActivityResult passes PayU's status to updateOrder. orderNo links the second and third steps
 * and is cleared as soon as the outcome is sent.
 */
package paymentgateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Payu.PayuConstants;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.tech.dheyaias.R;
import com.tech.internetconnection.Connection;
import com.tech.restapi.IResponseListener;
import com.tech.restapi.RestApiController;
import com.zalvitec.prefrence.SessionManager;
import com.zalvitec.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The student's cart: the chosen packages and their total. A package can be taken out; paying asks
 * the server for an order number for the cart, hands the payment to PayU and reports its outcome
 * back, which records the order as paid or not.
 */
public class Addtocart extends AppCompatActivity {

    /**
     * Each row is one package object from the cart reply; CartAdapter reads it directly.
     */
    private final ArrayList<JSONObject> cart = new ArrayList<JSONObject>();
    private CartAdapter adapter;
    private TextView totalText;
    private Button payButton;
    /** The order being paid, from its number being given until its outcome is reported. */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtocart);
        setTitle(R.string.store_cart);
        ListView listView = (ListView) findViewById(R.id.cart_list);
        listView.setEmptyView(findViewById(R.id.cart_empty));
        adapter = new CartAdapter();
        listView.setAdapter(adapter);
        totalText = (TextView) findViewById(R.id.cart_total);
        payButton = (Button) findViewById(R.id.cart_pay);
        // Stays off until a loaded cart has at least one package.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateOrder();
            }
        });
        loadCart();
    }

    /**
     * Shows the no-internet toast itself, so callers just return when this is false.
     */
    private boolean isOnline() {
        if (Connection.getInstance(this).isOnline()) {
            return true;
        }
        Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }

    private String studentId() {
        return SessionManager.getInstance(this).getStudentId();
    }

    private void loadCart() {
        if (!isOnline()) {
            return;
        }
        String url = CommonUtils.REST_API + CommonUtils.METHOD_GET_CART_DETAILS + "?StudentId=" + studentId();
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // Cleared before refilling so that a reload replaces the list instead of appending
                // to it.
                cart.clear();
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < array.length(); i++) {
                    cart.add(array.optJSONObject(i));
                    // BigDecimal keeps decimal costs exact: costs 499.00 and 1000.50 sum to
                    // 1499.50, which is shown as 1499.5.
                    total = total.add(new BigDecimal(array.optJSONObject(i).optString("PackageCost")));
                }
                adapter.notifyDataSetChanged();
                // stripTrailingZeros alone would turn 1000 into 1E+3; toPlainString prints it as
                // 1000.
                totalText.setText(getString(R.string.store_total, total.stripTrailingZeros().toPlainString()));
                payButton.setEnabled(!cart.isEmpty());
                // Stores the count in the session after each successful load, including zero for
                // an empty cart.
                SessionManager.getInstance(Addtocart.this).setCartItemCount(cart.size());
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    private void removePackage(JSONObject pack) {
        if (!isOnline()) {
            return;
        }
        String url = CommonUtils.REST_API + CommonUtils.METHOD_REMOVE_PACKAGE_FROM_CART + "?StudentId=" + studentId()
                + "&PackageId=" + pack.optString("PackageId");
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                // Shows the server's message from the first reply object, then reloads so the
                // total and pay button match the server's cart.
                Toast.makeText(Addtocart.this, array.optJSONObject(0).optString("Message"), Toast.LENGTH_SHORT).show();
                loadCart();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    private void generateOrder() {
        if (!isOnline()) {
            return;
        }
        RestApiController.getInstance(this).get(this, CommonUtils.METHOD_GENERATE_ORDER_NO + "?StudentId=" + studentId(), new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                JSONObject reply = array.optJSONObject(0);
                // Any Status other than "1" shows the server's message and starts no payment.
                if (!"1".equals(reply.optString("Status"))) {
                    Toast.makeText(Addtocart.this, reply.optString("Message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved before PayU is launched, because onActivityResult needs it to report the
                // outcome for this order.
                orderNo = reply.optString("OrderNo");
                PaymentParams params = new PaymentParams();
                params.setTxnId(orderNo);
                // The amount and product info come from the server's reply, not from the total
                // shown on screen.
                params.setAmount(reply.optString("Amount"));
                params.setProductInfo(reply.optString("ProductInfo"));
                Intent intent = new Intent(Addtocart.this, PayUBaseActivity.class);
                intent.putExtra(PayuConstants.PAYMENT_PARAMS, params);
                startActivityForResult(intent, PayuConstants.PAYU_REQUEST_CODE);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or results that arrive with no order pending, are ignored.
        if (requestCode != PayuConstants.PAYU_REQUEST_CODE || orderNo == null) {
            return;
        }
        // No answer from PayU (the student left its screen) counts as a failed payment.
        String status = "failure";
        if (data != null && data.getStringExtra("payu_response") != null) {
            try {
                // PayU's response is JSON text; a missing status key or a parse error leaves the
                // status as failure.
                status = new JSONObject(data.getStringExtra("payu_response")).optString("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateOrder(status);
    }

    private void updateOrder(String status) {
        // The URL is built before orderNo is cleared, so it still carries this order's number.
        // Clearing it means a repeated result cannot report the order twice.
        String url = CommonUtils.METHOD_UPDATE_ORDER_AFTER_PAYMENT + "?StudentId=" + studentId() + "&OrderNo=" + orderNo
                + "&PaymentStatus=" + status;
        orderNo = null;
        RestApiController.getInstance(this).get(this, url, new IResponseListener() {
            @Override
            public void onSuccessResponse(JSONArray array) {
                Toast.makeText(Addtocart.this, array.optJSONObject(0).optString("Message"), Toast.LENGTH_LONG).show();
                // Reloads the cart, which then shows whatever the server kept after recording the
                // payment.
                loadCart();
            }

            @Override
            public void onErrorResponse(String error) {
            }
        }, true);
    }

    /**
     * Binds cart rows with the shared package row layout and turns the row button into a remove
     * action.
     */
    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cart.size();
        }

        @Override
        public Object getItem(int position) {
            return cart.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_row, parent, false);
            }
            final JSONObject pack = cart.get(position);
            // The row content comes from PackageListActivity.bindPackage; only the button is
            // changed here.
            PackageListActivity.bindPackage(convertView, pack);
            Button button = (Button) convertView.findViewById(R.id.package_button);
            button.setText(R.string.store_remove);
            // The listener is set on every bind, so a recycled row removes its current package and
            // not an earlier one.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removePackage(pack);
                }
            });
            return convertView;
        }
    }
}
