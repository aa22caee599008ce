/*
 * Registers a device through CommonUtils.registerMobile1 against the test backend. It checks both
 * the Status field in the JSON reply and the device row the backend stored, looked up by the
 * device id sent.
 */
package com.zalvitec.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.tech.dheyaias.BackendRule;
import com.zalvitec.Bean.MobileDataModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonUtilsTest {

    @Rule
    public BackendRule backend = new BackendRule(true);

    @Test
    public void registersTheDevice() throws Exception {
        String reply = CommonUtils.registerMobile1(new MobileDataModel("YOUR_PARTNER_ID", "a1b2", "Pixel7", "Google", "9876543210", "asha@example.com"));

        assertEquals("1", new JSONObject(reply).getString("Status"));
        JsonObject device = backend.backend().row("devices", "DeviceId", "a1b2");
        assertEquals("Pixel7", device.get("Model").getAsString());
        assertEquals("asha@example.com", device.get("Email").getAsString());
    }
}
