/*
 * Holds one test result with marks, counts, rank and percentile as String, plus three flags that
 * default to false.
 */
package com.zalvitec.Bean;

public class Result_db_bean {

    public String TestID;
    public String TestName;
    public String Marks;
    public String TotalCorrect;
    public String TotalInCorrect;
    public String Rank;
    public String Percentile;
    public String MappedUrl;
    public String UnAttempted;
    public String MaximumMarks;

    public boolean ShowSummary, ShowTopicAnalysis, ShowQuestionAnalysis;

}
