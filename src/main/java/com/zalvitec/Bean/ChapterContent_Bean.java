package com.zalvitec.Bean;

/**
 * One content item (html, file or video) of a chapter, as stored in Booklet_chptrcontenttbl.
 */
public class ChapterContent_Bean {
    public int contentid, chapterid, contenttypeid;
    public String contenttitle, content, contentdescription, contenttype, downloadlink, videourl, embededcode,
            fileNameLink, createDate, contentimage, contentVersion;
}
