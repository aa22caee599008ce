package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in backend, device part: the devices registered for notifications.
 */
class DeviceApi {

    private static final String[] FIELDS = {"PartnerId", "DeviceId", "Model", "Brand", "Mobile", "Email"};

    static void install(final Backend b) {
        // POST RegisterNotification/{partner}/{device}/{model}/{brand}/{mobile}/{email}: registers
        // the device, or updates the details of a device registered before.
        b.route("RegisterNotification", r -> {
            if (r.segments.length != FIELDS.length || r.segments[1].isEmpty()) {
                return Backend.status(false, "Give partner, device, model, brand, mobile and email");
            }
            JsonObject device = b.row("devices", "DeviceId", r.segments[1]);
            if (device == null) {
                device = new JsonObject();
                b.table("devices").add(device);
            }
            for (int i = 0; i < FIELDS.length; i++) {
                device.addProperty(FIELDS[i], r.segments[i]);
            }
            return Backend.status(true, "Device registered");
        });
    }
}
