/*
 * One reply in a thread; replies nest through lstChildPostReply, forming a tree of this same type.
 */
package com.zalvitec.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Thread_inner_list_Bean implements Serializable {
    public String ImageName, FullName, CreatedDate, PostText;
    public int TotalPost, Like, CountLike, PostedBy, ThreadID, ParentID, ID, ReportAbuse, CreatedBy, CreatedType;
    public boolean Active;
    public ArrayList<Thread_inner_list_Bean> lstChildPostReply;

    public Thread_inner_list_Bean() {
        // Each node starts with an empty child list, so walking the tree meets no null list unless
        // one is assigned later.
        lstChildPostReply = new ArrayList<Thread_inner_list_Bean>();
    }
}
