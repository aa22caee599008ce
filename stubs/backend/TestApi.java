package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend, test part (seed data tests.json): test packages and their tests, sections,
 * questions with their answer key, instructions and versions; it keeps the answers a student saves
 * while taking a test and the tests submitted, and marks a submission against the answer key for
 * the result list and the result download (summary, section-wise figures, question analysis).
 * A response is "questionId-optId,optId;questionId-...".
 */
class TestApi {

    private static final Pattern IMAGE = Pattern.compile("src=\"([^\"]+)\"");

    static void install(final Backend b) {
        b.seed("tests.json");

        // GET GetListOfTestPackageForAndroid?StudentId= : the packages allotted to the student.
        b.route("GetListOfTestPackageForAndroid", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement p : b.table("testpackages")) {
                if (allotted(p.getAsJsonObject(), r.param("StudentId"))) {
                    reply.add(strip(p.getAsJsonObject(), "Students"));
                }
            }
            return reply;
        });

        // GET GetTestNamedetailbyTestpackageIdForAndroid?TestPackageId=&StudentId= : the package's
        // tests the student has still to take.
        b.route("GetTestNamedetailbyTestpackageIdForAndroid",
                r -> openTests(b, r.param("StudentId"), r.param("TestPackageId")));

        // GET GetTestListForMobileAppNew?StudentId= : the student's tests that are in no package.
        b.route("GetTestListForMobileAppNew", r -> openTests(b, r.param("StudentId"), "0"));

        // GET GetTestVersion?TestId= : [{TestId, Version}].
        b.route("GetTestVersion", r -> {
            JsonObject test = b.row("tests", "TestID", r.param("TestId"));
            JsonObject version = new JsonObject();
            version.addProperty("TestId", r.param("TestId"));
            version.add("Version", test == null ? null : test.get("TestVersion"));
            return Backend.array(version);
        });

        // GET GetTestInstruction?TestID=&StudentId= : name, duration, instruction, section timing.
        b.route("GetTestInstruction", r -> {
            JsonObject test = b.row("tests", "TestID", r.param("TestID"));
            if (test == null) {
                return new JsonArray();
            }
            JsonObject o = new JsonObject();
            o.add("TestId", test.get("TestID"));
            o.add("TestName", test.get("TestName"));
            o.add("Instruction", test.get("Instruction"));
            o.add("TestDurationInMinutes", test.get("TestDurationMinutes"));
            o.add("EnableSecTime", test.get("EnableSecTime"));
            return Backend.array(o);
        });

        // GET GetTestSection?TestID= : the sections of the test.
        b.route("GetTestSection", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement s : b.rows("sections", "TestID", r.param("TestID"))) {
                reply.add(strip(s.getAsJsonObject(), "TestID"));
            }
            return reply;
        });

        // GET GetImageUrlBySectionId?SectionId= : the images the section's questions show.
        b.route("GetImageUrlBySectionId", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement q : b.rows("questions", "SectionId", r.param("SectionId"))) {
                Matcher m = IMAGE.matcher(q.getAsJsonObject().get("BodyText").getAsString());
                while (m.find()) {
                    JsonObject url = new JsonObject();
                    url.addProperty("ImgUrl", m.group(1));
                    reply.add(url);
                }
            }
            return reply;
        });

        // GET GetTestQuestions?TestID=&SectionId=&StudentId= : the questions, without the key and
        // the explanation; Options is the options' JSON text.
        b.route("GetTestQuestions", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : b.rows("questions", "SectionId", r.param("SectionId"))) {
                JsonObject q = strip(e.getAsJsonObject(), "Expl", "ExplHindi", "Marks");
                JsonArray options = new JsonArray();
                for (JsonElement o : q.getAsJsonArray("Options")) {
                    options.add(strip(o.getAsJsonObject(), "IsAnswer"));
                }
                q.addProperty("Options", options.toString());
                reply.add(q);
            }
            return reply;
        });

        // POST SaveTestResponse {StudentId, TestId, Response, TimeLeft}: keeps the answers so far.
        b.route("SaveTestResponse", r -> {
            if (b.row("tests", "TestID", r.param("TestId")) == null) {
                return Backend.status(false, "Unknown test");
            }
            JsonObject saved = null;
            for (JsonElement s : b.rows("responses", "TestId", r.param("TestId"))) {
                if (s.getAsJsonObject().get("StudentId").getAsString().equals(r.param("StudentId"))) {
                    saved = s.getAsJsonObject();
                }
            }
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("StudentId", r.param("StudentId"));
                saved.addProperty("TestId", r.param("TestId"));
                b.table("responses").add(saved);
            }
            saved.addProperty("Response", r.param("Response"));
            saved.addProperty("TimeLeft", r.param("TimeLeft"));
            return Backend.status(true, "Response saved");
        });

        // POST SubmitTestNew {StudentId, TestId, Response}: submits the test, once.
        b.route("SubmitTestNew", r -> {
            if (b.row("tests", "TestID", r.param("TestId")) == null) {
                return Backend.status(false, "Unknown test");
            }
            if (submission(b, r.param("TestId"), r.param("StudentId")) != null) {
                return Backend.status(false, "Test already submitted");
            }
            JsonObject s = new JsonObject();
            s.addProperty("StudentId", r.param("StudentId"));
            s.addProperty("TestId", r.param("TestId"));
            s.addProperty("Response", r.param("Response"));
            b.table("submissions").add(s);
            return Backend.status(true, "Test submitted");
        });

        // GET GetResultListForMobileApp?StudentId= : the student's results.
        b.route("GetResultListForMobileApp", r -> results(b, r.param("StudentId"), null));

        // GET GetResultListByPackageID?StudentId=&PackageId= : the student's results in a package.
        b.route("GetResultListByPackageID", r -> results(b, r.param("StudentId"), r.param("PackageId")));

        // GET GetResultSummaryData?TestID=&StudentId= : the result of one submitted test.
        b.route("GetResultSummaryData", r -> {
            JsonObject s = submission(b, r.param("TestID"), r.param("StudentId"));
            return s == null ? new JsonArray() : Backend.array(summary(b, s));
        });

        // GET GetTestSectionWiseSummary?TestID=&StudentId= : the result of each section.
        b.route("GetTestSectionWiseSummary", r -> {
            JsonArray reply = new JsonArray();
            JsonObject mine = submission(b, r.param("TestID"), r.param("StudentId"));
            if (mine == null) {
                return reply;
            }
            for (JsonElement e : b.rows("sections", "TestID", r.param("TestID"))) {
                String sectionId = e.getAsJsonObject().get("ID").getAsString();
                int[] your = mark(b, mine, sectionId);
                double high = 0;
                double sum = 0;
                int count = 0;
                for (JsonElement other : b.rows("submissions", "TestId", r.param("TestID"))) {
                    int[] m = mark(b, other.getAsJsonObject(), sectionId);
                    high = Math.max(high, m[3]);
                    sum += m[3];
                    count++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("SectionId", sectionId);
                o.add("Name", e.getAsJsonObject().get("Name"));
                o.addProperty("Correct", your[0]);
                o.addProperty("InCorrect", your[1]);
                o.addProperty("PartialCorrect", 0);
                o.addProperty("Left", your[2]);
                o.addProperty("Total", your[0] + your[1] + your[2]);
                o.addProperty("High", high);
                o.addProperty("Average", sum / count);
                o.addProperty("Your", your[3]);
                o.addProperty("CutOffStatus", "NA");
                o.addProperty("Rank", rank(b, mine, sectionId)[0]);
                o.addProperty("Percentile", rank(b, mine, sectionId)[1]);
                o.addProperty("Aptitude", "NA");
                reply.add(o);
            }
            return reply;
        });

        // GET GetQuestionAnalysis?TestID=&StudentId=&SectionId= : the section's questions with the
        // key, the student's answer and its status (0 unattempted, 1 correct, 2 incorrect).
        b.route("GetQuestionAnalysis", r -> {
            JsonArray reply = new JsonArray();
            JsonObject mine = submission(b, r.param("TestID"), r.param("StudentId"));
            if (mine == null) {
                return reply;
            }
            for (JsonElement e : b.rows("questions", "SectionId", r.param("SectionId"))) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                Set<String> chosen = chosen(mine, q.get("QuestionId").getAsString());
                Set<String> key = key(q);
                StringBuilder answer = new StringBuilder();
                for (JsonElement o : q.getAsJsonArray("Options")) {
                    if (o.getAsJsonObject().get("IsAnswer").getAsBoolean()) {
                        answer.append(answer.length() == 0 ? "" : ", ").append(o.getAsJsonObject().get("OptionText").getAsString());
                    }
                }
                q.addProperty("Options", q.getAsJsonArray("Options").toString());
                q.addProperty("UserAnswer", String.join(",", chosen));
                q.addProperty("AnswerStatus", chosen.isEmpty() ? 0 : chosen.equals(key) ? 1 : 2);
                q.addProperty("AnsText", answer.toString());
                q.remove("Marks");
                q.remove("SectionId");
                reply.add(q);
            }
            return reply;
        });
    }

    /** The tests of a package (or "0": of none) allotted to the student and not yet submitted. */
    private static JsonArray openTests(Backend b, String studentId, String packageId) {
        JsonArray reply = new JsonArray();
        for (JsonElement t : b.rows("tests", "PackageId", packageId)) {
            JsonObject test = t.getAsJsonObject();
            if (allotted(test, studentId) && submission(b, test.get("TestID").getAsString(), studentId) == null) {
                JsonObject o = strip(test, "Students", "Instruction", "EnableSecTime");
                o.addProperty("StudentID", studentId);
                reply.add(o);
            }
        }
        return reply;
    }

    private static JsonArray results(Backend b, String studentId, String packageId) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : b.table("submissions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject test = b.row("tests", "TestID", s.get("TestId").getAsString());
            if (s.get("StudentId").getAsString().equals(studentId)
                    && (packageId == null || test.get("PackageId").getAsString().equals(packageId))) {
                reply.add(result(b, s));
            }
        }
        return reply;
    }

    /** The figures of a submission: marks, counts, rank and percentile among the test's takers. */
    private static JsonObject result(Backend b, JsonObject s) {
        JsonObject test = b.row("tests", "TestID", s.get("TestId").getAsString());
        JsonObject pkg = b.row("testpackages", "TestPackageId", test.get("PackageId").getAsString());
        int[] m = mark(b, s, null);
        int[] rank = rank(b, s, null);
        JsonObject o = new JsonObject();
        o.add("TestID", test.get("TestID"));
        o.add("TestName", test.get("TestName"));
        o.add("PackageId", test.get("PackageId"));
        o.addProperty("PackageName", pkg == null ? "Other Tests" : pkg.get("PackageName").getAsString());
        o.addProperty("Marks", String.valueOf(m[3]));
        o.addProperty("TotalCorrect", String.valueOf(m[0]));
        o.addProperty("TotalInCorrect", String.valueOf(m[1]));
        o.addProperty("UnAttempted", String.valueOf(m[2]));
        o.add("MaximumMarks", test.get("MaximumMarks"));
        o.add("TotalQuestion", test.get("TotalQuestion"));
        o.addProperty("Rank", String.valueOf(rank[0]));
        o.addProperty("Percentile", String.valueOf(rank[1]));
        o.add("MappedUrl", test.get("MappedUrl"));
        o.addProperty("ShowSummary", true);
        o.addProperty("ShowTopicAnalysis", true);
        o.addProperty("ShowQuestionAnalysis", true);
        return o;
    }

    /** The result with the figures of the result screen's summary; no test here has a cut-off. */
    private static JsonObject summary(Backend b, JsonObject s) {
        JsonObject o = result(b, s);
        JsonObject test = b.row("tests", "TestID", s.get("TestId").getAsString());
        int[] m = mark(b, s, null);
        o.add("TotalDurationInMinutes", test.get("TestDurationMinutes"));
        o.addProperty("Percentage", String.valueOf(100.0 * m[3] / test.get("MaximumMarks").getAsInt()));
        o.add("OverallRank", o.get("Rank"));
        o.add("CutOffStatus", JsonNull.INSTANCE);
        o.addProperty("CorrectAns", m[0]);
        o.addProperty("PartialCorrectAns", 0);
        o.addProperty("IncorrectAns", m[1]);
        o.addProperty("Attempted", m[0] + m[1]);
        o.addProperty("WeightedAttempt", m[4]);
        o.addProperty("WeightedUnAttempt", m[5]);
        return o;
    }

    /**
     * {correct, incorrect, unattempted, marks, marks of the attempted questions, marks of the
     * unattempted ones} of a submission, in one section or all (null).
     */
    private static int[] mark(Backend b, JsonObject s, String sectionId) {
        int[] m = new int[6];
        for (JsonElement e : b.rows("sections", "TestID", s.get("TestId").getAsString())) {
            String id = e.getAsJsonObject().get("ID").getAsString();
            if (sectionId != null && !sectionId.equals(id)) {
                continue;
            }
            for (JsonElement q : b.rows("questions", "SectionId", id)) {
                JsonObject question = q.getAsJsonObject();
                Set<String> chosen = chosen(s, question.get("QuestionId").getAsString());
                m[chosen.isEmpty() ? 5 : 4] += question.get("Marks").getAsInt();
                if (chosen.isEmpty()) {
                    m[2]++;
                } else if (chosen.equals(key(question))) {
                    m[0]++;
                    m[3] += question.get("Marks").getAsInt();
                } else {
                    m[1]++;
                }
            }
        }
        return m;
    }

    /** {rank, percentile}: 1 + the takers with more marks; the share of takers with no more. */
    private static int[] rank(Backend b, JsonObject s, String sectionId) {
        int mine = mark(b, s, sectionId)[3];
        int above = 0;
        int notAbove = 0;
        JsonArray all = b.rows("submissions", "TestId", s.get("TestId").getAsString());
        for (JsonElement other : all) {
            if (mark(b, other.getAsJsonObject(), sectionId)[3] > mine) {
                above++;
            } else {
                notAbove++;
            }
        }
        return new int[]{above + 1, 100 * notAbove / all.size()};
    }

    private static Set<String> key(JsonObject question) {
        Set<String> key = new TreeSet<>();
        for (JsonElement o : question.getAsJsonArray("Options")) {
            if (o.getAsJsonObject().get("IsAnswer").getAsBoolean()) {
                key.add(o.getAsJsonObject().get("OptId").getAsString());
            }
        }
        return key;
    }

    /** The options a submission chose for a question. */
    private static Set<String> chosen(JsonObject s, String questionId) {
        Set<String> chosen = new TreeSet<>();
        for (String answer : s.get("Response").getAsString().split(";")) {
            int dash = answer.indexOf('-');
            if (dash > 0 && answer.substring(0, dash).trim().equals(questionId)) {
                for (String opt : answer.substring(dash + 1).split(",")) {
                    if (!opt.trim().isEmpty()) {
                        chosen.add(opt.trim());
                    }
                }
            }
        }
        return chosen;
    }

    private static JsonObject submission(Backend b, String testId, String studentId) {
        for (JsonElement s : b.rows("submissions", "TestId", testId)) {
            if (s.getAsJsonObject().get("StudentId").getAsString().equals(studentId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean allotted(JsonObject row, String studentId) {
        return new HashSet<>(Arrays.asList(row.get("Students").getAsString().split(","))).contains(studentId);
    }

    private static JsonObject strip(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }
}
