/*
 * One schedule entry with a view type and text fields, most of which start null.
 */
package com.zalvitec.Bean;

public class Schedulemodel {
    public int viewType;
    public String status = null, Location = null, LastNode = null, StartTimeOnly = null, EndTimeOnly = null;
    /**
     * name starts as "", not null, while class_description and date start null.
     */
    public String AttendanceStatus = null, facultyName = null, FacultyImagePath = null, name = "",
            class_description, date;
    public String Id;
    public String TimeTableDate = null;
}
