package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in backend, forum part (seed data forum.json): the student's forum identity, categories
 * and sub-categories, the four thread lists a page at a time, a thread with its replies, and new
 * threads, replies, likes and abuse reports, which are kept. The practice threads of the seed are
 * made here from their template. PageNo counts from 0.
 */
class ForumApi {

    static void install(final Backend b) {
        b.seed("forum.json");
        for (JsonElement t : b.table("practiceThreads")) {
            JsonObject template = t.getAsJsonObject();
            for (int n = 1; n <= template.get("Count").getAsInt(); n++) {
                JsonObject thread = template.deepCopy();
                thread.remove("Count");
                thread.addProperty("ThreadId", 100 + n);
                thread.addProperty("Title", String.format(template.get("Title").getAsString(), n));
                thread.addProperty("Content", String.format(template.get("Content").getAsString(), n));
                thread.addProperty("CreatedDate", format(parse(template.get("CreatedDate").getAsString()) + n * 3600000L));
                b.table("threads").add(thread);
            }
        }

        // GET ValidateUserInfo?StudentId= : the student's forum user, made on the first call.
        b.route("ValidateUserInfo", r -> {
            JsonObject user = b.row("forumUsers", "StudentId", r.param("StudentId"));
            if (user == null) {
                JsonObject student = b.row("students", "StudentId", r.param("StudentId"));
                if (student == null) {
                    return Backend.status(false, "Unknown student");
                }
                user = new JsonObject();
                user.addProperty("UserId", String.valueOf(nextId(b.table("forumUsers"), "UserId")));
                user.addProperty("StudentId", r.param("StudentId"));
                user.addProperty("FullName", student.get("FullName").getAsString());
                user.addProperty("ImageName", "");
                b.table("forumUsers").add(user);
            }
            JsonObject reply = Backend.status(true, "Valid user");
            reply.add("UserId", user.get("UserId"));
            return reply;
        });

        b.route("GetCategory", r -> b.table("categories"));

        // GET GetSubCategory?CategoryId= : the category's sub-categories.
        b.route("GetSubCategory", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement s : b.rows("subcategories", "CategoryId", r.param("CategoryId"))) {
                JsonObject sub = s.getAsJsonObject().deepCopy();
                sub.add("CategoryName", b.row("categories", "CategoryId", r.param("CategoryId")).get("CategoryName"));
                reply.add(sub);
            }
            return reply;
        });

        // GET the four lists ?UserId=&PageSize=&PageNo= : one page of threads as the user sees them.
        b.route("GetAllThreads", r -> page(b, r, threads(b, null), null));
        b.route("GetAllThreadsOfUser", r -> page(b, r, threads(b, r.param("UserId")), "CreatedDate"));
        b.route("GetAllRecentThreads", r -> page(b, r, threads(b, null), "CreatedDate"));
        b.route("GetAllRecentThreadActivity", r -> page(b, r, threads(b, null), "LastActivity"));

        // GET GetPostReplyByThreadId?ThreadId=&UserId= : the thread with its replies, nested.
        b.route("GetPostReplyByThreadId", r -> {
            JsonObject thread = b.row("threads", "ThreadId", r.param("ThreadId"));
            if (thread == null) {
                return Backend.status(false, "No such thread");
            }
            JsonObject detail = threadBean(b, thread, r.param("UserId"));
            detail.add("lstPostReply", replies(b, thread.get("ThreadId").getAsString(), "0", r.param("UserId")));
            return detail;
        });

        // POST PostManageThread {Title, Content, CategoryId, SubCategoryId, UserId}: a new thread.
        b.route("PostManageThread", r -> {
            JsonObject sub = b.row("subcategories", "SubCategoryId", r.param("SubCategoryId"));
            if (b.row("forumUsers", "UserId", r.param("UserId")) == null || sub == null
                    || !sub.get("CategoryId").getAsString().equals(r.param("CategoryId")) || r.param("Title").trim().isEmpty()) {
                return Backend.status(false, "Give a title, a category and a sub-category");
            }
            if (!sub.get("EnableThread").getAsBoolean()) {
                return Backend.status(false, "New threads are closed in this sub-category");
            }
            JsonObject thread = new JsonObject();
            thread.addProperty("ThreadId", nextId(b.table("threads"), "ThreadId"));
            thread.addProperty("Title", r.param("Title"));
            thread.addProperty("Content", r.param("Content"));
            thread.addProperty("CategoryId", sub.get("CategoryId").getAsInt());
            thread.addProperty("SubCategoryId", sub.get("SubCategoryId").getAsInt());
            thread.addProperty("CreatedBy", r.param("UserId"));
            thread.addProperty("CreatedDate", now());
            b.table("threads").add(thread);
            JsonObject reply = Backend.status(true, "Thread posted");
            reply.add("ThreadId", thread.get("ThreadId"));
            return reply;
        });

        // POST managepost {ThreadId, ParentId, PostText, UserId}: a reply to the thread (ParentId 0) or to a reply.
        b.route("managepost", r -> {
            JsonObject parent = b.row("posts", "ID", r.param("ParentId"));
            boolean parentOk = r.param("ParentId").equals("0") || parent != null
                    && parent.get("ThreadID").getAsString().equals(r.param("ThreadId"));
            if (b.row("threads", "ThreadId", r.param("ThreadId")) == null || !parentOk
                    || b.row("forumUsers", "UserId", r.param("UserId")) == null || r.param("PostText").trim().isEmpty()) {
                return Backend.status(false, "Nothing to post");
            }
            JsonObject post = new JsonObject();
            post.addProperty("ID", nextId(b.table("posts"), "ID"));
            post.addProperty("ThreadID", Integer.parseInt(r.param("ThreadId")));
            post.addProperty("ParentID", Integer.parseInt(r.param("ParentId")));
            post.addProperty("PostText", r.param("PostText"));
            post.addProperty("PostedBy", r.param("UserId"));
            post.addProperty("CreatedDate", now());
            b.table("posts").add(post);
            return Backend.status(true, "Reply posted");
        });

        // POST likepost {ThreadId, PostId, UserId}: likes the thread (PostId 0) or a reply, or takes the like back.
        b.route("likepost", r -> {
            JsonObject like = null;
            for (JsonElement l : likes(b, r.param("ThreadId"), r.param("PostId"))) {
                if (l.getAsJsonObject().get("UserId").getAsString().equals(r.param("UserId"))) {
                    like = l.getAsJsonObject();
                }
            }
            if (like != null) {
                b.table("likes").remove(like);
            } else {
                like = new JsonObject();
                like.addProperty("UserId", r.param("UserId"));
                like.addProperty("ThreadId", Integer.parseInt(r.param("ThreadId")));
                like.addProperty("PostId", Integer.parseInt(r.param("PostId")));
                b.table("likes").add(like);
            }
            JsonObject reply = Backend.status(true, "Saved");
            reply.addProperty("Like", liked(b, r.param("ThreadId"), r.param("PostId"), r.param("UserId")));
            reply.addProperty("CountLike", likes(b, r.param("ThreadId"), r.param("PostId")).size());
            return reply;
        });

        // POST reportabuse {ThreadId, PostId, UserId}: the user reports a reply, once.
        b.route("reportabuse", r -> {
            if (reported(b, r.param("PostId"), r.param("UserId")) == 1) {
                return Backend.status(false, "Already reported");
            }
            JsonObject report = new JsonObject();
            report.addProperty("UserId", r.param("UserId"));
            report.addProperty("ThreadId", Integer.parseInt(r.param("ThreadId")));
            report.addProperty("PostId", Integer.parseInt(r.param("PostId")));
            b.table("reports").add(report);
            return Backend.status(true, "Reported to the moderators");
        });
    }

    /** The threads, or those the user started, each with its LastActivity. */
    private static List<JsonObject> threads(Backend b, String createdBy) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : b.table("threads")) {
            JsonObject thread = t.getAsJsonObject();
            if (createdBy == null || thread.get("CreatedBy").getAsString().equals(createdBy)) {
                String last = thread.get("CreatedDate").getAsString();
                for (JsonElement p : b.rows("posts", "ThreadID", thread.get("ThreadId").getAsString())) {
                    String date = p.getAsJsonObject().get("CreatedDate").getAsString();
                    last = date.compareTo(last) > 0 ? date : last;
                }
                JsonObject copy = thread.deepCopy();
                copy.addProperty("LastActivity", last);
                list.add(copy);
            }
        }
        return list;
    }

    /** One page of the threads, newest first by the field given (else in ThreadId order). */
    private static JsonArray page(Backend b, Backend.Request r, List<JsonObject> threads, final String newestBy) {
        if (newestBy != null) {
            Collections.sort(threads, Comparator.comparing((JsonObject t) -> t.get(newestBy).getAsString()).reversed());
        }
        int size = r.param("PageSize").isEmpty() ? 30 : Integer.parseInt(r.param("PageSize"));
        int from = (r.param("PageNo").isEmpty() ? 0 : Integer.parseInt(r.param("PageNo"))) * size;
        JsonArray reply = new JsonArray();
        for (int i = from; i < Math.min(from + size, threads.size()); i++) {
            reply.add(threadBean(b, threads.get(i), r.param("UserId")));
        }
        return reply;
    }

    /** A thread with its names, counts and the user's like, in the fields of the app's beans. */
    private static JsonObject threadBean(Backend b, JsonObject thread, String userId) {
        JsonObject bean = thread.deepCopy();
        String id = thread.get("ThreadId").getAsString();
        JsonObject author = b.row("forumUsers", "UserId", thread.get("CreatedBy").getAsString());
        bean.add("FullName", author.get("FullName"));
        bean.add("ImageName", author.get("ImageName"));
        bean.add("CategoryName", b.row("categories", "CategoryId", thread.get("CategoryId").getAsString()).get("CategoryName"));
        bean.add("SubCategoryName", b.row("subcategories", "SubCategoryId", thread.get("SubCategoryId").getAsString()).get("SubCategoryName"));
        bean.addProperty("TotalPost", b.rows("posts", "ThreadID", id).size());
        bean.addProperty("Like", liked(b, id, "0", userId));
        bean.addProperty("CountLike", likes(b, id, "0").size());
        bean.addProperty("Active", true);
        return bean;
    }

    /** The replies to a thread (parent "0") or to a reply, each with its own replies. */
    private static JsonArray replies(Backend b, String threadId, String parentId, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement p : b.rows("posts", "ThreadID", threadId)) {
            JsonObject post = p.getAsJsonObject();
            if (post.get("ParentID").getAsString().equals(parentId)) {
                JsonObject bean = post.deepCopy();
                String id = post.get("ID").getAsString();
                JsonObject author = b.row("forumUsers", "UserId", post.get("PostedBy").getAsString());
                bean.add("CreatedBy", post.get("PostedBy"));
                bean.add("FullName", author.get("FullName"));
                bean.add("ImageName", author.get("ImageName"));
                bean.addProperty("Like", liked(b, threadId, id, userId));
                bean.addProperty("CountLike", likes(b, threadId, id).size());
                bean.addProperty("ReportAbuse", reported(b, id, userId));
                bean.addProperty("Active", true);
                bean.add("lstChildPostReply", replies(b, threadId, id, userId));
                list.add(bean);
            }
        }
        return list;
    }

    private static JsonArray likes(Backend b, String threadId, String postId) {
        JsonArray found = new JsonArray();
        for (JsonElement l : b.rows("likes", "ThreadId", threadId)) {
            if (l.getAsJsonObject().get("PostId").getAsString().equals(postId)) {
                found.add(l);
            }
        }
        return found;
    }

    private static int liked(Backend b, String threadId, String postId, String userId) {
        for (JsonElement l : likes(b, threadId, postId)) {
            if (l.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                return 1;
            }
        }
        return 0;
    }

    private static int reported(Backend b, String postId, String userId) {
        for (JsonElement r : b.rows("reports", "PostId", postId)) {
            if (r.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                return 1;
            }
        }
        return 0;
    }

    private static int nextId(JsonArray table, String field) {
        int max = 0;
        for (JsonElement row : table) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String format(long time) {
        return dateFormat().format(new Date(time));
    }

    private static long parse(String date) {
        try {
            return dateFormat().parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
