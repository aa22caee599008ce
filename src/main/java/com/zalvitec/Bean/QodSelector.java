package com.zalvitec.Bean;

/**
 * One numbered chip of the question-of-day strip: its 1-based label and whether it is selected.
 */
public class QodSelector {
    public int count;
    public boolean sel_status;
}
