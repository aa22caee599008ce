/*
 * Describes one content item within a chapter and booklet, with titles, descriptions, links, embed
 * code and flags. Every field except ContentID is a String, so flags such as IsActive and
 * EnableAndroid have to be compared as text.
 */
package com.zalvitec.Bean;

public class Videolist_Bean {
    public String ChapterID;
    public String ContentTitle;
    public String ContentDescription;
    public String IsActive;
    public String CreateDate;
    public String ContentType;
    public String EnableAndroid;
    public String ContentVersion;
    public String ContentCoverImage;
    public String Partnerid;
    public String ChapterActiveTill;
    public String ChapterName;
    public String ChapterCoverImage;
    public String ChapterDescription;
    public String EBookletId;
    public String EbookName;
    public String FileNames;
    public String VideoUrl;
    public int ContentID;
    public String Content;
    public String DownloadLink;
    public String TestId;
    public String contenttypeid;
    public String ReadThisContent;
    public String EmbededCode;
}
