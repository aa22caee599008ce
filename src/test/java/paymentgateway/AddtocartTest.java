/*
 * Follows a cart of two packages from listing to payment. Each test opens the cart as a logged-in
 * student and removes the second package. It then pays through a PayU screen built from the intent
 * the cart started for a result, and hands that screen's result code and intent back to the cart.
 * With the stock PayU screen, the order ends Failed and the cart keeps its package. With PaidPayU,
 * the order is marked Paid and the cart empties.
 */
package paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Payu.PayuConstants;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddtocartTest {

    /** PayU as if it took the money: only here, among the tests. */
    public static class PaidPayU extends PayUBaseActivity {
        @Override
        protected boolean paid(PaymentParams params) {
            return true;
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    private SessionManager session;
    private Addtocart cart;
    private ListView list;

    @Before
    public void openCart() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("5");
        cart = Robolectric.buildActivity(Addtocart.class).setup().get();
        list = (ListView) cart.findViewById(R.id.cart_list);
        // Setup waits for both cart rows to load, and the later counts are measured from these
        // two.
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.cart_total)).getText().toString();
    }

    /** Pays the cart through the PayU screen given; returns the order number asked for. */
    private String pay(Class<? extends PayUBaseActivity> payU) {
        final ShadowActivity shadow = shadowOf(cart);
        cart.findViewById(R.id.cart_pay).performClick();
        // The cart starts PayU for a result, so the intent and its request code are read from the
        // shadow's for-result queue.
        BackendRule.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PayUBaseActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PayuConstants.PAYU_REQUEST_CODE, started.requestCode);
        PaymentParams params = (PaymentParams) started.intent.getSerializableExtra(PayuConstants.PAYMENT_PARAMS);
        assertEquals("499", params.getAmount());

        PayUBaseActivity screen = Robolectric.buildActivity(payU, started.intent).setup().get();
        // Robolectric does not pass results between activities, so the PayU screen's result code
        // and intent are handed back to the cart by hand.
        shadow.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The transaction id in the payment parameters is the order number the backend row is
        // later looked up by.
        return params.getTxnId();
    }

    private void removeCombo() {
        // Before the removal the two packages total Rs. 1148. After the second is removed, Rs. 499
        // remains, so the removed package cost 1148 − 499 = 649.
        assertEquals("Total: Rs. 1148", total());
        assertEquals(2, session.getCartItemCount());
        ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.package_button)).performClick();
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Total: Rs. 499", total());
        assertEquals(1, session.getCartItemCount());
    }

    @Test
    public void removesAPackageAndThePaymentStaysUnpaid() {
        removeCombo();
        final String orderNo = pay(PayUBaseActivity.class);

        final JsonObject order = backend.backend().row("orders", "OrderNo", orderNo);
        assertEquals("499", order.get("Amount").getAsString());
        // The status and the toast only change after the cart handles the result, so both are
        // waited for.
        BackendRule.waitFor(() -> order.get("PaymentStatus").getAsString().equals("Failed"));
        BackendRule.waitFor(() -> ("Payment not received: order " + orderNo + " is not paid").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, session.getCartItemCount());
    }

    @Test
    public void aPaidOrderEmptiesTheCart() {
        removeCombo();
        final String orderNo = pay(PaidPayU.class);

        BackendRule.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("Paid", backend.backend().row("orders", "OrderNo", orderNo).get("PaymentStatus").getAsString());
        assertEquals(0, session.getCartItemCount());
        // Once the cart is empty, its pay button is disabled.
        assertFalse(cart.findViewById(R.id.cart_pay).isEnabled());
    }
}
