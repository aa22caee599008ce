/*
 * Describes one test assigned to a student as public fields, with marks, duration and question
 * counts stored as String, while ScheduleTypeId and TestVersion are int and read 0 until set.
 */
package com.zalvitec.Bean;

public class Eaxm_db_bean {

    public String StudentID;
    public String TestID;
    public String TestName;
    public String MaximumMarks;
    public String TestDurationMinutes;
    public String TotalQuestion;
    public String CreatedDateTime;
    public String ScheduleStartDateTime;
    public String ScheduleEndDateTime;
    public String MappedUrl;
    public int ScheduleTypeId;
    public int TestVersion;
    public String PartnerID;
    public String AllotedSetId;
    public String SelectedSlotId;
}
