package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, core part: the students and their profiles (seed data core.json).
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

        // POST UpdateStudentImageObject {StudentId, Photo}: stores the student's new photo.
        b.route("UpdateStudentImageObject", r -> {
            JsonObject student = b.row("students", "StudentId", r.param("StudentId"));
            if (student == null || r.param("Photo").isEmpty()) {
                return Backend.status(false, "Unknown student or no photo");
            }
            student.addProperty("Photo", r.param("Photo"));
            return Backend.status(true, "Photo updated");
        });
    }
}
