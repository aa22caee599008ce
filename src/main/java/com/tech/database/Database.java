/*
 * Keeps the app's offline copy of server data in one SQLite file and hands it back as bean
 * objects. A nested SQLiteOpenHelper subclass creates the tables for a new file and migrates older
 * files step by step. The outer class holds one shared SQLiteDatabase handle that open() creates
 * or reopens and close() shuts. A few methods open and close around themselves, but most read or
 * write through that handle directly, so callers must call open() first and must not expect the
 * handle to stay open after a self-closing method. Inserts either bind positional SQL strings or
 * pass ContentValues with REPLACE on conflict, and readers copy cursor columns into beans,
 * unpacking some columns that hold several values joined by "####".
 */
package com.tech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalvitec.Activity.MainApplication;
import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterContent_Bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.Bean.Db_Bean;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.GcmNotification_Bean;
import com.zalvitec.Bean.Notification_db_bean;
import com.zalvitec.Bean.Profile_bd_bean;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.Result_db_bean;
import com.zalvitec.Bean.Schedulemodel;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.Bean.Thread_list_Bean;
import com.zalvitec.Bean.Videolist_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Each instance owns its own helper and handle over the same file, and its statement fields are
 * overwritten by whichever insert ran last, so one instance's state says nothing about another's.
 */
public class Database {

    private static final String TAG = "DataHelper";
    public static final String DEFAULT_TAB_ID = "abc@123";
    /**
     * Shared by nearly every method below. It stays null until the first open() or getThreadData
     * call, and close() leaves the closed object in place instead of setting it back to null.
     */
    private SQLiteDatabase db = null;
    private static final String DATABASE_NAME = "dheya.db";
    /**
     * SQLiteOpenHelper stores this number in the file. When a file carries a lower number,
     * OpenHelper.onUpgrade receives that number as oldVersion and applies every step whose bound
     * is above it.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * These names are spliced into the CREATE and INSERT strings and into the query and delete
     * calls. Changing one here changes the name only for files created afterwards, because no
     * upgrade step renames an existing table.
     */
    private static final String BOOKLET_CHAPTERCONTENT_TABLE = "Booklet_chptrcontenttbl";
    private static final String BOOKLET_CHAPTERLIST_TABLE = "Booklet_chaptertbl";
    private static final String BOOKLET_LIST_TABLE = "Booklet_tbl";
    private static final String BOOKLMARKED_QUESTION_TABLE = "bookmarkquestiontable";
    private static final String EAXM_TABLE = "examList";
    private static final String GCM_NOTIFICATION_TABLE = "gcmnotificationtable";
    private static final String NOTIFICATION_TABLE = "notificationList";
    private static final String PROFILE_TABLE = "profileList";
    private static final String QUESTIONLIST_TABLE = "questionlist";
    private static final String RESULT_ANALYSIS_TABLE = "resultanalysis";
    private static final String RESULT_SUMMARY_TABLE = "resultsummary";
    private static final String RESULT_TABLE = "resultList";
    private static final String SCHEDULE_TABLE = "schedule_table";
    private static final String TABID_TABLE = "tabid_table";
    private static final String TESTPACKAGE_TABLE = "testpackagetbl";
    private static final String THREADLIST_TABLE = "threadlist_table";
    private static final String THREAD_DETAILS_TABLE = "threaddetails";
    private static final String TP_TABLE = "zalvitec";
    private static final String VIDEOLIST_TABLE = "videolist_table";

    /**
     * The placeholders follow the column list, so bind index n in insertTestPackageList fills the
     * nth named column. Adding a column means adding a name and a ? at the same position.
     */
    private static final String INSERT_PACKAGE_LIST = "insert into "+ TESTPACKAGE_TABLE +"(TestPackageId,PackageName,ExamGroupId,ExamGroupName,Description,PackageCost,CurrencyCode,TestList) values (?,?,?,?,?,?,?,?)";

    /**
     * Seventeen named columns pair with seventeen placeholders. insertEaxmProgramList binds them
     * by position, so packageId is index 16 and single_test is index 17.
     */
    private static final String INSERT_TRAVELSTATION_EAXM_LIST = "insert into "+ EAXM_TABLE + "(SUDENTID,TESTID,TESTNAME,TESTDURATIONMIMUM,TESTDURATIONMAX,TOTALQUSTON,PARTENERID,URL,SelectedSlotId," +
            "AllotedSetId, ScheduleStartDateTime, ScheduleEndDateTime," +
            "ScheduleTypeId," +
            "CreatedDateTime," +
            "Version," +
            "packageId," +
            "single_test) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eleven columns in the order insertProfileList binds them, with STUDENTID first at index 1.
     */
    private static final String INSERT_PORFILEE_LIST = "insert into "+ PROFILE_TABLE + "(STUDENTID,FULLNAME,EMIAL,PHOTO,BATCHNAME,UNIQUESTUDENTID,MOBILENO,PARTNERID,STUDNETSTUS,ADDRESS,GENDER) values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Twelve columns. result_type and pageNo sit at 11 and 12 because later schema versions
     * appended them, and insertResultList binds them there.
     */
    private static final String INSERT_RESULT_LIST = "insert into "+ RESULT_TABLE + "(TESTID,TESTNAME,MARKS,RANK,PERCENTILE,CORRECT,INCORRECT,UNATTAMPT,MAXMARK,URL, result_type, pageNo) values (?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fourteen columns bound by insertNotificationList. EDITEDON at 14 is the only one that method
     * guards against null.
     */
    private static final String INSERT_NOTIFICATION_LIST = "insert into "+ NOTIFICATION_TABLE + "(ID, NAME, DESCRIPTION, FILEPATH, FILENAME, CREATEDATE, EXPIRYDATE, ISACTIVE, ISDELETE, ISNEW, NOTIFICATIONTYPEID, CONCERNDATE, PUBLISHDATE, EDITEDON) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Seven columns for insertTabList. questoinofday at index 1 is the table's primary key.
     */
    private static final String INSERT_TABID_LIST = "insert into "+ TABID_TABLE + "(questoinofday,tabname,starttime,endtime,AnswerDisplayTime,ExplDisplayTime,currentDate) values (?,?,?,?,?,?,?)";

    /**
     * Eighteen columns. selected_ans is 17th here even though the CREATE statement declares it
     * earlier, because an INSERT with a column list matches by name, not by table position.
     */
    private static final String INSERT_QUESTION_LIST = "insert into "+ QUESTIONLIST_TABLE + "(QuestionId,BodyText,option1,option2,option3,option4,option,correctans,AnswerId,VedioUrl,QUrl,currentDate,explain,ismultichoice,questiontype,grouptext,selected_ans,tabid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eleven columns bound by insertBookletList. The 7th, Totalvideo, carries the "####"-packed
     * text that the booklet readers split apart.
     */
    private static final String INSERT_BOOKLETLIST = "insert into " + BOOKLET_LIST_TABLE +"(bookletid,bookletname,bookletimage,createdate,Totalhtml,Totalfile,Totalvideo,descrip, readstatus, readtime, totalreadcontent) values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eighteen columns bound by insertBookletChapterList, with isActive at 17 and testid at 18.
     */
    private static final String INSERT_BOOKLETCHTPRLIST = "insert into "+BOOKLET_CHAPTERLIST_TABLE+"(chapterid,bookletid,chaptername,chaptDesc,createDate,activeTill,examGroupName,chapterNotesLink,chapterimage,totalRead,totalUnread,totalVideo,totalHtml,totalFile,fileSizes,totalAssign,isActive, testid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Thirteen columns bound by insertBookletChapterContentList. The body text goes into the 4th
     * column, content.
     */
    private static final String INSERT_BOOKLETCHPTRCONTENTLIST = "insert into "+BOOKLET_CHAPTERCONTENT_TABLE+"(contentid,chapterid,contenttitle,content,contenttype,contenttypeid,downloadlink,videourl,embededcode,fileNameLink,createDate,contentimage, contentdescription) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Twenty-three columns bound by insertBookMrkListData. The first three together form the
     * table's composite primary key.
     */
    private static final String INSERT_BOOKMARKDATA = "insert into "+BOOKLMARKED_QUESTION_TABLE+"(questionid, testid, sectionid, bodytext, Hindibodytext, HindiGrouptxt, GroupText,IsMultiChoice, questiontypeid,Options, status, question_stat, isMarked, selAnswers, Anstext,explanation,explain_hindi,questNumber,isHindiSupported, timestamp, sectionName, testName, questype) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String INSERT_SCHEDULEDATA = "insert into "+SCHEDULE_TABLE + "(Id, status, name , Location, LastNode,StartTimeOnly,EndTimeOnly, AttendanceStatus, FacultyName, FacultyImagePath, TimeTableDate) values (?,?,?,?,?,?,?,?,?,?,?)";

    private static final String INSERT_TRAVELSTATION_TP_LIST = "insert into "+TP_TABLE+"(DEVICE_ID) values (?)";

    /**
     * Only the autoincrement ID is unique, so insertGcmData's REPLACE never finds a conflict and
     * every message adds a row. collapsekey is stored and read back but is not used to merge
     * messages.
     */
    private static final String Gcmnotificationtable = "CREATE TABLE "+ GCM_NOTIFICATION_TABLE +"(ID INTEGER PRIMARY KEY AUTOINCREMENT, MESSAGE TEXT, TIME INTEGER, collapsekey TEXT)";
    /**
     * Both onCreate and the version-4 upgrade step execute this statement, so it must always
     * describe the newest full shape of the table.
     */
    private static final String videolisttable = "CREATE TABLE "+"videolist_table"+"(ID INTEGER PRIMARY KEY   AUTOINCREMENT," +
            " title TEXT," +
            " VedioUrl TEXT," +
            " icon TEXT," +
            " video_type INTEGER," +
            " description TEXT)";
    /**
     * The version-4 upgrade step also executes this statement. No column besides ID is unique, so
     * rows for a page build up until deleteThreaddatabythreadtype clears that THREADTYPE and
     * pageno pair.
     */
    private static final String threasdlisttable = "CREATE TABLE "+"threadlist_table"+"(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " ThreadId INTEGER," +
            "Title TEXT," +
            "ImageName TEXT," +
            "Content TEXT," +
            "TotalPost INTEGER," +
            "CreatedDate TEXT," +
            "CategoryId INTEGER," +
            "FullName TEXT," +
            "CategoryName TEXT," +
            "SubCategoryId INTEGER," +
            "SubCategoryName TEXT," +
            "LikePost INTEGER," +
            "CountLikePost INTEGER," +
            "THREADTYPE INTEGER," +
            "pageno INTEGER)";

    /**
     * Holds whole JSON documents, one row per insert, keyed only by the autoincrement ID.
     */
    private static final String threaddetailsTbl = "CREATE TABLE "+THREAD_DETAILS_TABLE+"(ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            " threaddetails_json TEXT )";
    private static final String tourTbl = "CREATE TABLE "+TP_TABLE+"(ID INTEGER PRIMARY KEY   AUTOINCREMENT, DEVICE_ID TEXT)";
    /**
     * TestPackageId is the primary key, so a second insert of the same package fails with a
     * constraint error, which insertTestPackageList reports as -1. Clearing the table with
     * deleteTestPackageList lets a full reload succeed.
     */
    private static final String TestPackageTbl = "CREATE TABLE "+TESTPACKAGE_TABLE+"(TestPackageId INTEGER PRIMARY KEY," +
            " PackageName TEXT," +
            " ExamGroupId INTEGER," +
            " ExamGroupName TEXT," +
            "Description TEXT," +
            " PackageCost TEXT," +
            " CurrencyCode TEXT," +
            " TestList TEXT)";

    /**
     * This table has no primary key, so repeated inserts of one TESTID add duplicate rows.
     * getTestData resolves duplicates by keeping the last row the cursor returns, while
     * updateTestList and deleteTestFromTable act on all of them.
     */
    private static final String EaxmTbl = "CREATE TABLE "+EAXM_TABLE+"(SUDENTID TEXT," +
            " TESTID TEXT," +
            " TESTNAME TEXT," +
            " TESTDURATIONMIMUM TEXT," +
            "TESTDURATIONMAX TEXT," +
            " TOTALQUSTON TEXT," +
            " PARTENERID TEXT," +
            " URL TEXT," +
            " SelectedSlotId TEXT ," +
            " AllotedSetId TEXT," +
            " ScheduleStartDateTime TEXT," +
            " ScheduleEndDateTime TEXT," +
            " ScheduleTypeId INTEGER," +
            " CreatedDateTime TEXT," +
            " Version INTEGER," +
            " packageId INTEGER," +
            " single_test INTEGER"+
            ")";

    /**
     * STUDENTID is the primary key, so insertProfileList cannot add a student who is already
     * stored.
     */
    private static final String profileTbl = "CREATE TABLE "+ PROFILE_TABLE+"(STUDENTID TEXT PRIMARY KEY," +
            " FULLNAME TEXT," +
            " EMIAL TEXT," +
            " PHOTO TEXT," +
            " BATCHNAME TEXT," +
            " UNIQUESTUDENTID TEXT," +
            " MOBILENO TEXT," +
            " PARTNERID TEXT," +
            "STUDNETSTUS TEXT," +
            "ADDRESS TEXT," +
            "GENDER TEXT)";

    /**
     * This table has no key. pageNo lets deleteResultTable(int) remove one page of results before
     * that page is inserted again.
     */
    private static final String resultTbl = "CREATE TABLE "+RESULT_TABLE+"(TESTID TEXT," +
            " TESTNAME TEXT," +
            " MARKS TEXT," +
            " RANK TEXT," +
            " PERCENTILE TEXT," +
            " CORRECT TEXT," +
            " INCORRECT TEXT," +
            " UNATTAMPT TEXT," +
            "MAXMARK TEXT," +
            " URL TEXT," +
            " result_type INTEGER," +
            " pageNo INTEGER)";

    /**
     * This table has no key, and every column is TEXT, so the EXPIRYDATE filter in
     * deleteEntryFrmNotificationTable compares strings, not dates.
     */
    private static final String notificationTbl = "CREATE TABLE "+NOTIFICATION_TABLE+"(ID TEXT," +
            " NAME TEXT," +
            " DESCRIPTION TEXT," +
            " FILEPATH TEXT, " +
            "FILENAME TEXT," +
            " CREATEDATE TEXT," +
            " EXPIRYDATE TEXT," +
            " ISACTIVE TEXT," +
            " ISDELETE TEXT," +
            " ISNEW TEXT," +
            " NOTIFICATIONTYPEID TEXT," +
            " CONCERNDATE TEXT," +
            " PUBLISHDATE TEXT, " +
            "EDITEDON TEXT)";

    /**
     * SECTIONID alone is the primary key, not the pair with TESTID. A REPLACE insert for a section
     * id removes the stored row with that id whichever test it came from.
     */
    private static final String resultanalysisTbl = "CREATE TABLE "+RESULT_ANALYSIS_TABLE+"(TESTID TEXT," +
            " SECTIONID TEXT PRIMARY KEY," +
            " NAME TEXT," +
            " CORRECT TEXT," +
            " INCORRECT TEXT," +
            " PARTIALCORRECT TEXT," +
            " LEFT TEXT," +
            " TOTAL TEXT," +
            "HIGH TEXT," +
            " AVERAGE TEXT," +
            " YOUR TEXT," +
            " CUTOFF TEXT," +
            " RANK TEXT," +
            " PERCENTILE TEXT," +
            " APTITUDE TEXT)";

    /**
     * TESTID is the key, so a REPLACE insert keeps one summary JSON per test.
     */
    private static final String resultsummaryTbl = "CREATE TABLE "+RESULT_SUMMARY_TABLE+"(TESTID TEXT PRIMARY KEY," +
            " summary_json TEXT )";

    /**
     * questoinofday is the key that getTabDetailData and deleteSingleTabData look up.
     */
    private static final String tabidtable = "CREATE TABLE "+TABID_TABLE+"(questoinofday TEXT PRIMARY KEY," +
            " tabname TEXT," +
            " starttime TEXT," +
            "endtime TEXT," +
            " AnswerDisplayTime TEXT," +
            " ExplDisplayTime TEXT," +
            " currentDate TEXT)";


    /**
     * QuestionId is the key. A plain insert of an existing id fails, and the date and tab filters
     * in the readers are exact text matches on currentDate and tabid.
     */
    private static final String questionlisttbl = "CREATE TABLE "+QUESTIONLIST_TABLE+"( QuestionId TEXT PRIMARY KEY," +
            " BodyText TEXT," +
            " option1 TEXT," +
            " option2 TEXT," +
            " option3 TEXT," +
            " option4 TEXT," +
            " option TEXT," +
            "correctans TEXT," +
            " AnswerId TEXT," +
            " VedioUrl TEXT," +
            " QUrl TEXT," +
            " currentDate TEXT," +
            " explain TEXT," +
            " selected_ans TEXT," +
            " ismultichoice TEXT," +
            " questiontype TEXT," +
            " grouptext TEXT," +
            " tabid TEXT)";

    /**
     * readstatus has INTEGER affinity, so numeric text bound into it is stored as a number. This
     * is what lets the int filter in getBookletListdata(int) match.
     */
    private static final String bookletcreatetable = "CREATE TABLE IF NOT EXISTS "+BOOKLET_LIST_TABLE+"(bookletid TEXT PRIMARY KEY," +
            " bookletname TEXT," +
            " bookletimage TEXT," +
            " createdate TEXT," +
            "Totalhtml TEXT," +
            " Totalfile TEXT," +
            "Totalvideo TEXT," +
            " descrip TEXT," +
            "readstatus INTEGER," +
            " readtime TEXT," +
            " totalreadcontent TEXT)";

    /**
     * chapterid is an INTEGER PRIMARY KEY, so it doubles as the rowid and must be unique.
     * bookletid ties a chapter to its row in Booklet_tbl.
     */
    private static final String bookletchptrcrtetbl = "CREATE TABLE IF NOT EXISTS "+BOOKLET_CHAPTERLIST_TABLE+"(chapterid INTEGER PRIMARY KEY," +
            " bookletid TEXT," +
            " chaptername TEXT," +
            " chaptDesc TEXT," +
            " createDate TEXT," +
            "activeTill TEXT," +
            " examGroupName TEXT," +
            "chapterNotesLink TEXT," +
            " chapterimage TEXT," +
            " totalRead INTEGER,"+
            "totalUnread INTEGER,"+
            "totalVideo INTEGER,"+
            "totalHtml INTEGER,"+
            "totalFile INTEGER,"+
            "fileSizes INTEGER,"+
            "totalAssign INTEGER,"+
            "isActive TEXT, testid INTEGER"+")";

    /**
     * contentid is the unique key. chapterid ties a content row to its chapter for the list,
     * update and delete calls.
     */
    private static final String bookletchptrcontentcrtetbl = "CREATE TABLE IF NOT EXISTS "+BOOKLET_CHAPTERCONTENT_TABLE+"(contentid INTEGER PRIMARY KEY," +
            " chapterid INTEGER," +
            " contenttitle TEXT," +
            " content TEXT," +
            " contenttype TEXT," +
            " contenttypeid INTEGER," +
            "downloadlink TEXT," +
            " videourl TEXT," +
            "embededcode TEXT," +
            " fileNameLink TEXT,"+
            "createDate TEXT,"+
            " contentimage TEXT, contentdescription TEXT" +")";
    /**
     * The composite key lets one question be bookmarked once per test section. The same questionid
     * may appear under different test and section pairs.
     */
    private static final String bookmarkedquestiontbl = "CREATE TABLE IF NOT EXISTS "+BOOKLMARKED_QUESTION_TABLE+"(questionid TEXT," +
            " testid TEXT," +
            " sectionid TEXT," +
            " bodytext TEXT," +
            " Hindibodytext TEXT," +
            " HindiGrouptxt TEXT," +
            " GroupText TEXT," +
            "IsMultiChoice TEXT," +
            " questiontypeid INTEGER," +
            "Options TEXT," +
            " status INTEGER," +
            " question_stat INTEGER," +
            " isMarked TEXT," +
            " selAnswers TEXT," +
            " Anstext TEXT," +
            "explanation TEXT,"+
            "explain_hindi TEXT,"+
            "questNumber INTEGER,"+
            "isHindiSupported TEXT,"+
            " timestamp TEXT,"+
            " sectionName TEXT,"+
            " testName TEXT," +
            " questype TEXT," +
            " PRIMARY KEY (questionid, testid, sectionid))";
    /**
     * Id is the key that insertScheduleData's REPLACE replaces on. class_description is declared
     * here for new files, and older files receive it through the version-5 upgrade step.
     */
    private static final String schedulecreatetbl = "CREATE TABLE IF NOT EXISTS "+SCHEDULE_TABLE+"(Id TEXT PRIMARY KEY," +
            " status TEXT," +
            " name TEXT," +
            " Location TEXT," +
            " LastNode TEXT," +
            "StartTimeOnly TEXT," +
            "EndTimeOnly TEXT," +
            " AttendanceStatus TEXT," +
            " FacultyName TEXT," +
            " FacultyImagePath TEXT," +
            " TimeTableDate TEXT," +
            " class_description TEXT)";

    /**
     * open() replaces this helper when the handle is null. After the first open() the helper is
     * therefore built from the application object, not from the context passed to the constructor.
     */
    private OpenHelper openHelper;
    /**
     * The bookmark, booklet, chapter, content and notification inserts share this field. Each of
     * them compiles a fresh statement into it before binding, so nothing carries over from an
     * earlier call.
     */
    private SQLiteStatement stmtInsertnotificationList;
    /**
     * Used only by insertTabList, which recompiles it on every call.
     */
    private SQLiteStatement stmtInsertTabidList;

    /**
     * Only builds the helper. SQLiteOpenHelper waits until a database is first requested before
     * creating or upgrading the file, so no table exists yet when this returns. An exception is
     * logged and leaves openHelper null, and open() builds a new helper on its first call.
     */
    public Database(Context context) {
        try {
            openHelper = new OpenHelper(context);

            Log.i("DB created succesfully","=============================");
        } catch (Exception e) {
            Log.e(TAG, "================================" + e);
        }
    }

    /**
     * Does nothing while the handle is live. The first call builds a helper from the application
     * and asks for a writable database, which is when onCreate or onUpgrade runs. Later calls
     * after close() take the second branch and reopen through the same helper.
     */
    public void open() {
        if (db == null) {
            openHelper = new OpenHelper(MainApplication.getApplication());

            db = openHelper.getWritableDatabase();
        }
        if(!db.isOpen())
        {
            db = openHelper.getWritableDatabase();
        }

    }

    /**
     * Closes the handle but keeps the reference, so the next open() sees a non-null, closed handle
     * and reopens it. A method that skips open() will get an exception from a closed handle until
     * open() is called again.
     */
    public void close() {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /** Insert Gcm Notifications **/
    public void insertGcmData(String  message, String collapsekey, long time) {
        // Opens the handle itself and closes it in finally, so a caller that had the shared handle
        // open will find it closed afterwards. Failures are only logged, and the method reports
        // nothing.
        open();
        try {
            ContentValues values = new ContentValues();
            values.put("MESSAGE", message);
            values.put("TIME", time);
            values.put("collapsekey", collapsekey);
            db.insertWithOnConflict(GCM_NOTIFICATION_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "insertGcmData database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertGcmData....." + e);

        } finally {
            close();
        }
    }

    /**Schedule data**/
    public long insertScheduleData(final Schedulemodel holder) {
        // Returns 1 once insertWithOnConflict has returned and -1 if it threw. The handle must
        // already be open. REPLACE keys on Id: a class whose Id is already stored has its old row
        // deleted and the new one written.
        long uid_value = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("Id", holder.Id);
            values.put("status", holder.status);
            values.put("name", holder.name);
            values.put("Location", holder.Location);
            values.put("LastNode", holder.LastNode);
            values.put("StartTimeOnly",holder.StartTimeOnly);
            values.put("EndTimeOnly",holder.EndTimeOnly);
            values.put("AttendanceStatus", holder.AttendanceStatus);
            values.put("FacultyName", holder.facultyName);
            values.put("FacultyImagePath", holder.FacultyImagePath);
            values.put("TimeTableDate", holder.TimeTableDate);

            // This column exists in files created by onCreate and in files upgraded through the
            // version-5 step.
            values.put("class_description", holder.class_description);

            db.insertWithOnConflict(SCHEDULE_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            uid_value = 1;
            Log.i(TAG, "insertScheduleData database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertScheduleData....." + e);
            uid_value = -1;
        }

        return uid_value;
    }


    /**
     * Binds 23 values in INSERT_BOOKMARKDATA order. bindString rejects null, so a null String
     * argument throws, is caught, and the method returns -1 with no row written. A second bookmark
     * with the same questionid, testid and sectionid breaks the composite key and also returns -1.
     */
    public long insertBookMrkListData(String questionid, String testid, String sectionid,String bodytext,
                                   String Hindibodytext,
                                   String HindiGrouptxt,
                                   String GroupText,
                                   String IsMultiChoice,
                                   int questiontypeid,
                                   String Options,
                                   int status,
                                   int question_stat,
                                   String isMarked,
                                   String selAnswers,
                                   String Anstext, String explanation,String explainhindi,int qstNo,String ishindisupport,String timestamp,String sectionNAme,String testName,String questionType)
    {
        long uid_value = 0;
        // The statement is compiled outside the try, so a null or closed handle throws to the
        // caller instead of producing -1.
        stmtInsertnotificationList = db
                .compileStatement(INSERT_BOOKMARKDATA);
        try {

            stmtInsertnotificationList.bindString(1, questionid);
            stmtInsertnotificationList.bindString(2, testid);
            stmtInsertnotificationList.bindString(3, sectionid);
            stmtInsertnotificationList.bindString(4, bodytext);
            stmtInsertnotificationList.bindString(5, Hindibodytext);
            stmtInsertnotificationList.bindString(6, HindiGrouptxt);
            stmtInsertnotificationList.bindString(7, GroupText);
            stmtInsertnotificationList.bindString(8, IsMultiChoice);
            stmtInsertnotificationList.bindLong(9, questiontypeid);
            stmtInsertnotificationList.bindString(10, Options);
            stmtInsertnotificationList.bindLong(11, status);
            stmtInsertnotificationList.bindLong(12, question_stat);
            // isMarked is stored as text. getBookmarkDetailData turns it back into a boolean by a
            // case-insensitive comparison with "true", so "True" reads as marked and anything
            // else, such as "1", reads as unmarked.
            stmtInsertnotificationList.bindString(13, isMarked);
            stmtInsertnotificationList.bindString(14, selAnswers);
            stmtInsertnotificationList.bindString(15, Anstext);
            stmtInsertnotificationList.bindString(16, explanation);
            stmtInsertnotificationList.bindString(17, explainhindi);
            stmtInsertnotificationList.bindLong(18, qstNo);
            stmtInsertnotificationList.bindString(19, ishindisupport);
            stmtInsertnotificationList.bindString(20, timestamp);
            stmtInsertnotificationList.bindString(21,sectionNAme);
            stmtInsertnotificationList.bindString(22,testName);
            stmtInsertnotificationList.bindString(23,questionType);
            stmtInsertnotificationList.executeInsert();
            // 1 only means executeInsert returned. The new rowid it produced is discarded.
            uid_value = 1;
            System.out.println("DataHelpernotification database insert==========================");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("DataHelperEXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }

        return uid_value;
    }

    /** Insert Booklet list **/
    public long insertBookletList(String bookletid, String bookletname, String bookletimage,String datemilli,
                                  String Totalhtml,
                                  String Totalfile,
                                  String Totalvideo, String chapterVersion,String readingStatus, String readDate, String readTimeMillisecond)
    {
        // Inserts one row into Booklet_tbl. A null argument or an existing bookletid throws inside
        // the try and yields -1. The handle must already be open.
        long uid_value = 0;
        stmtInsertnotificationList = db
                .compileStatement(INSERT_BOOKLETLIST);
        try {

            stmtInsertnotificationList.bindString(1, bookletid);
            stmtInsertnotificationList.bindString(2, bookletname);
            stmtInsertnotificationList.bindString(3, bookletimage);
            stmtInsertnotificationList.bindString(4, datemilli);
            stmtInsertnotificationList.bindString(5, Totalhtml);
            stmtInsertnotificationList.bindString(6, Totalfile);
            stmtInsertnotificationList.bindString(7, Totalvideo);
            // The eighth placeholder is the descrip column, so this value is what the booklet
            // readers return through setDescrip.
            stmtInsertnotificationList.bindString(8, chapterVersion);
            // Text such as "1" lands in the INTEGER readstatus column as the number 1 through
            // SQLite type affinity.
            stmtInsertnotificationList.bindString(9, readingStatus);
            stmtInsertnotificationList.bindString(10, readDate);
            stmtInsertnotificationList.bindString(11, readTimeMillisecond);
            stmtInsertnotificationList.executeInsert();
            uid_value = 1;
            Log.i(TAG, "notification database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }

        return uid_value;
    }

    /** Insert Booklet Chapter list **/
    public long insertBookletChapterList(int chapterid, String bookletid, String chaptername,String chaptDesc,
                                         String createDate, String activeTill,
                                         String examGroupName,
                                         String chapterNotesLink,
                                         String chapterimage,
                                         int totalRead, int totalUnread,
                                         int totalVideo,
                                         int totalHtml,
                                         int totalFile,
                                         int fileSizes,
                                         int totalAssign, String isActive, int testid)
    {
        // Writes one chapter row. chapterid is the primary key, so reinserting a chapter returns
        // -1 until deleteBookChapterList or deleteAllBookChapterList removes it. isActive may
        // carry a version after "####", which getBookletChapterListdata splits off.
        long uid_value = 0;
        stmtInsertnotificationList = db
                .compileStatement(INSERT_BOOKLETCHTPRLIST);
        try {

            stmtInsertnotificationList.bindLong(1, chapterid);
            stmtInsertnotificationList.bindString(2, bookletid);
            stmtInsertnotificationList.bindString(3, chaptername);
            stmtInsertnotificationList.bindString(4, chaptDesc);
            stmtInsertnotificationList.bindString(5, createDate);
            stmtInsertnotificationList.bindString(6, activeTill);
            stmtInsertnotificationList.bindString(7, examGroupName);
            stmtInsertnotificationList.bindString(8, chapterNotesLink);
            stmtInsertnotificationList.bindString(9, chapterimage);
            stmtInsertnotificationList.bindLong(10, totalRead);
            stmtInsertnotificationList.bindLong(11, totalUnread);
            stmtInsertnotificationList.bindLong(12, totalVideo);
            stmtInsertnotificationList.bindLong(13, totalHtml);
            stmtInsertnotificationList.bindLong(14, totalFile);
            stmtInsertnotificationList.bindLong(15, fileSizes);
            stmtInsertnotificationList.bindLong(16, totalAssign);
            stmtInsertnotificationList.bindString(17, isActive);
            stmtInsertnotificationList.bindLong(18, testid);

            stmtInsertnotificationList.executeInsert();

            uid_value = 1;
            Log.i(TAG, "notification database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation chpter list....." + e);
            uid_value = -1;
        }

        return uid_value;
    }
    /** Insert Booklet Chapter Content list **/
    public void insertBookletChapterContentList(int contentid, int chapterid, String contenttitle, String content,
                                                String contenttype,
                                                int contenttypeid,
                                                String downloadlink,
                                                String videourl,
                                                String embededcode,
                                                String fileNameLink,
                                                String createDate,
                                                String contentimage, String contentdes)
    {

        // Returns nothing. A duplicate contentid, a null String argument or any other failure is
        // only logged, so callers cannot tell whether the row was stored.
        stmtInsertnotificationList = db
                .compileStatement(INSERT_BOOKLETCHPTRCONTENTLIST);
        try {

            stmtInsertnotificationList.bindLong(1, contentid);

            stmtInsertnotificationList.bindLong(2,chapterid);

            stmtInsertnotificationList.bindString(3,contenttitle);

            // The full body goes into the content column. getChapterContentListdata blanks it in
            // list results, and getContentDataOfContent fetches it for one item.
            stmtInsertnotificationList.bindString(4,content);

            // contenttype may carry a version after "####", which getChapterContentListdata splits
            // off.
            stmtInsertnotificationList.bindString(5,contenttype);

            stmtInsertnotificationList.bindLong(6, contenttypeid);
            stmtInsertnotificationList.bindString(7, downloadlink);
            stmtInsertnotificationList.bindString(8, videourl);
            stmtInsertnotificationList.bindString(9, embededcode);
            stmtInsertnotificationList.bindString(10,fileNameLink);
            stmtInsertnotificationList.bindString(11,createDate);
            stmtInsertnotificationList.bindString(12,contentimage);

            stmtInsertnotificationList.bindString(13, contentdes);

            stmtInsertnotificationList.executeInsert();

            Log.i(TAG, "notification database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);

        }

    }

    /**
     * The table has no key, so two calls with the same ID store two rows. Only EDITEDON is
     * guarded: a null EDITEDON is stored as an empty string, while a null in any other argument
     * makes bindString throw, and the row is dropped with only a log line.
     */
    public void insertNotificationList(String ID, String NAME, String DESCRIPTION, String FILEPATH, String FILENAME,
                                       String CREATEDATE,
                                       String EXPIRYDATE,
                                       String ISACTIVE,
                                       String ISDELETE,
                                       String ISNEW,
                                       String NOTIFICATIONTYPEID,
                                       String CONCERNDATE,
                                       String PUBLISHDATE, String EDITEDON)
    {


            // The handle must already be open, and compilation happens outside the try, so a
            // closed handle throws to the caller.
            stmtInsertnotificationList = db
                    .compileStatement(INSERT_NOTIFICATION_LIST);
            try {
                stmtInsertnotificationList.bindString(1, ID);
                stmtInsertnotificationList.bindString(2, NAME);
                stmtInsertnotificationList.bindString(3, DESCRIPTION);
                stmtInsertnotificationList.bindString(4, FILEPATH);
                stmtInsertnotificationList.bindString(5, FILENAME);
                stmtInsertnotificationList.bindString(6, CREATEDATE);
                stmtInsertnotificationList.bindString(7, EXPIRYDATE);
                stmtInsertnotificationList.bindString(8, ISACTIVE);
                stmtInsertnotificationList.bindString(9, ISDELETE);
                stmtInsertnotificationList.bindString(10, ISNEW);
                stmtInsertnotificationList.bindString(11, NOTIFICATIONTYPEID);
                stmtInsertnotificationList.bindString(12, CONCERNDATE);
                stmtInsertnotificationList.bindString(13, PUBLISHDATE);
                stmtInsertnotificationList.bindString(14, EDITEDON==null ? "" : EDITEDON);
                stmtInsertnotificationList.executeInsert();

                Log.i(TAG, "notification database insert==========================");
            } catch (Exception e) {
                Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);

            }

    }

    /** Insert test package list **/
    public long insertTestPackageList(Testpackage_bean tp_bean) {
        // Opens the handle itself and closes it in finally, so the shared handle is closed when
        // this returns. Returns 1 on success and -1 when binding or inserting fails, for example
        // on an existing TestPackageId.
        open();
        long uid_value = 0;
        SQLiteStatement stmtInsertMasterDeta = db
                .compileStatement(INSERT_PACKAGE_LIST);
        try {

            // Converts the id to a long through its decimal text, so an id of 42 becomes "42" and
            // then 42L. Text that is not a number would throw and produce -1.
            stmtInsertMasterDeta.bindLong(1, Long.parseLong(tp_bean.TestPackageId + ""));
        stmtInsertMasterDeta.bindString(2, tp_bean.PackageName);
            stmtInsertMasterDeta.bindLong(3, tp_bean.ExamGroupId);
            stmtInsertMasterDeta.bindString(4, tp_bean.ExamGroupName);
            stmtInsertMasterDeta.bindString(5, tp_bean.Description);
            // String concatenation turns a null cost into the text "null" instead of letting
            // bindString throw, so a package with no cost is stored rather than rejected.
            stmtInsertMasterDeta.bindString(6, tp_bean.PackageCost+"");
            stmtInsertMasterDeta.bindString(7, tp_bean.CurrencyCode);
            stmtInsertMasterDeta.bindString(8, tp_bean.TestList);
            stmtInsertMasterDeta.executeInsert();
            uid_value = 1;
            Log.i(TAG, "details database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        finally {
            close();
        }
        return uid_value;
    }

    /** Insert exam list **/

    public long insertEaxmProgramList(String student_id, String testid,
                                      String testname,
                                      String testdurationminimum,
                                      String testdurationmax,
                                      String totalquston,
                                      String partenerid, String url,String selectedslotid, String allotedsetid, String scheduleStartDateTime, String scheduleEndDateTime,int scheduleTypeId, String createdDate, int testVersion, final int packageId, final int singleTest) {
        // Positional insert into examList. It does not open or close, so it can run inside a
        // caller's open() batch. The table has no key, so a repeated testid adds a duplicate row
        // instead of failing.
        long uid_value = 0;
        SQLiteStatement stmtInsertMasterDeta = db
                .compileStatement(INSERT_TRAVELSTATION_EAXM_LIST);
        try {

            stmtInsertMasterDeta.bindString(1, student_id);
            stmtInsertMasterDeta.bindString(2, testid);
            stmtInsertMasterDeta.bindString(3, testname);

            stmtInsertMasterDeta.bindString(4, testdurationminimum);
            stmtInsertMasterDeta.bindString(5, testdurationmax);
            stmtInsertMasterDeta.bindString(6, totalquston);
            stmtInsertMasterDeta.bindString(7, partenerid);
            stmtInsertMasterDeta.bindString(8,url);

            // The slot and schedule fields may be null. They are stored as empty strings because
            // bindString would otherwise throw and the whole row would be lost.
            stmtInsertMasterDeta.bindString(9,selectedslotid==null ? "" : selectedslotid);

            stmtInsertMasterDeta.bindString(10, allotedsetid==null ? "" : allotedsetid);

            stmtInsertMasterDeta.bindString(11, scheduleStartDateTime==null ? "" : scheduleStartDateTime);
            stmtInsertMasterDeta.bindString(12, scheduleEndDateTime==null ? "" : scheduleEndDateTime);

            stmtInsertMasterDeta.bindLong(13, scheduleTypeId);
            stmtInsertMasterDeta.bindString(14, createdDate);
            stmtInsertMasterDeta.bindLong(15, testVersion);

            stmtInsertMasterDeta.bindLong(16, packageId);
            // getRemainingExamCount and getAllRemainingTestList select the rows whose value here
            // is 1.
            stmtInsertMasterDeta.bindLong(17,singleTest);
            stmtInsertMasterDeta.executeInsert();
            uid_value = 1;
            Log.i(TAG, "details database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        return uid_value;
    }

    /**
     * Rewrites packageId and single_test on every row with this TESTID, duplicates included. A
     * test id that matches nothing changes no rows, and that is not reported. The handle must
     * already be open.
     */
    public void updateTestList(final int packageID, final String testID , final int singleTest){
        ContentValues cv = new ContentValues();
        cv.put("single_test", singleTest);
        cv.put("packageId", packageID);

        db.update(EAXM_TABLE, cv, "TESTID = ?", new String[]{testID});
    }

    /**
     * STUDENTID is the key, so inserting a student who is already stored returns -1 until
     * deleteSingleProfile or deleteProfileList removes the old row. A null argument also ends in
     * -1.
     */
    public long insertProfileList(String student_id, String fullname, String emial, String photo,
                                  String batchname, String uniquestudentid, String mobileno, String partnerid, String stusnetstus,String address,String gender) {
        long uid_value = 0;
        SQLiteStatement stmtInsertMasterDeta = db
                .compileStatement(INSERT_PORFILEE_LIST);
        try {

            stmtInsertMasterDeta.bindString(1, student_id);
            stmtInsertMasterDeta.bindString(2, fullname);
            stmtInsertMasterDeta.bindString(3, emial);
            stmtInsertMasterDeta.bindString(4, photo);

            stmtInsertMasterDeta.bindString(5, batchname);
            stmtInsertMasterDeta.bindString(6, uniquestudentid);
            stmtInsertMasterDeta.bindString(7, mobileno);
            stmtInsertMasterDeta.bindString(8, partnerid);
            stmtInsertMasterDeta.bindString(9,stusnetstus);

            stmtInsertMasterDeta.bindString(10, address);

            stmtInsertMasterDeta.bindString(11, gender);

            stmtInsertMasterDeta.executeInsert();
            uid_value = 1;
            Log.i(TAG, "profile database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        return uid_value;
    }

    /** Insert Result program list **/
    public long insertResultList(String TESTID, String TESTNAME, String MARKS,
                                 String RANK, String PERCENTILE, String CORRECT, String INCORRECT, String UNATTAMPT, String MAXMARK,String URL, String resultType, int pageNo) {
        // Opens and closes around the insert, like insertTestPackageList. resultType is bound as
        // text into the INTEGER result_type column, where numeric text such as "2" is stored as
        // the number 2 by type affinity.
        long uid_value = 0;
        open();
        SQLiteStatement stmtInsertMasterDeta = db
                .compileStatement(INSERT_RESULT_LIST);
        try {

            stmtInsertMasterDeta.bindString(1, TESTID);
            stmtInsertMasterDeta.bindString(2, TESTNAME);
            stmtInsertMasterDeta.bindString(3, MARKS);
            stmtInsertMasterDeta.bindString(4, RANK);

            stmtInsertMasterDeta.bindString(5, PERCENTILE);
            stmtInsertMasterDeta.bindString(6, CORRECT);
            stmtInsertMasterDeta.bindString(7, INCORRECT);
            stmtInsertMasterDeta.bindString(8, UNATTAMPT);
            stmtInsertMasterDeta.bindString(9, MAXMARK);
            // A null URL is stored as an empty string so that bindString does not throw and drop
            // the row.
            stmtInsertMasterDeta.bindString(10,URL==null?"":URL);
            stmtInsertMasterDeta.bindString(11, resultType);
            // Stored so that deleteResultTable(int) can clear one page before that page is
            // inserted again.
            stmtInsertMasterDeta.bindLong(12,pageNo);
            stmtInsertMasterDeta.executeInsert();
            uid_value = 1;
            Log.i(TAG, "results database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        finally {
            close();
        }
        return uid_value;
    }

    /**
     * REPLACE on the TESTID key keeps at most one JSON summary per test, so a second call for the
     * same test overwrites the first. Errors are only logged, and the handle must already be open.
     */
    public void insertResultSummaryList(String testid, String json)
    {
        try {
            ContentValues values = new ContentValues();
            values.put("TESTID", testid);
            values.put("summary_json", json);
            db.insertWithOnConflict(RESULT_SUMMARY_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "stmtInsertResultSummary database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);

        }
    }

    /**
     * No column besides the autoincrement ID is unique, so REPLACE never fires and each call adds
     * a row. getThreadDetails reads just the first row the query yields, so clearing with
     * deleteThreadDetails before inserting keeps that read on the newest JSON.
     */
    public void insertThreadDetails(String json){
        try {
            ContentValues values = new ContentValues();

            values.put("threaddetails_json", json);
            db.insertWithOnConflict(THREAD_DETAILS_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "stmtInsertResultSummary database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);

        }
    }

    /**
     * Returns null when the table is empty. Otherwise it returns the JSON from the first row the
     * cursor yields.
     */
    public String getThreadDetails(){
        String threaddetails = null;
        Cursor cur = db.query(THREAD_DETAILS_TABLE, null, null, null, null, null, null);
        if(cur.moveToFirst()){
            threaddetails = cur.getString(cur.getColumnIndex("threaddetails_json"));
        }
        cur.close();

        return threaddetails;
    }

    public void deleteThreadDetails(){
        db.delete(THREAD_DETAILS_TABLE, null, null);
    }

    public void deleteresultSummary() {

        db.delete(RESULT_SUMMARY_TABLE, null, null);
    }

    /**
     * Because SECTIONID alone is the key, REPLACE drops any stored row with that section id even
     * when it belongs to another test. For example, section "7" saved for test A and then for test
     * B leaves one row, test B's. Returns 1 if the call did not throw and -1 if it did.
     */
    public long insertResultAnalysisList(String TESTID,String  SECTIONID, String  NAME,
                                         String   CORRECT,
                                         String  INCORRECT, String  PARTIALCORRECT, String   LEFT,
                                         String  TOTAL,
                                         String  HIGH,
                                         String   AVERAGE,
                                         String   YOUR,
                                         String   CUTOFF,
                                         String  RANK,
                                         String   PERCENTILE, String  APTITUDE)
    {
        long uid_value = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("TESTID", TESTID);
            values.put("SECTIONID",SECTIONID);
            values.put("NAME",NAME);
            values.put("CORRECT", CORRECT);
            values.put("INCORRECT", INCORRECT);
            values.put("PARTIALCORRECT", PARTIALCORRECT);
            values.put("LEFT", LEFT);
            values.put("TOTAL", TOTAL);

            values.put("HIGH", HIGH);
            values.put("AVERAGE", AVERAGE);
            values.put("YOUR", YOUR);
            values.put("CUTOFF", CUTOFF);
            values.put("RANK", RANK);
            values.put("PERCENTILE", PERCENTILE);
            values.put("APTITUDE", APTITUDE);

            db.insertWithOnConflict(RESULT_ANALYSIS_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "stmtInsertResultAnalysis database insert==========================");
            uid_value = 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON InsertResultAnalysis....." + e);
            uid_value = -1;
        }
        return uid_value;
    }

    /**
     * Empties the question list and the tab list together, so no stored question keeps a tabid
     * whose tab row is gone.
     */
    public void deleteAllQODTAB() {
        db.delete(QUESTIONLIST_TABLE, null, null);
        db.delete(TABID_TABLE, null, null);
    }

    /**
     * Empties every table that onCreate makes except threaddetails. Some tables are deleted twice,
     * and the second delete simply removes zero rows. There are no foreign keys, so the order does
     * not matter. It neither opens nor closes, so the handle must already be open.
     */
    public void deleteAll() {
        deleteBookletList();
        deleteAllBookChapterList();
        deleteAllChapterContentList();
        db.delete(QUESTIONLIST_TABLE, null, null);

        db.delete(TABID_TABLE, null, null);
        db.delete(RESULT_TABLE, null, null);

        deleteEaxmProgramList();
        deleteProfileList();


        db.delete(VIDEOLIST_TABLE, null, null);
        db.delete(THREADLIST_TABLE, null, null);

        db.delete(RESULT_SUMMARY_TABLE, null, null);

        db.delete(TABID_TABLE, null, null);
        db.delete(QUESTIONLIST_TABLE, null, null);
        db.delete(BOOKLMARKED_QUESTION_TABLE, null, null);

        db.delete(SCHEDULE_TABLE, null, null);
        db.delete(GCM_NOTIFICATION_TABLE, null, null);

        db.delete(TP_TABLE, null, null);
        db.delete(TESTPACKAGE_TABLE, null, null);
        db.delete(RESULT_TABLE, null, null);
        db.delete(NOTIFICATION_TABLE, null, null);
        db.delete(RESULT_ANALYSIS_TABLE, null, null);
    }

    /**
     * Matches on NOTIFICATIONTYPEID, not ID, so it removes every notification of that type.
     */
    public void deleteNotificationTable(String notificationID) {

        db.delete(NOTIFICATION_TABLE, "NOTIFICATIONTYPEID = ?", new String[]{notificationID});
    }

    /**
     * Removes the rows of one type whose EXPIRYDATE sorts below mCurrentDate. The column is TEXT,
     * so the comparison is by string and follows date order only when both values use a
     * fixed-width format with the largest unit first.
     */
    public void deleteEntryFrmNotificationTable(String eventId, String mCurrentDate) {
        db.delete(NOTIFICATION_TABLE, "NOTIFICATIONTYPEID = ? AND EXPIRYDATE < ?", new String[]{eventId,mCurrentDate});
    }

    /**
     * Removes every row with this TESTID, including duplicates left by repeated inserts.
     */
    public void deleteTestFromTable(String testid) {

        db.delete(EAXM_TABLE, "TESTID = ?", new String[]{testid});
    }

    /**
     * Removes one question by its key. The tab row it belongs to is left in place.
     */
    public void deleteSingleQuestionDate(String questionId)
    {
        db.delete(QUESTIONLIST_TABLE, "QuestionId = ?", new String[]{questionId});
    }

    /**
     * Changing currentDate moves the question between the results of getQuestionDetailData(tabid,
     * date) and getQuestionDetailDataByDate, which match that column exactly.
     */
    public void updateSingleQuestionDate(String date, String questionId)
    {
        ContentValues cv = new ContentValues();
        cv.put("currentDate", date);

        db.update(QUESTIONLIST_TABLE, cv, "QuestionId = ?", new String[]{questionId});
    }

    /**
     * The argument is matched against questoinofday, the tab table's key, so at most one row goes.
     */
    public void deleteSingleTabData(String asstId)
    {
        db.delete(TABID_TABLE, "questoinofday = ?", new String[]{asstId});
    }
    public void deleteAllTabData()
    {

        db.delete(TABID_TABLE, null, null);
    }

    /**
     * Opens and closes around the delete and removes every page and result type.
     */
    public void deleteResultTable() {
        open();
        db.delete(RESULT_TABLE, null, null);

        close();
    }

    /**
     * Looks up by the questoinofday key, so the list holds zero or one entry. The handle must
     * already be open.
     */
    public ArrayList<TabList_db_bean> getTabDetailData(String qstid) {
        Cursor cursor = db.query(TABID_TABLE, null, "questoinofday = ?", new String[]{qstid}, null, null, null, null);
        Log.v("tabid record length :", " " + cursor.getCount());
        ArrayList<TabList_db_bean> list = new ArrayList<TabList_db_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                TabList_db_bean bean = new TabList_db_bean();
                bean.questoinofday = cursor.getString(cursor.getColumnIndex("questoinofday"));
                bean.tabname = cursor.getString(cursor.getColumnIndex("tabname"));
                bean.starttime = cursor.getString(cursor.getColumnIndex("starttime"));
                bean.endtime = cursor.getString(cursor.getColumnIndex("endtime"));
                bean.AnswerDisplayTime = cursor.getString(cursor.getColumnIndex("AnswerDisplayTime"));
                bean.ExplDisplayTime = cursor.getString(cursor.getColumnIndex("ExplDisplayTime"));
                bean.currentDate = cursor.getString(cursor.getColumnIndex("currentDate"));
                list.add(bean);
            }
        }
        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * Returns every tab row in the order SQLite yields it, since no ORDER BY is given. An empty
     * table gives an empty list.
     */
    public ArrayList<TabList_db_bean> getTabListData() {
        Cursor cursor = db.query(TABID_TABLE, null, null, null, null, null, null, null);
        Log.v("tabid record length :", " " + cursor.getCount());
        ArrayList<TabList_db_bean> list = new ArrayList<TabList_db_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                TabList_db_bean bean = new TabList_db_bean();
                bean.questoinofday = cursor.getString(cursor.getColumnIndex("questoinofday"));
                bean.tabname = cursor.getString(cursor.getColumnIndex("tabname"));
                bean.starttime = cursor.getString(cursor.getColumnIndex("starttime"));
                bean.endtime = cursor.getString(cursor.getColumnIndex("endtime"));
                bean.AnswerDisplayTime = cursor.getString(cursor.getColumnIndex("AnswerDisplayTime"));
                bean.ExplDisplayTime = cursor.getString(cursor.getColumnIndex("ExplDisplayTime"));
                bean.currentDate = cursor.getString(cursor.getColumnIndex("currentDate"));
                list.add(bean);
            }
        }
        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * Uses its own statement field. questoinofday is the key, so inserting an existing one returns
     * -1 until deleteSingleTabData or deleteAllTabData clears it. A null argument also yields -1.
     */
    public long insertTabList(String questoinofday, String tabname, String starttime,
                              String endtime,
                              String AnswerDisplayTime,
                              String ExplDisplayTime,String currentDate) {
        long uid_value = 0;
        stmtInsertTabidList = db
                .compileStatement(INSERT_TABID_LIST);
        try {

            stmtInsertTabidList.bindString(1, questoinofday);
            stmtInsertTabidList.bindString(2, tabname);
            stmtInsertTabidList.bindString(3, starttime);
            stmtInsertTabidList.bindString(4, endtime);
            stmtInsertTabidList.bindString(5, AnswerDisplayTime);
            stmtInsertTabidList.bindString(6, ExplDisplayTime);
            stmtInsertTabidList.bindString(7, currentDate);
            stmtInsertTabidList.executeInsert();
            uid_value = 1;
            Log.i(TAG, "Tab in database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        return uid_value;
    }


    /**
     * QuestionId is the key, so inserting an existing question returns -1 and leaves the stored
     * row untouched, including its selected_ans. pastAnswers is stored in selected_ans, the column
     * that setQuestionAnswerSelected later overwrites.
     */
    public long insertQuestionList(String QuestionId, String BodyText, String option1,
                                   String option2,
                                   String option3,
                                   String option4,
                                   String option, String correctans, String AnswerId, String VedioUrl, String QUrl, String currentDate, String explain,String ismultichoice, String questiontype,String grouptext,String pastAnswers, String tabid) {
        long uid_value = 0;
        SQLiteStatement stmtInsertMasterDeta = db
                .compileStatement(INSERT_QUESTION_LIST);
        try {

            stmtInsertMasterDeta.bindString(1, QuestionId);
            stmtInsertMasterDeta.bindString(2, BodyText);
            stmtInsertMasterDeta.bindString(3, option1);
            stmtInsertMasterDeta.bindString(4, option2);

            stmtInsertMasterDeta.bindString(5,option3);
            stmtInsertMasterDeta.bindString(6,option4);

            stmtInsertMasterDeta.bindString(7,option);
            stmtInsertMasterDeta.bindString(8,correctans);
            stmtInsertMasterDeta.bindString(9,AnswerId);
            stmtInsertMasterDeta.bindString(10,VedioUrl);

            stmtInsertMasterDeta.bindString(11, QUrl);
            stmtInsertMasterDeta.bindString(12, currentDate);
            stmtInsertMasterDeta.bindString(13, explain);
            stmtInsertMasterDeta.bindString(14, ismultichoice);
            stmtInsertMasterDeta.bindString(15,questiontype);
            stmtInsertMasterDeta.bindString(16,grouptext);

            stmtInsertMasterDeta.bindString(17,pastAnswers);
            stmtInsertMasterDeta.bindString(18,tabid);
            stmtInsertMasterDeta.executeInsert();
            uid_value = 1;
            Log.i(TAG, "Question in database insert==========================");
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
            uid_value = -1;
        }
        return uid_value;
    }

    /**
     * Get THE TOUR Programe
     */
    public ArrayList<Db_Bean> getTpProgramListdata() {
        // Returns one Db_Bean per row with only the device id set. An empty table gives an empty
        // list, and the handle must already be open.
        Cursor cursor = db.query(TP_TABLE, null, null, null, null, null, null, null);
        Log.v("acme program", " " + cursor.getCount());
        ArrayList<Db_Bean> list = new ArrayList<Db_Bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Db_Bean bean = new Db_Bean();
                bean.setDeviceid(cursor.getString(cursor.getColumnIndex("DEVICE_ID")));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**Get schedule data**/
    public ArrayList<Schedulemodel> getScheduleData(String conCernFromdate, String concernTodte) {
        // Opens the handle and closes it again before returning. BETWEEN includes both ends and,
        // on this TEXT column, compares strings: millisecond timestamps with the same number of
        // digits sort as numbers do, so "1600000000000" falls between "1590000000000" and
        // "1610000000000".
        open();
        Cursor cursor = db.query(SCHEDULE_TABLE, null, "TimeTableDate BETWEEN ? AND ?", new String[]{conCernFromdate,concernTodte}, null, null, "TimeTableDate ASC", null);
        // One Calendar and one formatter serve the whole loop. The US locale keeps the month
        // abbreviation in English whatever the device language.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy", Locale.US);
        ArrayList<Schedulemodel> list = new ArrayList<Schedulemodel>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    Schedulemodel bean = new Schedulemodel();

                    bean.Id = cursor.getString(cursor.getColumnIndex("Id"));
                    bean.status = cursor.getString(cursor.getColumnIndex("status"));
                    bean.name = cursor.getString(cursor.getColumnIndex("name"));
                    bean.Location = cursor.getString(cursor.getColumnIndex("Location"));
                    bean.LastNode = cursor.getString(cursor.getColumnIndex("LastNode"));
                    bean.StartTimeOnly = cursor.getString(cursor.getColumnIndex("StartTimeOnly"));
                    bean.EndTimeOnly = cursor.getString(cursor.getColumnIndex("EndTimeOnly"));
                    bean.AttendanceStatus = cursor.getString(cursor.getColumnIndex("AttendanceStatus"));
                    bean.facultyName = cursor.getString(cursor.getColumnIndex("FacultyName"));
                    bean.FacultyImagePath = cursor.getString(cursor.getColumnIndex("FacultyImagePath"));
                    bean.TimeTableDate = cursor.getString(cursor.getColumnIndex("TimeTableDate"));

                    bean.class_description = cursor.getString(cursor.getColumnIndex("class_description"));

                    // TimeTableDate must hold epoch milliseconds written as digits. Other text
                    // makes parseLong throw NumberFormatException out of this method. The parsed
                    // time becomes bean.date: a two-digit day, a three-letter English month and a
                    // two-digit year joined by hyphens.
                    calendar.setTimeInMillis(Long.parseLong(bean.TimeTableDate));
                    bean.date = formatter.format(calendar.getTime());

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        Log.i("data in database", "" + list);

        return list;
    }

    /**
     * Uses the same inclusive string range as getScheduleData, so a window can be deleted here and
     * filled again with insertScheduleData. The count of deleted rows is only printed.
     */
    public void deleteClassScheduleTable(String currentdate, String futuredate) {
        try {
            long response = db.delete(SCHEDULE_TABLE, "TimeTableDate BETWEEN ? and ?", new String[]{currentdate, futuredate});
            System.out.println("ClassScheduleDaoImpl.deleteClassScheduleTable : " + response);
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Get the booklet list
     */
    public ArrayList<Booklet_bean> getBookletListdata() {
        // Lists every booklet in cursor order. The handle must already be open.
        Cursor cursor = db.query(BOOKLET_LIST_TABLE, null, null, null, null, null, null, null);
        System.out.println("acme program record length : " + cursor.getCount());
        ArrayList<Booklet_bean> list = new ArrayList<Booklet_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Booklet_bean bean = new Booklet_bean();
                bean.setBookletid(cursor.getString(cursor.getColumnIndex("bookletid")));
                bean.setBookletname(cursor.getString(cursor.getColumnIndex("bookletname")));
                bean.setBookletimage(cursor.getString(cursor.getColumnIndex("bookletimage")));
                bean.setCreatedate(cursor.getString(cursor.getColumnIndex("createdate")));
                bean.setTotalhtml(cursor.getString(cursor.getColumnIndex("Totalhtml")));
                bean.setTotalfile(cursor.getString(cursor.getColumnIndex("Totalfile")));
                bean.setReadDateTime(cursor.getString(cursor.getColumnIndex("readtime")));
                bean.setReadStatus(cursor.getInt(cursor.getColumnIndex("readstatus")));


                // Totalvideo packs up to three values joined by "####". "12####5####3" gives 12
                // videos, 5 chapters and version 3; "12####5" leaves the version unset; plain "12"
                // sets only the video count.
                String totalVideo = cursor.getString(cursor.getColumnIndex("Totalvideo"));
                String[] split = totalVideo.split("####");

                if (totalVideo.contains("####")) {

                    bean.setTotalvideo(split[0]);
                    bean.setTotalchapters(split[1]);
                    if (split.length > 2)
                        bean.setChapterversion(split[2]);
                }
                else
                {
                    bean.setTotalvideo(totalVideo);
                }
                bean.setDescrip(cursor.getString(cursor.getColumnIndex("descrip")));

                bean.setTotalReadContent(cursor.getString(cursor.getColumnIndex("totalreadcontent")));

                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Get the booklet list filtered by read status
     */
    public ArrayList<Booklet_bean> getBookletListdata(int readStatus) {


        // readstatus is an INTEGER column, so under SQLite's affinity rules the bound string, for
        // example "1", is compared as the number 1. Totalvideo is unpacked the same way as in the
        // unfiltered overload.
        Cursor cursor = db.query(BOOKLET_LIST_TABLE, null, "readstatus = ?", new String[]{readStatus+""}, null, null, null, null);
        System.out.println("acme program record length : " + cursor.getCount());
        ArrayList<Booklet_bean> list = new ArrayList<Booklet_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Booklet_bean bean = new Booklet_bean();
                bean.setBookletid(cursor.getString(cursor.getColumnIndex("bookletid")));
                bean.setBookletname(cursor.getString(cursor.getColumnIndex("bookletname")));
                bean.setBookletimage(cursor.getString(cursor.getColumnIndex("bookletimage")));
                bean.setCreatedate(cursor.getString(cursor.getColumnIndex("createdate")));
                bean.setTotalhtml(cursor.getString(cursor.getColumnIndex("Totalhtml")));
                bean.setTotalfile(cursor.getString(cursor.getColumnIndex("Totalfile")));
                bean.setReadDateTime(cursor.getString(cursor.getColumnIndex("readtime")));
                bean.setReadStatus(cursor.getInt(cursor.getColumnIndex("readstatus")));




                String totalVideo = cursor.getString(cursor.getColumnIndex("Totalvideo"));
                String[] split = totalVideo.split("####");

                if (totalVideo.contains("####")) {

                    bean.setTotalvideo(split[0]);
                    bean.setTotalchapters(split[1]);
                    if (split.length > 2)
                        bean.setChapterversion(split[2]);
                }
                else
                {
                    bean.setTotalvideo(totalVideo);
                }
                bean.setDescrip(cursor.getString(cursor.getColumnIndex("descrip")));

                bean.setTotalReadContent(cursor.getString(cursor.getColumnIndex("totalreadcontent")));

                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the chapters of one booklet in cursor order. An unknown booklet id gives an empty
     * list.
     */
    public ArrayList<ChapterList> getBookletChapterListdata(final String bookletid) {
        Cursor cursor = db.query(BOOKLET_CHAPTERLIST_TABLE, null, "bookletid = ?", new String[]{bookletid}, null, null, null, null);
        System.out.println("acme program record length : " + cursor.getCount());
        ArrayList<ChapterList> list = new ArrayList<ChapterList>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    ChapterList bean = new ChapterList();
                    bean.setChapterid(cursor.getInt(cursor.getColumnIndex("chapterid")));
                    bean.setChaptername(cursor.getString(cursor.getColumnIndex("chaptername")));
                    bean.bookletid = cursor.getString(cursor.getColumnIndex("bookletid"));
                    bean.chaptDesc = cursor.getString(cursor.getColumnIndex("chaptDesc"));
                    bean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                    bean.activeTill = cursor.getString(cursor.getColumnIndex("activeTill"));
                    bean.examGroupName = cursor.getString(cursor.getColumnIndex("examGroupName"));
                    bean.chapterNotesLink = cursor.getString(cursor.getColumnIndex("chapterNotesLink"));
                    bean.chapterimage = cursor.getString(cursor.getColumnIndex("chapterimage"));
                    bean.totalRead = cursor.getInt(cursor.getColumnIndex("totalRead"));
                    bean.totalUnread = cursor.getInt(cursor.getColumnIndex("totalUnread"));
                    bean.totalVideo = cursor.getInt(cursor.getColumnIndex("totalVideo"));
                    bean.totalHtml = cursor.getInt(cursor.getColumnIndex("totalHtml"));
                    bean.totalFile = cursor.getInt(cursor.getColumnIndex("totalFile"));
                    bean.fileSizes = cursor.getInt(cursor.getColumnIndex("fileSizes"));
                    bean.totalAssign = cursor.getInt(cursor.getColumnIndex("totalAssign"));
                    bean.isActive = cursor.getString(cursor.getColumnIndex("isActive"));
                    bean.testid = cursor.getInt(cursor.getColumnIndex("testid"));

                    // Splits a packed value such as "A####4" into isActive "A" and contentversion
                    // "4". Without the marker, isActive is kept whole and contentversion stays at
                    // the bean's default.
                    if (bean.isActive.contains("####")) {
                        String[] split = bean.isActive.split("####");
                        bean.isActive = split[0];
                        bean.contentversion = split[1];

                    }
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }

    /**
     * The argument is matched against chapterid, so every content row of that chapter is removed.
     */
    public void deleteChapterContentList(String contentid)
    {
        db.delete(BOOKLET_CHAPTERCONTENT_TABLE, "chapterid = ?", new String[]{contentid});
    }
    public void deleteAllChapterContentList()
    {
        db.delete(BOOKLET_CHAPTERCONTENT_TABLE, null, null);
    }

    /**
     * Removes the chapters of one booklet. Their content rows, which are found by chapterid, stay
     * until deleteChapterContentList is called for each chapter id.
     */
    public void deleteBookChapterList(String bookletId)
    {
        db.delete(BOOKLET_CHAPTERLIST_TABLE, "bookletid = ?", new String[]{bookletId});
    }
    public void deleteAllBookChapterList()
    {
        db.delete(BOOKLET_CHAPTERLIST_TABLE, null, null);
    }

    /**
     * Removes booklets only. Chapter and content tables have their own delete methods.
     */
    public void deleteBookletList()
    {
        db.delete(BOOKLET_LIST_TABLE,null, null);
    }

    /**
     * chapterid is an int concatenated into the WHERE clause, so no quoting is needed. Returns the
     * contents of one chapter in cursor order.
     */
    public ArrayList<ChapterContent_Bean> getChapterContentListdata(int chapterid) {
        Cursor cursor = db.query(BOOKLET_CHAPTERCONTENT_TABLE, null, "chapterid = " + chapterid, null, null, null, null, null);
        System.out.println("acme program record length : " + cursor.getCount());
        ArrayList<ChapterContent_Bean> list = new ArrayList<ChapterContent_Bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    ChapterContent_Bean bean = new ChapterContent_Bean();
                    bean.contentid = cursor.getInt(cursor.getColumnIndex("contentid"));
                    bean.chapterid = cursor.getInt(cursor.getColumnIndex("chapterid"));
                    bean.contenttitle = cursor.getString(cursor.getColumnIndex("contenttitle"));

                    // Bodies are left empty in the list. getContentDataOfContent loads the body
                    // for a single item when it is needed.
                    bean.content = "";

                    // getColumnIndex returns -1 when the column is absent, and getString(-1)
                    // throws. The empty catch then leaves contentdescription unset instead of
                    // failing the whole list.
                    try {
                        bean.contentdescription = cursor.getString(cursor.getColumnIndex("contentdescription"));
                    }
                    catch (Exception e){ }

                    bean.contenttype = cursor.getString(cursor.getColumnIndex("contenttype"));

                    bean.contenttypeid = cursor.getInt(cursor.getColumnIndex("contenttypeid"));
                    bean.downloadlink = cursor.getString(cursor.getColumnIndex("downloadlink"));
                    bean.videourl = cursor.getString(cursor.getColumnIndex("videourl"));
                    bean.embededcode = cursor.getString(cursor.getColumnIndex("embededcode"));
                    bean.fileNameLink = cursor.getString(cursor.getColumnIndex("fileNameLink"));
                    bean.createDate = cursor.getString(cursor.getColumnIndex("createDate"));
                    bean.contentimage = cursor.getString(cursor.getColumnIndex("contentimage"));


                    // A value such as "video####2" splits into contenttype "video" and
                    // contentVersion "2". Without the marker, the type is kept whole.
                    if (bean.contenttype.contains("####")) {
                        String[] split = bean.contenttype.split("####");
                        bean.contenttype = split[0];
                        bean.contentVersion = split[1];

                    }

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }
    /**
     * Copies six of the fourteen stored columns into each bean. The other dates and the flag
     * columns are not read back.
     */
    public ArrayList<Notification_db_bean> getNotificationListdata(String notificationID) {
        Cursor cursor = db.query(NOTIFICATION_TABLE, null, "NOTIFICATIONTYPEID = ?", new String[]{notificationID}, null, null, null, null);
        System.out.println("acme program record length : " + cursor.getCount());
        ArrayList<Notification_db_bean> list = new ArrayList<Notification_db_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Notification_db_bean bean = new Notification_db_bean();
                bean.Id = cursor.getString(cursor.getColumnIndex("ID"));
                bean.Name = cursor.getString(cursor.getColumnIndex("NAME"));
                bean.Description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                bean.FilePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
                bean.FileName = cursor.getString(cursor.getColumnIndex("FILENAME"));
                bean.ConcernDate = cursor.getString(cursor.getColumnIndex("CONCERNDATE"));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    public void deleteEaxmProgramList() {
        db.delete(EAXM_TABLE, null, null);
    }

    /**
     * The filter travels inside the table argument. delete() puts that text after DELETE FROM,
     * giving "DELETE FROM examList WHERE packageId=5" for package 5, and the null where clause
     * adds nothing. packageID is an int, so the text needs no quoting.
     */
    public void deleteExamByPackageID(int packageID)
    {
        String query = EAXM_TABLE + " WHERE packageId=" + packageID;
        long response = db.delete(query, null, null);
        System.out.println("Database.deleteExamByPackageID :  " + response);
    }

    /**
     * Opens and closes around the delete, so the shared handle is closed afterwards.
     */
    public void deleteTestPackageList() {
        open();
        db.delete(TESTPACKAGE_TABLE, null, null);
        close();
    }

    /**
     * Removes at most one row, since STUDENTID is the key. The count is only printed, and any
     * exception is swallowed after its stack trace.
     */
    public void deleteSingleProfile(String studentId)
    {
        try {
            int success = db.delete(PROFILE_TABLE, "STUDENTID = ?", new String[]{studentId});

            System.out.println("1989Success fully deleted "+success);
        }
        catch (Exception e){e.printStackTrace();}
    }

    public void deleteProfileList() {
        db.delete(PROFILE_TABLE, null, null);
    }

    /**
     * Get THE Assessment Programe
     */
    public ArrayList<Eaxm_db_bean> getEaxmProgramListdata(int packageID) {

        // As in deleteExamByPackageID, the WHERE clause is appended to the table name, which
        // query() places after FROM. Rows stored before the version-7 upgrade have a null
        // packageId and match no package.
        String query = EAXM_TABLE + " WHERE packageId=" + packageID;
        Cursor cursor = db.query(query, null, null, null, null, null, null, null);
        ArrayList<Eaxm_db_bean> list = new ArrayList<Eaxm_db_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Eaxm_db_bean bean = new Eaxm_db_bean();
                bean.StudentID = cursor.getString(cursor.getColumnIndex("SUDENTID"));
                bean.TestID = cursor.getString(cursor.getColumnIndex("TESTID"));
                bean.TestName = cursor.getString(cursor.getColumnIndex("TESTNAME"));
                bean.TestDurationMinutes = cursor.getString(cursor.getColumnIndex("TESTDURATIONMIMUM"));
                bean.MaximumMarks = cursor.getString(cursor.getColumnIndex("TESTDURATIONMAX"));
                bean.TotalQuestion = cursor.getString(cursor.getColumnIndex("TOTALQUSTON"));
                bean.PartnerID = cursor.getString(cursor.getColumnIndex("PARTENERID"));
                bean.MappedUrl = cursor.getString(cursor.getColumnIndex("URL"));
                bean.SelectedSlotId = cursor.getString(cursor.getColumnIndex("SelectedSlotId"));
                bean.AllotedSetId = cursor.getString(cursor.getColumnIndex("AllotedSetId"));
                bean.ScheduleStartDateTime = cursor.getString(cursor.getColumnIndex("ScheduleStartDateTime"));
                bean.ScheduleEndDateTime = cursor.getString(cursor.getColumnIndex("ScheduleEndDateTime"));
                bean.ScheduleTypeId = cursor.getInt(cursor.getColumnIndex("ScheduleTypeId"));
                bean.CreatedDateTime = cursor.getString(cursor.getColumnIndex("CreatedDateTime"));
                bean.TestVersion = cursor.getInt(cursor.getColumnIndex("Version"));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Counts the rows whose single_test is 1, including duplicate rows of one test, and returns 0
     * when there are none. The handle must already be open.
     */
    public int getRemainingExamCount( )
    {
        Cursor cursor = db.query(EAXM_TABLE+" WHERE single_test = 1", null, null, null, null, null, null,null);
        Log.v("Eaxm program :", " " + cursor.getCount());
        if (cursor.getCount() > 0)
        {
            int size = cursor.getCount();
            cursor.close();
            return size;
        }
        cursor.close();
        return 0;
    }

    /**
     * Uses the same filter as getRemainingExamCount, so the list size equals that count.
     */
    public ArrayList<Eaxm_db_bean> getAllRemainingTestList()
    {
        Cursor cursor = db.query(EAXM_TABLE+" WHERE single_test = 1", null, null, null, null, null, null,null);
        ArrayList<Eaxm_db_bean> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                Eaxm_db_bean bean = new Eaxm_db_bean();
                bean.StudentID = cursor.getString(cursor.getColumnIndex("SUDENTID"));
                bean.TestID = cursor.getString(cursor.getColumnIndex("TESTID"));
                bean.TestName = cursor.getString(cursor.getColumnIndex("TESTNAME"));
                bean.TestDurationMinutes = cursor.getString(cursor.getColumnIndex("TESTDURATIONMIMUM"));
                bean.MaximumMarks = cursor.getString(cursor.getColumnIndex("TESTDURATIONMAX"));
                bean.TotalQuestion = cursor.getString(cursor.getColumnIndex("TOTALQUSTON"));
                bean.PartnerID = cursor.getString(cursor.getColumnIndex("PARTENERID"));
                bean.MappedUrl = cursor.getString(cursor.getColumnIndex("URL"));
                bean.SelectedSlotId = cursor.getString(cursor.getColumnIndex("SelectedSlotId"));
                bean.AllotedSetId = cursor.getString(cursor.getColumnIndex("AllotedSetId"));
                bean.ScheduleStartDateTime = cursor.getString(cursor.getColumnIndex("ScheduleStartDateTime"));
                bean.ScheduleEndDateTime = cursor.getString(cursor.getColumnIndex("ScheduleEndDateTime"));
                bean.ScheduleTypeId = cursor.getInt(cursor.getColumnIndex("ScheduleTypeId"));
                bean.CreatedDateTime = cursor.getString(cursor.getColumnIndex("CreatedDateTime"));
                bean.TestVersion = cursor.getInt(cursor.getColumnIndex("Version"));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Opens and closes around the read. With duplicates the loop overwrites bean on each pass, so
     * the last row the cursor yields wins. No match returns null.
     */
    public Eaxm_db_bean getTestData(String testId)
    {
        open();
        Eaxm_db_bean bean = null;
        Cursor cursor = db.query(EAXM_TABLE, null, "TESTID = ?", new String[]{testId}, null, null, null, null);
        Log.v("Eaxm program :", " " + cursor.getCount());
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bean = new Eaxm_db_bean();
                bean.StudentID = cursor.getString(cursor.getColumnIndex("SUDENTID"));
                bean.TestID = cursor.getString(cursor.getColumnIndex("TESTID"));
                bean.TestName = cursor.getString(cursor.getColumnIndex("TESTNAME"));
                bean.TestDurationMinutes = cursor.getString(cursor.getColumnIndex("TESTDURATIONMIMUM"));
                bean.MaximumMarks = cursor.getString(cursor.getColumnIndex("TESTDURATIONMAX"));
                bean.TotalQuestion = cursor.getString(cursor.getColumnIndex("TOTALQUSTON"));
                bean.PartnerID = cursor.getString(cursor.getColumnIndex("PARTENERID"));
                bean.MappedUrl = cursor.getString(cursor.getColumnIndex("URL"));
                bean.SelectedSlotId = cursor.getString(cursor.getColumnIndex("SelectedSlotId"));
                bean.AllotedSetId = cursor.getString(cursor.getColumnIndex("AllotedSetId"));
                bean.ScheduleStartDateTime = cursor.getString(cursor.getColumnIndex("ScheduleStartDateTime"));
                bean.ScheduleEndDateTime = cursor.getString(cursor.getColumnIndex("ScheduleEndDateTime"));
                bean.ScheduleTypeId = cursor.getInt(cursor.getColumnIndex("ScheduleTypeId"));
                bean.CreatedDateTime = cursor.getString(cursor.getColumnIndex("CreatedDateTime"));
                bean.TestVersion = cursor.getInt(cursor.getColumnIndex("Version"));
            }
        }
        cursor.close();
        close();
        return bean;
    }
    /**
     * Get THE Package list
     */
    public ArrayList<Testpackage_bean> getPackageListData()
    {
        // Opens and closes around the read and returns packages in cursor order. An empty table
        // gives an empty list.
        open();
        Cursor cursor = db.query(TESTPACKAGE_TABLE, null, null, null, null, null, null,null);
        Log.v("Eaxm program :", " " + cursor.getCount());
        ArrayList<Testpackage_bean> list = new ArrayList<>();
        Testpackage_bean bean = new Testpackage_bean();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do{
                    bean = new Testpackage_bean();
                    bean.TestPackageId = cursor.getInt(cursor.getColumnIndex("TestPackageId"));
                    bean.PackageName = cursor.getString(cursor.getColumnIndex("PackageName"));
                    bean.ExamGroupId = cursor.getInt(cursor.getColumnIndex("ExamGroupId"));
                    bean.ExamGroupName = cursor.getString(cursor.getColumnIndex("ExamGroupName"));
                    bean.Description = cursor.getString(cursor.getColumnIndex("Description"));
                    bean.PackageCost = cursor.getString(cursor.getColumnIndex("PackageCost"));
                    bean.CurrencyCode = cursor.getString(cursor.getColumnIndex("CurrencyCode"));
                    bean.TestList = cursor.getString(cursor.getColumnIndex("TestList"));
                    list.add(bean);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Get THE profile list
     */
    public ArrayList<Profile_bd_bean> getProfileListdata() {
        // The handle must already be open. Returns every stored profile, which the STUDENTID key
        // keeps free of duplicates.
        Cursor cursor = db.query(PROFILE_TABLE, null, null, null, null, null, null, null);
        Log.v("profile program  :", " " + cursor.getCount());
        ArrayList<Profile_bd_bean> list = new ArrayList<Profile_bd_bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    Profile_bd_bean bean = new Profile_bd_bean();
                    bean.setSTUDENTID(cursor.getString(cursor.getColumnIndex("STUDENTID")));
                    bean.setFULLNAME(cursor.getString(cursor.getColumnIndex("FULLNAME")));
                    bean.setEMIAL(cursor.getString(cursor.getColumnIndex("EMIAL")));
                    bean.setPHOTO(cursor.getString(cursor.getColumnIndex("PHOTO")));
                    bean.setBATCHNAME(cursor.getString(cursor.getColumnIndex("BATCHNAME")));
                    bean.setUNIQUESTUDENTID(cursor.getString(cursor.getColumnIndex("UNIQUESTUDENTID")));
                    bean.setMOBILENO(cursor.getString(cursor.getColumnIndex("MOBILENO")));
                    bean.setPARTNERID(cursor.getString(cursor.getColumnIndex("PARTNERID")));
                    bean.setSTUDNETSTUS(cursor.getString(cursor.getColumnIndex("STUDNETSTUS")));

                    bean.setADDRESS(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                    bean.setGENDER(cursor.getString(cursor.getColumnIndex("GENDER")));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Insert Videolist
     **/
    public void insertVideoListData(final String ContentTitle, final String VideoUrl, final String ContentCoverImage, final int videoType, final String description) {
        // Only the autoincrement ID is a key, so REPLACE never triggers and a repeated video adds
        // a second row. deletevideolist empties the chapter's rows before a fresh load.
        try {
            ContentValues values = new ContentValues();
            values.put("title", ContentTitle);
            values.put("VedioUrl", VideoUrl);
            values.put("icon", ContentCoverImage);
            values.put("video_type", videoType);
            values.put("description", description);

            db.insertWithOnConflict(VIDEOLIST_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens and closes around the read. The int video type is appended to the table argument as
     * the filter, in the same way as getEaxmProgramListdata.
     */
    public ArrayList<Videolist_Bean> getVideoData(final int videoType) {
        open();
        String query = VIDEOLIST_TABLE + " WHERE video_type=" + videoType;
        Cursor cursor = db.query(query, null, null, null, null, null, null,
                null);
        ArrayList<Videolist_Bean> list = new ArrayList<Videolist_Bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Videolist_Bean bean = new Videolist_Bean();
                bean.ContentTitle = cursor.getString(cursor
                        .getColumnIndex("title"));
                bean.VideoUrl = cursor.getString(cursor
                        .getColumnIndex("VedioUrl"));
                bean.ContentCoverImage = cursor.getString(cursor
                        .getColumnIndex("icon"));
                // ChapterID receives the video_type number as text, so type 3 becomes "3".
                bean.ChapterID = cursor.getString(cursor
                        .getColumnIndex("video_type"));

                bean.Content = cursor.getString(cursor
                        .getColumnIndex("description"));
                list.add(bean);
            }
        }
        Log.i("data in database", "" + list);

        cursor.close();
        close();
        return list;
    }

    /**
     * The string "3" bound for video type 3 matches the INTEGER column through type affinity.
     * Opens and closes around the delete.
     */
    public void deletevideolist(int videoType) {
        open();
        db.delete(VIDEOLIST_TABLE, "video_type = ?", new String[]{String.valueOf(videoType)});
        close();
    }

    /**
     * Insert Thread List
     **/
    public void insertThreadData(ArrayList<Thread_list_Bean> list, int threadtype, int pageNO) {
        // One ContentValues is reused, but each pass puts every key again, so no value from the
        // previous thread carries into the next row. An exception stops the loop: threads before
        // it stay stored and the rest are skipped. The handle must already be open.
        try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < list.size(); i++) {
                values.put("ThreadId", list.get(i).ThreadId);
                values.put("Title", list.get(i).Title);
                values.put("ImageName", list.get(i).ImageName);
                values.put("Content", list.get(i).Content);
                values.put("TotalPost", list.get(i).TotalPost);
                values.put("CreatedDate", list.get(i).CreatedDate);
                values.put("CategoryId", list.get(i).CategoryId);
                values.put("FullName", list.get(i).FullName);
                values.put("CategoryName", list.get(i).CategoryName);
                values.put("SubCategoryId", list.get(i).SubCategoryId);
                values.put("SubCategoryName", list.get(i).SubCategoryName);
                values.put("LikePost", list.get(i).Like);
                values.put("CountLikePost", list.get(i).CountLike);
                // Every row of one batch gets the same THREADTYPE and pageno, the pair that
                // getThreadData and deleteThreaddatabythreadtype filter on.
                values.put("THREADTYPE", threadtype);
                values.put("pageno",pageNO);

                db.insertWithOnConflict(THREADLIST_TABLE, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                Log.i(TAG,
                        "inserTHREADLIST_TABLE database insert==========================");
            }
        } catch (Exception e) {

            Log.i(TAG, "EXCEPTION ON inserTHREADLIST_TABLE....." + e);
        }
    }

    /**
     * Replaces the shared handle with the helper's readable database. This uses the helper the
     * instance already holds, so it works before any open() if the constructor succeeded.
     */
    public ArrayList<Thread_list_Bean> getThreadData(final int THREADTYPE, final int pageNO) {
        db = openHelper.getReadableDatabase();
        // Both filter values are ints concatenated into the clause, so no quoting is needed.
        Cursor cursor = db.query(THREADLIST_TABLE, null, "THREADTYPE = " + THREADTYPE+" and pageno = "+pageNO, null, null, null, null);
        Log.v("results program ", " " + cursor.getCount());
        ArrayList<Thread_list_Bean> list = new ArrayList<Thread_list_Bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Thread_list_Bean bean = new Thread_list_Bean();
                bean.ThreadId = cursor.getInt(cursor.getColumnIndex("ThreadId"));
                bean.Title = cursor.getString(cursor.getColumnIndex("Title"));
                bean.ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
                bean.Content = cursor.getString(cursor.getColumnIndex("Content"));
                bean.TotalPost = cursor.getInt(cursor.getColumnIndex("TotalPost"));
                bean.CreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                bean.CategoryId = cursor.getInt(cursor.getColumnIndex("CategoryId"));
                bean.FullName = cursor.getString(cursor.getColumnIndex("FullName"));
                bean.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
                bean.SubCategoryId = cursor.getInt(cursor.getColumnIndex("SubCategoryId"));
                bean.SubCategoryName = cursor.getString(cursor.getColumnIndex("SubCategoryName"));
                bean.Like = cursor.getInt(cursor.getColumnIndex("LikePost"));
                bean.CountLike = cursor.getInt(cursor.getColumnIndex("CountLikePost"));
                list.add(bean);
            }
        }

        Log.i("data in database", "" + list);
        cursor.close();
        return list;
    }

    /**
     * Clears one THREADTYPE and pageno pair, so that page can be inserted again without leaving
     * duplicates.
     */
    public void deleteThreaddatabythreadtype(int THREADTYPE, int pageno) {
        db.delete(THREADLIST_TABLE, "THREADTYPE = " + THREADTYPE+" and pageno = "+pageno, null);
    }

    /**
     * Uses the table-argument form of the filter. Unlike the no-argument overload, it does not
     * open or close, so the handle must already be open.
     */
    public void deleteResultTable(int pageNo) {

        String query = RESULT_TABLE + " WHERE pageNo=" + pageNo;
        db.delete(query, null, null);
    }

    /**
     * Get THE Results list
     */
    public ArrayList<Result_db_bean> getResultListdata() {
        // Opens and closes around the read. Rows of all pages and result types come back together
        // in cursor order, and result_type and pageNo are not copied into the bean.
        open();
        Cursor cursor = db.query(RESULT_TABLE, null, null, null, null, null, null, null);
        Log.v("results program ", " " + cursor.getCount());
        ArrayList<Result_db_bean> list = new ArrayList<Result_db_bean>();
        Result_db_bean bean = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    bean = new Result_db_bean();
                    bean.TestID = cursor.getString(cursor.getColumnIndex("TESTID"));
                    bean.TestName = cursor.getString(cursor.getColumnIndex("TESTNAME"));
                    bean.Marks = cursor.getString(cursor.getColumnIndex("MARKS"));
                    bean.Rank = cursor.getString(cursor.getColumnIndex("RANK"));
                    bean.Percentile = cursor.getString(cursor.getColumnIndex("PERCENTILE"));
                    bean.TotalCorrect = cursor.getString(cursor.getColumnIndex("CORRECT"));
                    bean.TotalInCorrect = cursor.getString(cursor.getColumnIndex("INCORRECT"));
                    bean.UnAttempted = cursor.getString(cursor.getColumnIndex("UNATTAMPT"));
                    bean.MaximumMarks = cursor.getString(cursor.getColumnIndex("MAXMARK"));

                    bean.MappedUrl = cursor.getString(cursor.getColumnIndex("URL"));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Returns null when no summary is stored for the test. The TESTID key means at most one row
     * can match.
     */
    public String getResultSummaryListdata(String testid) {
        String json = null;
        Cursor cursor = db.query(RESULT_SUMMARY_TABLE, null, "TESTID = ?", new String[]{testid}, null, null, null, null);
        if(cursor.moveToFirst()){
            json = cursor.getString(cursor.getColumnIndex("summary_json"));
        }
        cursor.close();

        return json;
    }

    /**
     * Returns the sections stored under this test. Because SECTIONID is the sole key, a section
     * later saved for another test is no longer found here.
     */
    public ArrayList<SectionWise_bean> getResultAnalysisListdata(String TESTID) {
        Cursor cursor = db.query(RESULT_ANALYSIS_TABLE, null, "TESTID = ?", new String[]{TESTID}, null, null, null, null);
        Log.v("results program ", " " + cursor.getCount());
        ArrayList<SectionWise_bean> list = new ArrayList<SectionWise_bean>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SectionWise_bean bean = new SectionWise_bean();
                bean.testID = cursor.getString(cursor.getColumnIndex("TESTID"));
                bean.SectionId = cursor.getString(cursor.getColumnIndex("SECTIONID"));
                bean.Name = cursor.getString(cursor.getColumnIndex("NAME"));
                bean.CorrectAns = cursor.getString(cursor.getColumnIndex("CORRECT"));
                bean.InCorrect = cursor.getString(cursor.getColumnIndex("INCORRECT"));
                bean.PartialCorrect = cursor.getString(cursor.getColumnIndex("PARTIALCORRECT"));
                bean.Left = cursor.getString(cursor.getColumnIndex("LEFT"));
                bean.Total = cursor.getString(cursor.getColumnIndex("TOTAL"));

                bean.High = cursor.getString(cursor.getColumnIndex("HIGH"));

                bean.Average = cursor.getString(cursor.getColumnIndex("AVERAGE"));
                bean.Your = cursor.getString(cursor.getColumnIndex("YOUR"));

                bean.CutOffStatus = cursor.getString(cursor.getColumnIndex("CUTOFF"));

                bean.Rank = cursor.getString(cursor.getColumnIndex("RANK"));

                bean.Percentile = cursor.getString(cursor.getColumnIndex("PERCENTILE"));

                bean.Aptitude = cursor.getString(cursor.getColumnIndex("APTITUDE"));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * GET QUESTION LIST DATA
     */
    public ArrayList<QuestionList_db_bean> getQuestionListData(String tabid) {
        // Returns every question carrying this tabid. The handle must already be open.
        Cursor cursor = db.query(QUESTIONLIST_TABLE, null, "tabid = ? " ,new String[]{tabid} , null, null, null, null);
        Log.v("results record length :", " " + cursor.getCount());
        ArrayList<QuestionList_db_bean> list = new ArrayList<QuestionList_db_bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionList_db_bean bean = new QuestionList_db_bean();
                    bean.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                    bean.setBodyText(cursor.getString(cursor.getColumnIndex("BodyText")));
                    bean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                    bean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                    bean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                    bean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
                    bean.setOptions(cursor.getString(cursor.getColumnIndex("option")));
                    bean.setCorrectans(cursor.getString(cursor.getColumnIndex("correctans")));
                    bean.setAnswerId(cursor.getString(cursor.getColumnIndex("AnswerId")));
                    bean.setVedioUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
                    bean.setQUrl(cursor.getString(cursor.getColumnIndex("QUrl")));
                    bean.setCurrenDate(cursor.getString(cursor.getColumnIndex("currentDate")));
                    bean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    bean.setAnsSelected(cursor.getString(cursor.getColumnIndex("selected_ans")));

                    bean.grouptext = cursor.getString(cursor.getColumnIndex("grouptext"));
                    bean.ismultichoice = cursor.getString(cursor.getColumnIndex("ismultichoice"));
                    bean.questiontype = cursor.getString(cursor.getColumnIndex("questiontype"));

                    bean.tabid = cursor.getString(cursor.getColumnIndex("tabid"));
                    // Adding each bean at index 0 reverses the cursor order, so the row SQLite
                    // yields last comes first.
                    list.add(0, bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * GET QUESTION DETAIL DATA
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailData(String questionId) {
        // QuestionId is the key, so the list holds zero or one question.
        Cursor cursor = db.query(QUESTIONLIST_TABLE, null, "QuestionId = ?" ,new String[]{questionId} , null, null, null, null);
        Log.v("results record length :", " " + cursor.getCount());
        ArrayList<QuestionList_db_bean> list = new ArrayList<QuestionList_db_bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionList_db_bean bean = new QuestionList_db_bean();
                    bean.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                    bean.setBodyText(cursor.getString(cursor.getColumnIndex("BodyText")));
                    bean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                    bean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                    bean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                    bean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
                    bean.setOptions(cursor.getString(cursor.getColumnIndex("option")));
                    bean.setCorrectans(cursor.getString(cursor.getColumnIndex("correctans")));
                    bean.setAnswerId(cursor.getString(cursor.getColumnIndex("AnswerId")));
                    bean.setVedioUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
                    bean.setQUrl(cursor.getString(cursor.getColumnIndex("QUrl")));
                    bean.setCurrenDate(cursor.getString(cursor.getColumnIndex("currentDate")));
                    bean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    bean.setAnsSelected(cursor.getString(cursor.getColumnIndex("selected_ans")));

                    bean.grouptext = cursor.getString(cursor.getColumnIndex("grouptext"));
                    bean.ismultichoice = cursor.getString(cursor.getColumnIndex("ismultichoice"));
                    bean.questiontype = cursor.getString(cursor.getColumnIndex("questiontype"));

                    bean.tabid = cursor.getString(cursor.getColumnIndex("tabid"));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * Both filters are exact text matches, so conCernDate must be written in the same format as
     * the stored currentDate.
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailData(String tabid, String conCernDate) {
        Cursor cursor = db.query(QUESTIONLIST_TABLE, null, "tabid = ? AND currentDate = ?" ,new String[]{tabid, conCernDate} , null, null, null, null);
        Log.v("results record length :", " " + cursor.getCount());
        ArrayList<QuestionList_db_bean> list = new ArrayList<QuestionList_db_bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionList_db_bean bean = new QuestionList_db_bean();
                    bean.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                    bean.setBodyText(cursor.getString(cursor.getColumnIndex("BodyText")));
                    bean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                    bean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                    bean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                    bean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
                    bean.setOptions(cursor.getString(cursor.getColumnIndex("option")));
                    bean.setCorrectans(cursor.getString(cursor.getColumnIndex("correctans")));
                    bean.setAnswerId(cursor.getString(cursor.getColumnIndex("AnswerId")));
                    bean.setVedioUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
                    bean.setQUrl(cursor.getString(cursor.getColumnIndex("QUrl")));
                    bean.setCurrenDate(cursor.getString(cursor.getColumnIndex("currentDate")));
                    bean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    bean.setAnsSelected(cursor.getString(cursor.getColumnIndex("selected_ans")));

                    bean.grouptext = cursor.getString(cursor.getColumnIndex("grouptext"));
                    bean.ismultichoice = cursor.getString(cursor.getColumnIndex("ismultichoice"));
                    bean.questiontype = cursor.getString(cursor.getColumnIndex("questiontype"));

                    bean.tabid = cursor.getString(cursor.getColumnIndex("tabid"));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * Matches across every tab, unlike the two-argument overload.
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailDataByDate(String conCernDate) {
        Cursor cursor = db.query(QUESTIONLIST_TABLE, null, "currentDate = ?" ,new String[]{conCernDate} , null, null, null, null);
        ArrayList<QuestionList_db_bean> list = new ArrayList<QuestionList_db_bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionList_db_bean bean = new QuestionList_db_bean();
                    bean.setQuestionId(cursor.getString(cursor.getColumnIndex("QuestionId")));
                    bean.setBodyText(cursor.getString(cursor.getColumnIndex("BodyText")));
                    bean.setOption1(cursor.getString(cursor.getColumnIndex("option1")));
                    bean.setOption2(cursor.getString(cursor.getColumnIndex("option2")));
                    bean.setOption3(cursor.getString(cursor.getColumnIndex("option3")));
                    bean.setOption4(cursor.getString(cursor.getColumnIndex("option4")));
                    bean.setOptions(cursor.getString(cursor.getColumnIndex("option")));
                    bean.setCorrectans(cursor.getString(cursor.getColumnIndex("correctans")));
                    bean.setAnswerId(cursor.getString(cursor.getColumnIndex("AnswerId")));
                    bean.setVedioUrl(cursor.getString(cursor.getColumnIndex("VedioUrl")));
                    bean.setQUrl(cursor.getString(cursor.getColumnIndex("QUrl")));
                    bean.setCurrenDate(cursor.getString(cursor.getColumnIndex("currentDate")));
                    bean.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    bean.setAnsSelected(cursor.getString(cursor.getColumnIndex("selected_ans")));

                    bean.grouptext = cursor.getString(cursor.getColumnIndex("grouptext"));
                    bean.ismultichoice = cursor.getString(cursor.getColumnIndex("ismultichoice"));
                    bean.questiontype = cursor.getString(cursor.getColumnIndex("questiontype"));

                    bean.tabid = cursor.getString(cursor.getColumnIndex("tabid"));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * Returns true if any bookmark row has this questionid, whatever its testid or sectionid.
     */
    public boolean checkBookmarkStatus(String questionId)
    {
        Cursor cursor = db.query(BOOKLMARKED_QUESTION_TABLE, null, "questionid = ?", new String[]{questionId}, null, null, null,null);
        Log.v("results length :", " " + cursor.getCount());
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * GET THE BOOKMAKED QUESTIONS
     */

    public ArrayList<QuestionAnswerBean> getBookmarkDetailData(String testId, String sectionId) {
        // Returns the bookmarks of one test section in cursor order. The handle must already be
        // open.
        Cursor cursor = db.query(BOOKLMARKED_QUESTION_TABLE, null, "testid = ? AND sectionid = ?" ,new String[]{testId,sectionId} , null, null, null, null);
        ArrayList<QuestionAnswerBean> list = new ArrayList<QuestionAnswerBean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionAnswerBean bean = new QuestionAnswerBean();
                    bean.setQuestionid(cursor.getString(cursor.getColumnIndex("questionid")));
                    bean.testId = cursor.getString(cursor.getColumnIndex("testid"));
                    bean.sectionId = cursor.getString(cursor.getColumnIndex("sectionid"));
                    bean.bodytext = cursor.getString(cursor.getColumnIndex("bodytext"));
                    bean.Hindibodytext = cursor.getString(cursor.getColumnIndex("Hindibodytext"));
                    bean.HindiGrouptxt = cursor.getString(cursor.getColumnIndex("HindiGrouptxt"));
                    bean.GroupText = cursor.getString(cursor.getColumnIndex("GroupText"));
                    bean.IsMultiChoice = cursor.getString(cursor.getColumnIndex("IsMultiChoice"));
                    bean.questiontypeid = cursor.getInt(cursor.getColumnIndex("questiontypeid"));
                    bean.Options = cursor.getString(cursor.getColumnIndex("Options"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.question_stat = cursor.getInt(cursor.getColumnIndex("question_stat"));



                    // A case-insensitive match on "true" is the only way to get true; any other
                    // stored text gives false.
                    if(cursor.getString(cursor.getColumnIndex("isMarked")).equalsIgnoreCase("true"))
                    {
                        bean.isMarked = true;
                    }
                    else
                    {
                        bean.isMarked = false;
                    }

                    bean.selAnswers = cursor.getString(cursor.getColumnIndex("selAnswers"));

                    bean.Anstext = cursor.getString(cursor.getColumnIndex("Anstext"));


                    bean.explanation = cursor.getString(cursor.getColumnIndex("explanation"));
                    bean.explain_hindi = cursor.getString(cursor.getColumnIndex("explain_hindi"));
                    bean.questNumber = cursor.getInt(cursor.getColumnIndex("questNumber"));
                    // Follows the same text rule as isMarked: only "true", in any letter case,
                    // gives true.
                    if(cursor.getString(cursor.getColumnIndex("isHindiSupported")).equalsIgnoreCase("true"))
                    {
                        bean.isHindiSupported = true;
                    }
                    else
                    {
                        bean.isHindiSupported = false;
                    }

                    bean.sectionName = cursor.getString(cursor.getColumnIndex("sectionName"));
                    bean.testName = cursor.getString(cursor.getColumnIndex("testName"));

                    bean.type = cursor.getString(cursor.getColumnIndex("questype"));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }

    /**
     * The filter is appended to the table argument. questype is a TEXT column, so SQLite's
     * affinity rules compare the literal 1 as the text "1".
     */
    public ArrayList<QuestionAnswerBean> getBookmarkDetailData() {
        Cursor cursor = db.query(BOOKLMARKED_QUESTION_TABLE+" WHERE questype = 1", null, null, null, null, null, null,null);
        Log.v("results length :", " " + cursor.getCount());
        ArrayList<QuestionAnswerBean> list = new ArrayList<QuestionAnswerBean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    QuestionAnswerBean bean = new QuestionAnswerBean();
                    bean.setQuestionid(cursor.getString(cursor.getColumnIndex("questionid")));
                    bean.testId = cursor.getString(cursor.getColumnIndex("testid"));
                    bean.sectionId = cursor.getString(cursor.getColumnIndex("sectionid"));
                    bean.bodytext = cursor.getString(cursor.getColumnIndex("bodytext"));
                    bean.Hindibodytext = cursor.getString(cursor.getColumnIndex("Hindibodytext"));
                    bean.HindiGrouptxt = cursor.getString(cursor.getColumnIndex("HindiGrouptxt"));
                    bean.GroupText = cursor.getString(cursor.getColumnIndex("GroupText"));
                    bean.IsMultiChoice = cursor.getString(cursor.getColumnIndex("IsMultiChoice"));
                    bean.questiontypeid = cursor.getInt(cursor.getColumnIndex("questiontypeid"));
                    bean.Options = cursor.getString(cursor.getColumnIndex("Options"));
                    bean.status = cursor.getInt(cursor.getColumnIndex("status"));
                    bean.question_stat = cursor.getInt(cursor.getColumnIndex("question_stat"));



                    if(cursor.getString(cursor.getColumnIndex("isMarked")).equalsIgnoreCase("true"))
                    {
                        bean.isMarked = true;
                    }
                    else
                    {
                        bean.isMarked = false;
                    }

                    bean.selAnswers = cursor.getString(cursor.getColumnIndex("selAnswers"));

                    bean.Anstext = cursor.getString(cursor.getColumnIndex("Anstext"));


                    bean.explanation = cursor.getString(cursor.getColumnIndex("explanation"));
                    bean.explain_hindi = cursor.getString(cursor.getColumnIndex("explain_hindi"));
                    bean.questNumber = cursor.getInt(cursor.getColumnIndex("questNumber"));
                    if(cursor.getString(cursor.getColumnIndex("isHindiSupported")).equalsIgnoreCase("true"))
                    {
                        bean.isHindiSupported = true;
                    }
                    else
                    {
                        bean.isHindiSupported = false;
                    }

                    bean.sectionName = cursor.getString(cursor.getColumnIndex("sectionName"));
                    bean.testName = cursor.getString(cursor.getColumnIndex("testName"));


                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }

        Log.i("data in database", "" + list.size());
        cursor.close();
        return list;
    }



    /**
     * Delete a bookmarked question
     */
    public void deleteBookmarkDataList(String qstid,
                                       String testid, String asstId) {
        // Matches the full composite key, with asstId compared against sectionid, so at most one
        // row is removed. The count is only printed.
        int totalOfDeleted = db.delete(BOOKLMARKED_QUESTION_TABLE, "questionid = ? AND testid = ? AND sectionid = ?", new String[]{qstid,testid,asstId});
        System.out.println("1989Success fully deleted "+totalOfDeleted);
    }



    /**
     * Update Question list
     */
    public void setQuestionAnswerSelected(String selectedans,
                                          String questionId) {

        // Overwrites selected_ans for one question. rows is 0 when the id is unknown, and that is
        // only logged.
        ContentValues values = new ContentValues();
        values.put("selected_ans", selectedans);

        int rows = db.update(QUESTIONLIST_TABLE, values,
                "QuestionId = ?", new String[]{questionId});

        Log.v("results record length :", " " + rows);
    }

    /**
     * Stores the text in the content column, the one getContentDataOfContent reads. Both ids must
     * match for a row to change.
     */
    public void updateChapterContentDesc(String description,
                                          String contentId, String chpterId) {

        ContentValues values = new ContentValues();
        values.put("content", description);

        db.update(BOOKLET_CHAPTERCONTENT_TABLE, values,
                "contentid = ? AND chapterid = ?", new String[]{contentId,chpterId});
    }


    /**
     * Returns "" when no row matches. contentid is the key, so at most one row is read.
     */
    public String getContentDataOfContent(String contentid, String chapterid)
    {
        String sdsd = "";
        Cursor cursor = db.query(BOOKLET_CHAPTERCONTENT_TABLE, null, "contentid = ? AND chapterid = ?" ,new String[]{contentid,chapterid} , null, null, null, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    sdsd = cursor.getString(cursor.getColumnIndex("content"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return sdsd;
    }

    /**
     * Returns the selected_ans of the question with this QuestionId, or null when no row matches
     * or the column holds null.
     */
    public String getQuestionAnswerSelected(String tabid, String questionId) {
        Cursor cursor = db.query(QUESTIONLIST_TABLE, null, "QuestionId = ?" ,new String[]{questionId} , null, null, null, null);
        Log.v("Master program r", " " + cursor.getCount());
        ArrayList<QuestionAnswerBean> list = new ArrayList<QuestionAnswerBean>();
        String answerSelected = null;

        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    answerSelected = cursor.getString(cursor.getColumnIndex("selected_ans"));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return answerSelected;
    }

    /**
     * GET all notification list
     */
    public ArrayList<GcmNotification_Bean> getAllGcmNotifications() {
        // Opens and closes around the read and returns every stored message in cursor order.
        open();
        Cursor cursor = db.query(GCM_NOTIFICATION_TABLE, null, null, null, null, null, null, null);
        Log.v("gcmnotification program", " " + cursor.getCount());
        ArrayList<GcmNotification_Bean> list = new ArrayList<GcmNotification_Bean>();
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                do {
                    GcmNotification_Bean bean = new GcmNotification_Bean();
                    bean.Message = cursor.getString(cursor.getColumnIndex("MESSAGE"));
                    bean.Time = cursor.getLong(cursor.getColumnIndex("TIME"));
                    bean.collapsekey = cursor.getString(cursor.getColumnIndex("collapsekey"));

                    list.add(bean);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        close();
        return list;
    }
    /**
     * Opens and closes around the delete. The AUTOINCREMENT counter is kept, so IDs assigned later
     * continue above the removed ones.
     */
    public void deleteNotificationList()
    {
        open();
        db.delete(GCM_NOTIFICATION_TABLE, null, null);
        close();
    }

    /**
     * SQLiteOpenHelper calls onCreate for a file without a version and onUpgrade when the stored
     * version is lower than DATABASE_VERSION. Each of these runs inside a transaction, so a
     * failing statement rolls back that whole step.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Builds every table in its latest shape, so a new file never goes through onUpgrade. A
         * new column must be added here as well as in an upgrade step.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(tourTbl);
            db.execSQL(EaxmTbl);
            db.execSQL(TestPackageTbl);
            db.execSQL(profileTbl);
            db.execSQL(resultTbl);
            db.execSQL(notificationTbl);
            db.execSQL(resultanalysisTbl);
            db.execSQL(resultsummaryTbl);

            db.execSQL(tabidtable);
            db.execSQL(questionlisttbl);

            db.execSQL(bookletcreatetable);
            db.execSQL(bookletchptrcrtetbl);
            db.execSQL(bookletchptrcontentcrtetbl);
            db.execSQL(bookmarkedquestiontbl);
            db.execSQL(schedulecreatetbl);
            db.execSQL(Gcmnotificationtable);
            db.execSQL(videolisttable);
            db.execSQL(threasdlisttable);
            db.execSQL(threaddetailsTbl);


        }

        /**
         * The steps run in file order for every bound above oldVersion. For example, upgrading
         * from 5 runs the blocks for 6, 7, 8, 9 and 10: resultList gains result_type and pageNo,
         * examList gains packageId and single_test, the video table gains video_type and
         * description, and the GCM table is rebuilt.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                // Drops and recreates the table rather than altering it, so any summaries stored
                // in the file are lost.
                db.execSQL("DROP TABLE IF EXISTS '" + RESULT_SUMMARY_TABLE + "'");
                db.execSQL(resultsummaryTbl);
            }
            if (oldVersion < 4)
            {
                // These are plain CREATE TABLE statements, so the block relies on the tables not
                // existing in files older than version 4.
                db.execSQL(threasdlisttable);
                db.execSQL(videolisttable);
                db.execSQL(threaddetailsTbl);
            }

            if (oldVersion < 5)
            {

                // Rows already stored get a null class_description, which getScheduleData copies
                // through unchanged.
                db.execSQL("ALTER TABLE "+SCHEDULE_TABLE +" ADD COLUMN class_description TEXT;");
            }
            if (oldVersion < 6) {

                db.execSQL("ALTER TABLE "+RESULT_TABLE +" ADD COLUMN result_type INTEGER;");
                // A video table created by the "< 4" block already has this column.
                if (oldVersion >= 4)
                    db.execSQL("ALTER TABLE "+VIDEOLIST_TABLE +" ADD COLUMN video_type INTEGER;");


            }

            if (oldVersion < 7){
                // Existing exams get null in both new columns, so they match no package in
                // getEaxmProgramListdata and are not counted by getRemainingExamCount.
                db.execSQL("ALTER TABLE "+EAXM_TABLE +" ADD COLUMN packageId INTEGER;");
                db.execSQL("ALTER TABLE "+EAXM_TABLE +" ADD COLUMN single_test INTEGER;");
            }
            if (oldVersion < 8){
                db.execSQL("ALTER TABLE "+RESULT_TABLE +" ADD COLUMN pageNo INTEGER;");
            }
            if (oldVersion < 9){
                // A video table created by the "< 4" block already has this column.
                if (oldVersion >= 4)
                    db.execSQL("ALTER TABLE "+VIDEOLIST_TABLE +" ADD COLUMN description TEXT;");
            }
            // DATABASE_VERSION is 9, so oldVersion is below 10 on every upgrade and this block
            // runs each time. It drops the stored GCM messages and recreates the table in its
            // current shape.
            if (oldVersion < 10){
                db.execSQL("DROP TABLE IF EXISTS '" + GCM_NOTIFICATION_TABLE + "'");
                db.execSQL(Gcmnotificationtable);
            }


        }
    }


}
