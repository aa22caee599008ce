package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Stand-in backend, core part: the students, their login, registration and profiles, and the
 * devices registered for push messages (seed data core.json).
 */
class CoreApi {

    static void install(final Backend b) {
        b.seed("core.json");

        // GET GetStudentProfileDetails?StudentId= : the student's profile, [] for an unknown id.
        b.route("GetStudentProfileDetails", r -> {
            JsonArray reply = new JsonArray();
            JsonObject student = b.row("students", "StudentId", r.param("StudentId"));
            if (student != null) {
                JsonObject profile = student.deepCopy();
                profile.remove("Password");
                reply.add(profile);
            }
            return reply;
        });

        // GET Authenticate?userid=&password= : an activated student's id and name, else Status 0.
        b.route("Authenticate", r -> {
            JsonObject student = b.row("students", "UserId", r.param("userid"));
            if (student == null || !student.get("Password").getAsString().equals(r.param("password"))) {
                return Backend.array(Backend.status(false, "Invalid user id or password"));
            }
            if (!"Active".equals(student.get("StudentStatus").getAsString())) {
                return Backend.array(Backend.status(false, "Your account is not activated yet"));
            }
            JsonObject reply = Backend.status(true, "Login successful");
            reply.add("StudentID", student.get("StudentId"));
            reply.add("Name", student.get("FullName"));
            return Backend.array(reply);
        });

        // GET GetCourseForStudentReg : the courses a new student can register for.
        b.route("GetCourseForStudentReg", r -> b.table("courses"));

        // GET StudentRegistrationWithCourse?FullName=&Email=&MobileNo=&Password=&CourseId= : a new,
        // not yet activated student; the activation code goes to the mobile (here: the console).
        b.route("StudentRegistrationWithCourse", r -> {
            if (r.param("FullName").isEmpty() || r.param("Password").isEmpty() || b.row("courses", "CourseId", r.param("CourseId")) == null) {
                return Backend.array(Backend.status(false, "Please fill in all the details"));
            }
            if (b.row("students", "UserId", r.param("Email")) != null || b.row("students", "MobileNumber", r.param("MobileNo")) != null) {
                return Backend.array(Backend.status(false, "This email or mobile is already registered"));
            }
            int last = 0;
            for (JsonElement row : b.table("students")) {
                last = Math.max(last, row.getAsJsonObject().get("StudentId").getAsInt());
            }
            String id = String.valueOf(last + 1);
            JsonObject student = new JsonObject();
            student.addProperty("StudentId", id);
            student.addProperty("UserId", r.param("Email"));
            student.addProperty("Password", r.param("Password"));
            student.addProperty("FullName", r.param("FullName"));
            student.addProperty("Email", r.param("Email"));
            student.addProperty("Photo", "");
            student.addProperty("BatchName", b.row("courses", "CourseId", r.param("CourseId")).get("CourseName").getAsString());
            student.addProperty("UniqueSudentId", "EXP" + id);
            student.addProperty("MobileNumber", r.param("MobileNo"));
            student.addProperty("PartnerId", r.param("PartnerId"));
            student.addProperty("StudentStatus", "Pending");
            student.addProperty("Address", "");
            student.addProperty("Gender", "");
            student.addProperty("Otp", String.format("%04d", new Random().nextInt(10000)));
            b.table("students").add(student);
            System.out.println("SMS to " + r.param("MobileNo") + ": your code is " + student.get("Otp").getAsString());
            JsonObject reply = Backend.status(true, "Registered. Enter the code sent to your mobile");
            reply.addProperty("StudentID", id);
            return Backend.array(reply);
        });

        // GET VerifyOTPAndActivateStudent?StudentId=&CODE= : activates the student with the right code.
        b.route("VerifyOTPAndActivateStudent", r -> {
            JsonObject student = b.row("students", "StudentId", r.param("StudentId"));
            JsonObject reply;
            if (student == null || student.get("Otp") == null || !student.get("Otp").getAsString().equals(r.param("CODE"))) {
                reply = Backend.status(false, "Invalid code");
            } else {
                student.addProperty("StudentStatus", "Active");
                student.remove("Otp");
                reply = Backend.status(true, "Your account is activated");
                reply.add("Name", student.get("FullName"));
                reply.add("UserId", student.get("UserId"));
                reply.add("Password", student.get("Password"));
            }
            reply.addProperty("StudentID", r.param("StudentId"));
            return Backend.array(reply);
        });

        // GET InsertDeviceGCMRel?DeviceId=&GCMId= : keeps the device's push token.
        b.route("InsertDeviceGCMRel", r -> {
            if (r.param("GCMId").isEmpty()) {
                return Backend.array(Backend.status(false, "No token"));
            }
            JsonObject device = b.row("devices", "DeviceId", r.param("DeviceId"));
            if (device == null) {
                device = new JsonObject();
                device.addProperty("DeviceId", r.param("DeviceId"));
                b.table("devices").add(device);
            }
            device.addProperty("Token", r.param("GCMId"));
            return Backend.array(Backend.status(true, "Device registered"));
        });

        // GET StudentFCMAuthentication?StudentId=&FCMToken= : links a registered token to the student.
        b.route("StudentFCMAuthentication", r -> {
            JsonObject device = b.row("devices", "Token", r.param("FCMToken"));
            if (device == null || b.row("students", "StudentId", r.param("StudentId")) == null) {
                return Backend.array(Backend.status(false, "Unknown device or student"));
            }
            device.addProperty("StudentId", r.param("StudentId"));
            return Backend.array(Backend.status(true, "Student registered for messages"));
        });
    }
}
