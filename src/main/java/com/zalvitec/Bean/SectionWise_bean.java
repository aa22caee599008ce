package com.zalvitec.Bean;

/**
 * Section-wise figures of a test result, as stored in resultanalysis.
 */
public class SectionWise_bean {
    public String testID, SectionId, Name, CorrectAns, InCorrect, PartialCorrect, Left, Total, High, Average, Your,
            CutOffStatus, Rank, Percentile, Aptitude;
    public String TotalQuestion, MaximumMarks, TotalDuration, Marks, Percentage, Overallrank, Attempted,
            weightAttempted, weightedunattempt;
}
