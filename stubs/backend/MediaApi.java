package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, current affairs and TV (seed data media.json): the content items of the
 * current-affairs chapter (html, file, video) with their texts and images, and the videos of the
 * TV chapter. The content calls are shared with the study material: a call about a chapter or
 * item not in media.json is passed on to the handler installed before this part, if any.
 */
class MediaApi {

    static void install(final Backend b) {
        b.seed("media.json");
        final Backend.Handler otherContents = b.handler("GetContentByChapterid");
        final Backend.Handler otherText = b.handler("GetContentDescriptionAsPerContentId");
        final Backend.Handler otherImages = b.handler("GetImageUrlByContentId");

        // GET GetContentByChapterid?ChapterId=&StudentId= : the chapter's content items.
        b.route("GetContentByChapterid", r -> {
            JsonArray items = b.rows("mediaContents", "ChapterID", r.param("ChapterId"));
            return items.size() > 0 || otherContents == null ? items : otherContents.handle(r);
        });

        // GET GetContentDescriptionAsPerContentId?ContentId= : {Content} of an item.
        b.route("GetContentDescriptionAsPerContentId", r -> {
            JsonObject item = b.row("mediaContents", "ContentID", r.param("ContentId"));
            if (item == null && otherText != null) {
                return otherText.handle(r);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Content", item == null ? "" : item.get("Content").getAsString());
            return reply;
        });

        // GET GetImageUrlByContentId?PartnerId=&ContentId= : [{ImageUrl}] of the images in an
        // item's text.
        b.route("GetImageUrlByContentId", r -> {
            JsonObject item = b.row("mediaContents", "ContentID", r.param("ContentId"));
            if (item == null && otherImages != null) {
                return otherImages.handle(r);
            }
            return StudyApi.images(item == null ? "" : item.get("Content").getAsString());
        });

        // GET GetVideoListOfChapterContent?PartnerId=&StudentId=&chapter_id= : the chapter's
        // videos, all at once (the app asks for no page); [{Message: "No data found"}] for none.
        b.route("GetVideoListOfChapterContent", r -> {
            JsonArray videos = b.rows("mediaVideos", "ChapterID", r.param("chapter_id"));
            return videos.size() > 0 ? videos : Backend.array(Backend.status(false, "No data found"));
        });
    }
}
