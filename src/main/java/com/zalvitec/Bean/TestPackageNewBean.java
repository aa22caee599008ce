/*
 * Describes one test in a package, with counts, duration, dates and allotment details as public
 * fields; int fields read 0 and String fields read null until set.
 */
package com.zalvitec.Bean;

public class TestPackageNewBean {
    public int TestId;
    public String TestName;
    public int TotalQuestion;
    public int MaximumMarks;
    public int Duration;
    public String TestStartDateTime;
    public String TestEndDateTime;
    public boolean AllotmentByRule;
    /**
     * AllotmentByRule defaults to false; AllotmentDate is a separate String and is not derived
     * from it.
     */
    public String AllotmentDate;
    public int ExamId;
    public String ExamName;
    public int TestTaken;
    public int AllotedStudent;
    public int TotalTestAssigned;
    public int TotalPickedSlotTest;
    public int TotalReadyTest;

    //param values for schedulwise value
    public String AllotedSetId;
    public String ScheduleStartDateTime;
    public String ScheduleEndDateTime;
    public int ScheduleTypeId;
    public String SelectedSlotId;
}
