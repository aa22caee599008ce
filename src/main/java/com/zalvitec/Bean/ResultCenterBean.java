/*
 * Groups test results under an id and name; the list starts null.
 */
package com.zalvitec.Bean;

import java.util.ArrayList;

public class ResultCenterBean {

    public int resultId;
    public String resultName;
    public ArrayList<Result_db_bean> resultList;
}
