package com.zalvitec.Bean;

import java.io.Serializable;

/**
 * The student's state on one question of a test: the options ticked, the answer, whether it is
 * marked for review and the seconds spent on it. Saved serialized (ObjectSerializer).
 */
public class QuestionAnswerStatusData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String checkedIndex1, checkedIndex2, checkedIndex3, checkedIndex4, checkedIndex5;
    public String answerselected;
    public int question_stat;
    public boolean isMarked;
    public int timeinSecondsperQues;
}
