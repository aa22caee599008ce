/*
 * Holds one thread's details and its top-level replies.
 */
package com.zalvitec.Bean;

import java.util.ArrayList;

public class ThreadListDetailBean {
    public String CreatedDate, ImageName, FullName, Title, DayAgo, Content;
    public int TotalPost, ThreadId, Like, CreatedBy, CreatedType, CountLike;

    public ArrayList<Thread_inner_list_Bean> lstPostReply;

    public ThreadListDetailBean() {
        // Created here so callers can add replies without a null check.
        lstPostReply = new ArrayList<Thread_inner_list_Bean>();
    }
}
