package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in backend, feedback part: the feedback students send (seed data feedback.json).
 */
class FeedbackApi {

    static void install(final Backend b) {
        b.seed("feedback.json");

        // POST InsertFeedBackDetail {StudentId, Type, Subject, Description, ...}: stores the feedback.
        b.route("InsertFeedBackDetail", r -> {
            if (b.row("students", "StudentId", r.param("StudentId")) == null
                    || r.param("Subject").isEmpty() || r.param("Description").isEmpty()) {
                return Backend.status(false, "Unknown student, or no subject or description");
            }
            JsonObject feedback = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                feedback.addProperty(e.getKey(), e.getValue());
            }
            b.table("feedback").add(feedback);
            return Backend.status(true, "Thank you for your feedback");
        });
    }
}
