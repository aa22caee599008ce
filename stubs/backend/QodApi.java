package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, Question of the Day (seed data qod.json): the tabs, each tab's question of the
 * day and the students' answers. qod_questions rows carry DaysAgo, the day they are the question
 * of; qod_clock's DaysBack is the stand-in's day (0: today; a test may turn it back to replay the
 * questions of an earlier day).
 */
class QodApi {

    static void install(final Backend b) {
        b.seed("qod.json");

        // GET GetListOfQODTabs?PartnerId= : the partner's tabs.
        b.route("GetListOfQODTabs", r -> b.rows("qod_tabs", "PartnerId", r.param("PartnerId")));

        // GET GetGetQODQuestionClass?PartnerId=&TabID=<id,id,...>&StudentId= : the day's question
        // of each tab asked for, with AnswerId = the student's recorded answer ("0": none yet).
        b.route("GetGetQODQuestionClass", r -> {
            int day = b.table("qod_clock").get(0).getAsJsonObject().get("DaysBack").getAsInt();
            JsonArray reply = new JsonArray();
            for (String tab : r.param("TabID").split(",")) {
                for (JsonElement e : b.rows("qod_questions", "QODId", tab.trim())) {
                    JsonObject question = e.getAsJsonObject();
                    if (question.get("DaysAgo").getAsInt() != day) {
                        continue;
                    }
                    JsonObject q = question.deepCopy();
                    q.remove("DaysAgo");
                    JsonObject answer = response(b, q.get("QuestionId").getAsString(), r.param("StudentId"));
                    q.addProperty("AnswerId", answer == null ? "0" : answer.get("OptionId").getAsString());
                    reply.add(q);
                }
            }
            return reply;
        });

        // GET InsertQODResponce?TabID=&QID=&OptionId=<ids or text>&StudentId=&DeviceId= : records
        // the answer; a second answer of the same student to the same question is refused.
        b.route("InsertQODResponce", r -> {
            String qid = r.param("QID");
            String student = r.param("StudentId");
            if (b.row("qod_questions", "QuestionId", qid) == null || student.isEmpty() || r.param("OptionId").isEmpty()) {
                return Backend.array(Backend.status(false, "Unknown question, student or answer"));
            }
            if (response(b, qid, student) != null) {
                return Backend.array(Backend.status(false, "You have already submitted your response for this question"));
            }
            JsonObject row = new JsonObject();
            for (String field : new String[]{"TabID", "QID", "OptionId", "StudentId", "DeviceId"}) {
                row.addProperty(field, r.param(field));
            }
            b.table("qod_responses").add(row);
            return Backend.array(Backend.status(true, "Response saved"));
        });
    }

    /** The student's recorded answer to the question, or null. */
    private static JsonObject response(Backend b, String qid, String student) {
        for (JsonElement e : b.rows("qod_responses", "QID", qid)) {
            if (e.getAsJsonObject().get("StudentId").getAsString().equals(student)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
