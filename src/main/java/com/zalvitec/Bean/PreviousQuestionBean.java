package com.zalvitec.Bean;

/**
 * One row of the previous questions list: the question text and its date, the correct answer
 * labels (ansID), the student's chosen option indexes (selId), the question id and its kind.
 */
public class PreviousQuestionBean {
    private String question;
    private String date;
    public String ansID, selId, questId, isMultiChoice, questionType;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
