/*
 * Checks the Bookmarks screen against rows written straight into the local Database before the
 * activity opens. The two helpers write objective and subjective bookmarks of one test, stamped
 * with the current time. The screen pages through them newest first on a single reused card,
 * showing the section, a count and whether the answer was right. Removing the shown bookmark drops
 * the count and moves to the other one, and removing the last one shows the empty message.
 */
package com.zalvitec.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tech.database.Database;
import com.tech.dheyaias.BackendRule;
import com.tech.dheyaias.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bookmarks screen of the home drawer, with the questions bookmarked on result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkKeysActivityTest {

    /** As the Ques/Ans tab of a result bookmarks a question. */
    private static void bookmark(Database db, String questionId, String sectionId, String body, int status,
                                 String chosen, String sectionName) {
        // Option 1 is the right answer. With status 1 and "1" chosen the card reads correct, and
        // with status 2 and "2" chosen it reads incorrect. The current time is the creation stamp
        // that orders the list.
        db.insertBookMrkListData(questionId, "102", sectionId, body, "", "", "", "false", 1,
                "[{\"OptId\":\"1\",\"OptionText\":\"A\",\"IsAnswer\":true},{\"OptId\":\"2\",\"OptionText\":\"B\",\"IsAnswer\":false}]",
                status, 1, "true", chosen, "A", "null", "null", 1, "false", "" + System.currentTimeMillis(),
                sectionName, "History Sectional", "1");
    }

    /** A subjective question, bookmarked with the answer typed (or "null") and the right one. */
    private static void subjective(Database db, String questionId, String sectionId, String typed, String answer,
                                   String sectionName) {
        // Subjective rows have no options; typed is compared with answer, and the string "null"
        // stands for no answer typed.
        db.insertBookMrkListData(questionId, "102", sectionId, "<p>How many?</p>", "", "", "", "false", 2, "[]", 0, 1,
                "true", typed, answer, "null", "null", 1, "false", "" + System.currentTimeMillis(), sectionName,
                "History Sectional", "1");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesTheBookmarksAndRemovingThemEmptiesTheList() {
        // Rows are written before the activity is built, so its first load finds both.
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        bookmark(db, "303", "203", "<p>Who founded the Maurya empire?</p>", 1, "1", "Ancient");
        bookmark(db, "304", "204", "<p>When was the Dandi March?</p>", 2, "2", "Modern");
        db.close();

        BookmarkKeysActivity bookmarks = Robolectric.buildActivity(BookmarkKeysActivity.class).setup().get();
        // The count of bookmarks is shown in brackets.
        BackendRule.waitFor(() -> bookmarks.tvRemainQues.getText().toString().equals("(2)"));
        // The first result object's view is the one card redrawn for each question as Next is
        // pressed.
        View card = bookmarks.testResultObjects[0].getView();
        // The newest first.
        assertEquals("Modern", bookmarks.sectionname.getText().toString());
        assertEquals("History Sectional", bookmarks.getSupportActionBar().getTitle().toString());
        assertEquals("Your answer is incorrect.", text(card, R.id.tvquesStatus));

        card.findViewById(R.id.btnNext).performClick();
        assertEquals("Ancient", bookmarks.sectionname.getText().toString());
        // This count carries a trailing space.
        assertEquals("(2) ", text(card, R.id.tvQuestionCount));
        assertEquals("Your answer is correct.", text(card, R.id.tvquesStatus));

        // Removes the bookmark on show (Ancient); the one left, Modern, is then shown with the
        // count "(1)".
        bookmarks.markquestion.performClick();
        BackendRule.waitFor(() -> bookmarks.tvRemainQues.getText().toString().equals("(1)"));
        assertEquals("Modern", bookmarks.sectionname.getText().toString());

        bookmarks.markquestion.performClick();
        // With nothing left, the empty message is shown.
        BackendRule.waitFor(() -> bookmarks.nodata.getVisibility() == View.VISIBLE);
        assertEquals("No Bookmarked Questions!", bookmarks.nodata.getText().toString());
    }

    @Test
    public void anUnattemptedSubjectiveBookmarkShowsItsOwnCorrectAnswer() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.open();
        // Vedic is left unattempted and written first; Mauryan has a wrong typed answer and is
        // written second, so it is shown first.
        subjective(db, "305", "205", "null", "Sixteen", "Vedic");
        subjective(db, "306", "206", "Ten", "Twelve", "Mauryan");
        db.close();

        BookmarkKeysActivity bookmarks = Robolectric.buildActivity(BookmarkKeysActivity.class).setup().get();
        BackendRule.waitFor(() -> bookmarks.tvRemainQues.getText().toString().equals("(2)"));
        View card = bookmarks.testResultObjects[0].getView();
        // The correct answer is shown right after "=" with no space, while "Your Answer = " has
        // one.
        assertEquals("Correct Answer =Twelve", text(card, R.id.correctAnswer));
        card.findViewById(R.id.btnNext).performClick();
        assertEquals("Your Answer = Unattempted", text(card, R.id.urAnswer));
        assertEquals("Correct Answer =Sixteen", text(card, R.id.correctAnswer));
    }
}
