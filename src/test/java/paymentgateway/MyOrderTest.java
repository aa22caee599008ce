/*
 * Opens the order list as a logged-in student and checks the one order's row. It checks the order
 * number, the package names and the status, and that a Paid status is drawn in the Green color
 * resource.
 */
package paymentgateway;

import static org.junit.Assert.assertEquals;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheStudentsOrdersAndTheirState() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        MyOrder activity = Robolectric.buildActivity(MyOrder.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.order_list);
        // Orders load after setup, so the test waits for the single row before building its view.
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 1);

        // The row view is built straight from the adapter, so the list never needs to be laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Order ORD1001", ((TextView) row.findViewById(R.id.order_no)).getText().toString());
        assertEquals("Polity Notes", ((TextView) row.findViewById(R.id.order_packages)).getText().toString());
        TextView status = (TextView) row.findViewById(R.id.order_status);
        assertEquals("Paid", status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.Green), status.getCurrentTextColor());
    }
}
