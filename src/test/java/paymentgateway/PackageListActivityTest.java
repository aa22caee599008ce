package paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;
import com.zalvitec.prefrence.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ListView open(String type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageListActivity page = new PackageListActivity();
        Bundle args = new Bundle();
        args.putString("position", type);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (ListView) host.findViewById(R.id.package_list);
    }

    private static Button button(ListView list, int row) {
        return (Button) list.getAdapter().getView(row, null, list).findViewById(R.id.package_button);
    }

    @Test
    public void addsATestPackageToTheCartAndTheCountGoesUp() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("5");
        final ListView list = open("Test_Package");
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Go to cart", button(list, 0).getText().toString());
        assertEquals("Add to cart", button(list, 1).getText().toString());

        button(list, 1).performClick();
        BackendRule.waitFor(() -> session.getCartItemCount() == 3);
        BackendRule.waitFor(() -> button(list, 1).getText().toString().equals("Go to cart"));
        assertEquals(1, backend.backend().rows("carts", "PackageId", "2").size());

        // A tap on a package shows what it holds.
        list.performItemClick(null, 0, 0);
        BackendRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Prelims Mock Test 1", items.getAdapter().getItem(0));
    }

    @Test
    public void aBoughtPackageCannotBeAddedAgain() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("5");
        final ListView list = open("Study_Material");
        BackendRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Purchased", button(list, 0).getText().toString());
        assertFalse(button(list, 0).isEnabled());
    }
}
