/*
 * Exercises Database against Robolectric's SQLite, with a newly opened instance before each test
 * and a close after it. It covers questions kept per date with the student's chosen answer, a
 * chapter flag that also carries a content version, emptying every cached table with deleteAll,
 * and opening a file left at schema version 3.
 */
package com.tech.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvitec.Bean.ChapterList;
import com.zalvitec.Bean.QuestionList_db_bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Database db;

    @Before
    public void open() {
        db = new Database(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void questionsAreKeptPerDayAndKeepTheStudentsAnswer() {
        // The first insert returns 1; inserting the same question id "q1" again returns -1 and
        // stores nothing.
        assertEquals(1, db.insertQuestionList("q1", "Body", "A", "B", "C", "D", "1,2,3,4", "2", "2", "", "", "17-12-2026",
                "Because", "false", "1", "", "", "t1"));
        assertEquals("a question is stored once", -1, db.insertQuestionList("q1", "Body", "A", "B", "C", "D", "1,2,3,4", "2", "2",
                "", "", "17-12-2026", "Because", "false", "1", "", "", "t1"));
        // q0 is dated a day earlier, so the by-date query below must leave it out.
        db.insertQuestionList("q0", "Old", "A", "B", "C", "D", "1,2,3,4", "1", "1", "", "", "16-12-2026", "", "false", "1", "", "", "t1");

        // The answer is set by question id, so only q1's row changes.
        db.setQuestionAnswerSelected("3", "q1");

        ArrayList<QuestionList_db_bean> today = db.getQuestionDetailDataByDate("17-12-2026");
        assertEquals(1, today.size());
        assertEquals("3", today.get(0).getAnsSelected());
        // Both rows share tab "t1", so the by-tab query returns them whatever their dates.
        assertEquals(2, db.getQuestionListData("t1").size());
    }

    @Test
    public void chapterActiveFlagCarriesTheContentVersion() {
        // "true####4" is expected to split into isActive "true" and contentversion "4"; the plain
        // "true" on the next row yields the flag alone.
        db.insertBookletChapterList(3, "1187", "Polity", "desc", "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, "true####4", 0);
        db.insertBookletChapterList(4, "1187", "History", "desc", "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, "true", 0);

        ArrayList<ChapterList> chapters = db.getBookletChapterListdata("1187");
        assertEquals("true", chapters.get(0).isActive);
        assertEquals("4", chapters.get(0).contentversion);
        assertEquals("true", chapters.get(1).isActive);
    }

    @Test
    public void deleteAllEmptiesTheCache() {
        db.insertTabList("t1", "GS", "09:00", "18:00", "18:00", "18:00", "17-12-2026");
        db.insertGcmData("Hello", "key", 1L);
        db.open();
        // Both the tab list and the notifications must come back empty afterwards, so deleteAll
        // has to reach both tables.
        db.deleteAll();
        assertTrue(db.getTabListData().isEmpty());
        assertTrue(db.getAllGcmNotifications().isEmpty());
    }

    @Test
    public void anInstallFromBeforeVersion4Upgrades() {
        // The instance opened by the setup is closed first, so the file can be deleted and rebuilt
        // by hand.
        db.close();
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("dheya.db");
        // Builds a file at version 3 holding only three bare tables, so opening Database must run
        // the upgrade path.
        SQLiteDatabase old = app.openOrCreateDatabase("dheya.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE schedule_table(Id TEXT)");
        old.execSQL("CREATE TABLE resultList(ID INTEGER)");
        old.execSQL("CREATE TABLE examList(ID INTEGER)");
        old.setVersion(3);
        old.close();

        db = new Database(app);
        db.open();
        // The query fails if videolist_table or either column is missing; zero rows shows the
        // table was created empty.
        Cursor videos = app.openOrCreateDatabase("dheya.db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT video_type, description FROM videolist_table", null);
        assertEquals(0, videos.getCount());
        videos.close();
    }
}
