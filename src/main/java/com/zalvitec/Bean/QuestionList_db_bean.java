/*
 * Holds one question with its id, body text, four separate option fields and an options string,
 * the correct and selected answers, an explanation, and video and question URLs. The fields on the
 * first declaration line and qUrl are package-private and ansSelected is private, so outside the
 * package they are reached only through accessors. tabid, ismultichoice, questiontype and
 * grouptext are public with no accessors. Some accessor names differ from their fields, for
 * example getCorrectans reads correctAns and getCurrenDate reads currentDate.
 */
package com.zalvitec.Bean;

public class QuestionList_db_bean {

    /**
     * option1 to option4 and options are separate fields, so setting one does not update the
     * other.
     */
    String questionId, bodyText, option1, option2, option3, option4, correctAns, answerId, vedioUrl, currentDate, explain, options;
    public String tabid;
    public String ismultichoice;
    public String questiontype;
    public String grouptext;
    String qUrl;

    private String ansSelected;

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getQUrl() {
        return qUrl;
    }

    public void setQUrl(String qUrl) {
        this.qUrl = qUrl;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getCorrectans() {
        return correctAns;
    }

    public void setCorrectans(String correctans) {
        this.correctAns = correctans;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }


    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getCurrenDate() {
        return currentDate;
    }

    public void setCurrenDate(String currenDate) {
        this.currentDate = currenDate;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAnsSelected() {
        return ansSelected;
    }

    public void setAnsSelected(String ansSelected) {
        this.ansSelected = ansSelected;
    }

}
