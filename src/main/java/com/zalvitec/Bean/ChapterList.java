/*
 * Carries one chapter's details as public fields, mostly counts held as int, with dates, flags and
 * the version held as String. Only chaptername and chapterid have accessors; every other field is
 * read and written directly. Being Serializable, an instance can be passed whole through Java
 * serialization, and int fields read 0 until set.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class ChapterList implements Serializable {
    public int chapterid;
    public String chaptername, examGroupName, bookletid;
    public double price;
    public String chaptDesc;
    public String chapterimage;
    public int totalVideo;
    public int totalRead;
    public int fileSizes;
    public int totalFile;
    public int totalHtml;
    public int totalAssign;
    public int testid;
    public int totalUnread;
    public String isActive;
    public String contentversion;
    public String createDate;
    public String activeTill;
    public String chapterNotesLink;


    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }
}
