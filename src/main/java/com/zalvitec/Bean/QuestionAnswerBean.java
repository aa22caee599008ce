/*
 * Carries one test question together with its answer state. It holds body text, options and group
 * text in English and Hindi, plus section and test identity, the selected answers and a marked
 * flag. Most fields are public and read directly, and the getters and setters cover only some of
 * them. The fixed serialVersionUID means deserialization does not depend on a class hash computed
 * from the field layout.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class QuestionAnswerBean implements Serializable {
    private static final long serialVersionUID = 1000045678L;
    public String questionid;
    public String bodytext;
    public String explanation;
    public String Options;
    public String GroupId;
    public String GroupText;
    public String IsMultiChoice;
    public int questiontypeid;
    public String selAnswers;
    public String Anstext;

    public String sectionId;
    public String sectionName;

    public String testName;
    public String testId;
    /**
     * status starts at -1 and question_stat at 1, while questNumber starts at 0; code that reads
     * them before they are set sees these values.
     */
    public int status = -1;
    public int question_stat = 1;
    public int questNumber = 0;
    public String type = "typeresult";
    public String HindiGrouptxt;
    public String Hindibodytext;
    public String explain_hindi;
    /**
     * Package-private, so outside the package it is reached only through getPostion and
     * setPostion.
     */
    int position;
    public int fragindex;
    public boolean isMarked;
    public boolean isHindiSupported;

    public String getQuestionid() {
        return questionid;
    }

    public QuestionAnswerBean() {

    }

    /**
     * Sets only body text, position, fragindex and question number; every other field keeps its
     * declared default, such as status -1 and type "typeresult".
     */
    public QuestionAnswerBean(int findx, int pos, String bodytxt, int quenumber) {
        this.bodytext = bodytxt;
        this.position = pos;
        this.fragindex = findx;
        this.questNumber = quenumber;
    }

    public int getQuestiontypeid() {
        return questiontypeid;
    }

    public void setQuestiontypeid(int questiontypeid) {
        this.questiontypeid = questiontypeid;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getBodytext() {
        return bodytext;
    }

    public void setBodytext(String bodytext) {
        this.bodytext = bodytext;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getGroupText() {
        return GroupText;
    }

    public void setGroupText(String GroupText) {
        this.GroupText = GroupText;
    }

    public String getIsMultiChoice() {
        return IsMultiChoice;
    }

    public void setIsMultiChoice(String IsMultiChoice) {
        this.IsMultiChoice = IsMultiChoice;
    }

    public String getOptions() {
        return Options;
    }

    public void setOptions(String Options) {
        this.Options = Options;
    }

    public int getPostion() {
        return position;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public String getHindibodytext() {
        return Hindibodytext;
    }

    public void setHindibodytext(String hindibodytext) {
        Hindibodytext = hindibodytext;
    }

    public String getHindiGrouptxt() {
        return HindiGrouptxt;
    }

    public void setHindiGrouptxt(String hindiGrouptxt) {
        HindiGrouptxt = hindiGrouptxt;
    }
}
