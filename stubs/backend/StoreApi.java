package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Stand-in backend, store part: the packages for sale (types Test_Package, Study_Material and
 * Combo) and what each holds, the students' carts and their orders (seed data store.json). An
 * order is "Pending" when made, then "Paid" or "Failed" as the payment's outcome is reported; the
 * packages of a paid order are the student's.
 */
class StoreApi {

    static void install(final Backend b) {
        b.seed("store.json");

        // GET GetPackageForAndroid?StudentId=&PackageType= : the packages of that type, each with
        // IsInCart and IsPurchased ("1"/"0") for the student.
        b.route("GetPackageForAndroid", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement p : b.rows("packages", "PackageType", r.param("PackageType"))) {
                JsonObject row = p.getAsJsonObject().deepCopy();
                String id = row.get("PackageId").getAsString();
                row.addProperty("IsInCart", cartRow(b, r.param("StudentId"), id) != null ? "1" : "0");
                row.addProperty("IsPurchased", purchased(b, r.param("StudentId"), id) ? "1" : "0");
                reply.add(row);
            }
            return reply;
        });

        // GET GetPackageListAsPerPackageStructure?PackageId= : what the package holds.
        b.route("GetPackageListAsPerPackageStructure", r -> b.rows("packageitems", "PackageId", r.param("PackageId")));

        // GET AddToCartPackage?StudentId=&PackageId= : [{Status, Message, CartCount}]; refused for
        // an unknown package and for one already in the cart or bought.
        b.route("AddToCartPackage", r -> {
            String student = r.param("StudentId");
            String id = r.param("PackageId");
            JsonObject reply;
            if (student.isEmpty() || b.row("packages", "PackageId", id) == null) {
                reply = Backend.status(false, "Unknown student or package");
            } else if (cartRow(b, student, id) != null) {
                reply = Backend.status(false, "Already in the cart");
            } else if (purchased(b, student, id)) {
                reply = Backend.status(false, "Already purchased");
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("StudentId", student);
                row.addProperty("PackageId", id);
                b.table("carts").add(row);
                reply = Backend.status(true, "Added to the cart");
            }
            reply.addProperty("CartCount", cart(b, student).size());
            return Backend.array(reply);
        });

        // GET GetCartDetail?StudentId= : the packages in the student's cart.
        b.route("GetCartDetail", r -> cart(b, r.param("StudentId")));

        // GET RemovePackageFromCart?StudentId=&PackageId= : [{Status, Message, CartCount}].
        b.route("RemovePackageFromCart", r -> {
            String student = r.param("StudentId");
            JsonObject row = cartRow(b, student, r.param("PackageId"));
            JsonObject reply = Backend.status(row != null, row != null ? "Removed from the cart" : "Not in the cart");
            b.table("carts").remove(row);
            reply.addProperty("CartCount", cart(b, student).size());
            return Backend.array(reply);
        });

        // GET GenerateOrderNoPayUmoneyWithPayUBiz?StudentId= : makes a "Pending" order of the
        // student's cart; [{Status, OrderNo, Amount, ProductInfo}] (Status "0" for an empty cart).
        b.route("GenerateOrderNoPayUmoneyWithPayUBiz", r -> {
            String student = r.param("StudentId");
            JsonArray packages = cart(b, student);
            if (packages.size() == 0) {
                return Backend.array(Backend.status(false, "The cart is empty"));
            }
            BigDecimal amount = BigDecimal.ZERO;
            JsonArray ids = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (JsonElement p : packages) {
                JsonObject row = p.getAsJsonObject();
                amount = amount.add(new BigDecimal(row.get("PackageCost").getAsString()));
                ids.add(row.get("PackageId"));
                names.append(names.length() == 0 ? "" : ", ").append(row.get("PackageName").getAsString());
            }
            JsonObject order = new JsonObject();
            order.addProperty("OrderNo", "ORD" + (1001 + b.table("orders").size()));
            order.addProperty("StudentId", student);
            order.addProperty("OrderDate", LocalDate.now().toString());
            order.addProperty("Amount", amount.stripTrailingZeros().toPlainString());
            order.add("PackageIds", ids);
            order.addProperty("PackageNames", names.toString());
            order.addProperty("PaymentStatus", "Pending");
            b.table("orders").add(order);
            JsonObject reply = Backend.status(true, "Order made");
            reply.add("OrderNo", order.get("OrderNo"));
            reply.add("Amount", order.get("Amount"));
            reply.add("ProductInfo", order.get("PackageNames"));
            return Backend.array(reply);
        });

        // GET UpdateOrderAfterPayment?StudentId=&OrderNo=&PaymentStatus= : records the outcome of
        // the payment of a pending order: "success" makes it "Paid" and takes its packages out of
        // the cart, anything else "Failed". [{Status, Message, PaymentStatus}].
        b.route("UpdateOrderAfterPayment", r -> {
            JsonObject order = null;
            for (JsonElement o : b.rows("orders", "OrderNo", r.param("OrderNo"))) {
                if (o.getAsJsonObject().get("StudentId").getAsString().equals(r.param("StudentId"))) {
                    order = o.getAsJsonObject();
                }
            }
            if (order == null || !order.get("PaymentStatus").getAsString().equals("Pending")) {
                return Backend.array(Backend.status(false, "No pending order " + r.param("OrderNo")));
            }
            boolean paid = r.param("PaymentStatus").equalsIgnoreCase("success");
            order.addProperty("PaymentStatus", paid ? "Paid" : "Failed");
            if (paid) {
                for (JsonElement id : order.getAsJsonArray("PackageIds")) {
                    b.table("carts").remove(cartRow(b, r.param("StudentId"), id.getAsString()));
                }
            }
            JsonObject reply = Backend.status(true, paid ? "Payment received for order " + r.param("OrderNo")
                    : "Payment not received: order " + r.param("OrderNo") + " is not paid");
            reply.add("PaymentStatus", order.get("PaymentStatus"));
            return Backend.array(reply);
        });

        // GET GetOrderDetail?StudentId= : the student's orders with their payment state.
        b.route("GetOrderDetail", r -> b.rows("orders", "StudentId", r.param("StudentId")));
    }

    private static JsonObject cartRow(Backend b, String student, String packageId) {
        for (JsonElement row : b.rows("carts", "StudentId", student)) {
            if (row.getAsJsonObject().get("PackageId").getAsString().equals(packageId)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray cart(Backend b, String student) {
        JsonArray packages = new JsonArray();
        for (JsonElement row : b.rows("carts", "StudentId", student)) {
            packages.add(b.row("packages", "PackageId", row.getAsJsonObject().get("PackageId").getAsString()));
        }
        return packages;
    }

    private static boolean purchased(Backend b, String student, String packageId) {
        for (JsonElement o : b.rows("orders", "StudentId", student)) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("PaymentStatus").getAsString().equals("Paid")) {
                for (JsonElement id : order.getAsJsonArray("PackageIds")) {
                    if (id.getAsString().equals(packageId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
