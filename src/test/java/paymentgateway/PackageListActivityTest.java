/*
 * Robolectric tests of the store's package list, run with a BackendRule in place. Each test logs
 * in as student "5" through SessionManager, opens the home screen's store tile and one sub-tab,
 * then checks that page's ListView. Because the rows load asynchronously, every check waits for a
 * condition through BackendRule.waitFor before asserting.
 */
package paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.Activity.NavigationActivity;
import com.zalvitec.Activity.NavigationActivityTest;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept in a field by open() so a test can later read the action bar's cart badge.
     */
    private NavigationActivity shell;

    /** The store's sub-tab (0 Test_Package, 1 Study_Material), opened by the home screen's store tile. */
    private ListView open(int tab) {
        shell = NavigationActivityTest.open(R.id.dheya_store_layout);
        PackageListActivity page = NavigationActivityTest.subTab(shell, tab);
        return (ListView) page.getView().findViewById(R.id.package_list);
    }

    private static Button button(ListView list, int row) {
        // The row view is built with no view to recycle, so each call reads the row as the adapter
        // has it at that moment; the label check after the click calls it again inside the wait
        // for that reason.
        return (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.package_button);
    }

    /** The contents dialog of a package (the neighbouring pages show loaders of their own). */
    private static AlertDialog contents() {
        // Returns the first AlertDialog shown, skipping other Dialog types, or null while none has
        // appeared; the wait after the row tap depends on that null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void addsATestPackageToTheCartAndTheCountGoesUp() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The login comes before open(), so the page's first load already has student "5".
        session.createLoginSession("5");
        final ListView list = open(0);
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Go to cart", button(list, 0).getText().toString());
        assertEquals("Add to cart", button(list, 1).getText().toString());

        button(list, 1).performClick();
        BackendRule.waitFor(() -> session.getCartItemCount() == 3);
        // The action bar's badge shows the new count at once.
        TextView badge = (TextView) shell.getSupportActionBar().getCustomView().findViewById(R.id.cart_counter);
        assertEquals("3", badge.getText().toString());
        BackendRule.waitFor(() -> button(list, 1).getText().toString().equals("Go to cart"));
        // Exactly one carts row for PackageId "2", so the click stored the package once.
        assertEquals(1, backend.backend().rows("carts", "PackageId", "2").size());

        // A tap on a package shows what it holds.
        list.performItemClick(null, 0, 0);
        BackendRule.waitFor(() -> contents() != null);
        ListView items = contents().getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Prelims Mock Test 1", items.getAdapter().getItem(0));
    }

    @Test
    public void aBoughtPackageCannotBeAddedAgain() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        final ListView list = open(1);
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Purchased", button(list, 0).getText().toString());
        assertFalse(button(list, 0).isEnabled());
    }
}
