/*
 * Holds an index id, an option id and four checked-index slots.
 */
package com.zalvitec.Bean;

public class NextandpreviousBean {

    String indexId;

    String optionID;


    /**
     * Each checked index starts at -1, which stays distinct from any position 0 or above, unlike
     * the int default of 0.
     */
    public int checkedIndex1 = -1;

    public int checkedIndex2  = -1;
    public int checkedIndex3 =-1;
    public int checkedIndex4 =-1;

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }
}
