package com.zalvitec.Bean;

import java.io.Serializable;

/**
 * One Question of the Day tab, as stored in tabid_table.
 */
public class TabList_db_bean implements Serializable {
    public String questoinofday, tabname, starttime, endtime, AnswerDisplayTime, ExplDisplayTime, currentDate;
}
