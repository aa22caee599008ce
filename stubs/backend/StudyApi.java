package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend, study material part (seed data study.json): booklets with each student's
 * reading, their chapters, the chapters' content items and their text, and the chapters'
 * revision tests (sections, questions, version over SOAP, submission).
 */
class StudyApi {

    private static final Pattern IMAGE = Pattern.compile("<img[^>]*src=\"([^\"]+)\"");

    /** [{ImageUrl}] of the images in a content text (the current affairs' items use it too). */
    static JsonArray images(String content) {
        JsonArray reply = new JsonArray();
        Matcher m = IMAGE.matcher(content);
        while (m.find()) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageUrl", m.group(1));
            reply.add(image);
        }
        return reply;
    }

    static void install(final Backend b) {
        b.seed("study.json");

        // GET GetEookletVersion : {EbookVersion} of the booklet list.
        b.route("GetEookletVersion", r -> b.table("ebookletVersion").get(0));

        // GET GetEBookLetDetailForAndroid?StudentId= : every booklet with that student's reading.
        b.route("GetEBookLetDetailForAndroid", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : b.table("booklets")) {
                JsonObject booklet = e.getAsJsonObject().deepCopy();
                JsonObject read = null;
                for (JsonElement s : b.rows("bookletReads", "StudentId", r.param("StudentId"))) {
                    if (s.getAsJsonObject().get("EBookletId").getAsString().equals(booklet.get("EBookletId").getAsString())) {
                        read = s.getAsJsonObject();
                    }
                }
                booklet.addProperty("TotalReadContent", read == null ? "0" : read.get("TotalReadContent").getAsString());
                booklet.addProperty("ReadStatus", read == null ? 0 : read.get("ReadStatus").getAsInt());
                booklet.addProperty("RecentReadDate", read == null ? "" : read.get("RecentReadDate").getAsString());
                reply.add(booklet);
            }
            return reply;
        });

        // GET GetChapterDetailAsPerEbookletForAndroid?EbookletId= : the booklet's chapters.
        b.route("GetChapterDetailAsPerEbookletForAndroid", r -> b.rows("chapters", "EbookletId", r.param("EbookletId")));

        // GET GetContentByChapterid?ChapterId= : the chapter's content items.
        b.route("GetContentByChapterid", r -> b.rows("contents", "ChapterID", r.param("ChapterId")));

        // GET GetContentDescriptionAsPerContentId?ContentId= : {Content} of an item ("" if none).
        b.route("GetContentDescriptionAsPerContentId", r -> {
            JsonObject text = b.row("contentText", "ContentId", r.param("ContentId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("Content", text == null ? "" : text.get("Content").getAsString());
            return reply;
        });

        // GET GetImageUrlByContentId?ContentId= : [{ImageUrl}] of the images in an item's text.
        b.route("GetImageUrlByContentId", r -> {
            JsonObject text = b.row("contentText", "ContentId", r.param("ContentId"));
            return images(text == null ? "" : text.get("Content").getAsString());
        });

        // The revision tests' calls share their names with other tests' calls: a test not in
        // revisionTests is passed on to the handler installed before this part, if any.
        final Backend.Handler otherSections = b.handler("GetTestSection");
        final Backend.Handler otherQuestions = b.handler("GetTestQuestions");
        final Backend.Handler otherSubmit = b.handler("SubmitTestNew");

        // GET GetTestSection?TestID= : [{ID, Name, Instruction}] of a revision test.
        b.route("GetTestSection", r -> isRevisionTest(b, r.param("TestID")) || otherSections == null
                ? b.rows("revisionSections", "TestID", r.param("TestID")) : otherSections.handle(r));

        // GET GetTestQuestions?TestID=&SectionId= : the questions of a revision test's section.
        b.route("GetTestQuestions", r -> {
            if (!isRevisionTest(b, r.param("TestID")) && otherQuestions != null) {
                return otherQuestions.handle(r);
            }
            return b.rows("revisionQuestions", "SectionId", r.param("SectionId"));
        });

        // POST SubmitTestNew {StudentId, TestId, Response} : stores a revision test's answers.
        b.route("SubmitTestNew", r -> {
            if (!isRevisionTest(b, r.param("TestId")) && otherSubmit != null) {
                return otherSubmit.handle(r);
            }
            if (!isRevisionTest(b, r.param("TestId")) || r.param("StudentId").isEmpty()) {
                return Backend.status(false, "Unknown test or student");
            }
            JsonObject row = new JsonObject();
            row.addProperty("StudentId", r.param("StudentId"));
            row.addProperty("TestId", r.param("TestId"));
            row.addProperty("Response", r.param("Response"));
            b.table("revisionSubmissions").add(row);
            return Backend.status(true, "Test submitted successfully");
        });

        // SOAP POST AndroidService.asmx, GetTestVersion(TestId) : the revision test's version.
        b.route("AndroidService.asmx", r -> {
            Matcher method = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(r.body);
            Matcher testId = Pattern.compile("<TestId[^>]*>([^<]*)</TestId>").matcher(r.body);
            JsonObject test = method.find() && method.group(1).equals("GetTestVersion") && testId.find()
                    ? b.row("revisionTests", "TestId", testId.group(1)) : null;
            String body = test == null
                    ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown test or method</faultstring></soap:Fault>"
                    : "<GetTestVersionResponse xmlns=\"http://tempuri.org/\"><GetTestVersionResult>"
                    + test.get("Version").getAsString() + "</GetTestVersionResult></GetTestVersionResponse>";
            return Backend.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + body + "</soap:Body></soap:Envelope>");
        });
    }

    private static boolean isRevisionTest(Backend b, String testId) {
        return b.row("revisionTests", "TestId", testId.trim()) != null;
    }
}
