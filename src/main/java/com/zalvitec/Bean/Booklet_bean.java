/*
 * Holds one booklet's descriptive and reading-progress data as plain fields with get/set pairs.
 * All counts and dates are kept as String, not as parsed numbers or date types. Being Serializable
 * with only String and int fields, an instance can be written whole through Java serialization. No
 * method here validates or converts a value, so callers handle any parsing of the count strings,
 * and a null or empty argument is stored as given.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class Booklet_bean implements Serializable {

    private String bookletid;
    private String bookletname;
    private String bookletimage;
    private String chapterversion;
    private String readDateTime;
    /**
     * Starts at "0", so getTotalReadContent returns a numeric-looking string rather than null
     * before any setter runs; its accessor pair is named TotalReadContent, not after this field.
     */
    private String readcontact = "0";
    private String Totalchapters;
    private String Totalhtml;
    private String Totalfile;
    private String Totalvideo;
    private String createdate;
    private String descrip;

    /**
     * An int, so it reads 0 until setReadStatus is called.
     */
    private int readStatus;

    /**
     * Public yet also exposed through getRecentReadDate and setRecentReadDate, so a write through
     * either path changes the same value.
     */
    public String recentreaddate;
    /**
     * Public with no accessor; only direct field access reads or sets it.
     */
    public String ExamGroupID;

    public String getTotalchapters() {
        return Totalchapters;
    }

    public void setTotalchapters(String totalchapters) {
        Totalchapters = totalchapters;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getRecentReadDate() {
        return recentreaddate;
    }

    public void setRecentReadDate(String recentreaddate) {
        this.recentreaddate = recentreaddate;
    }

    public String getTotalhtml() {
        return Totalhtml;
    }

    public void setTotalhtml(String totalhtml) {
        Totalhtml = totalhtml;
    }

    public String getTotalfile() {
        return Totalfile;
    }

    public void setTotalfile(String totalfile) {
        Totalfile = totalfile;
    }

    public String getTotalvideo() {
        return Totalvideo;
    }

    public void setTotalvideo(String totalvideo) {
        Totalvideo = totalvideo;
    }

    public String getBookletid() {
        return bookletid;
    }

    public void setBookletid(String bookletid) {
        this.bookletid = bookletid;
    }

    public String getBookletname() {
        return bookletname;
    }

    public void setBookletname(String bookletname) {
        this.bookletname = bookletname;
    }

    public String getBookletimage() {
        return bookletimage;
    }

    public void setBookletimage(String bookletimage) {
        this.bookletimage = bookletimage;
    }

    public String getChapterversion() {
        return chapterversion;
    }

    public void setChapterversion(String chapterversion) {
        this.chapterversion = chapterversion;
    }

    public String getTotalReadContent() {
        return readcontact;
    }

    public void setTotalReadContent(String readcontact) {
        this.readcontact = readcontact;
    }

    public String getReadDateTime() {
        return readDateTime;
    }

    public void setReadDateTime(String readDateTime) {
        this.readDateTime = readDateTime;
    }


    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

}
