/*
 * Callback for a loaded question list, or for a test or error at a list position.
 */
package com.tech.dheyaias;

import com.zalvitec.Bean.Eaxm_db_bean;

import java.util.ArrayList;

public interface ITestResponseListener {


    void onSuccess(ArrayList<Eaxm_db_bean> questionList);

    void onTest(int position);

    void onError(int position);
}
