/*
 * Summarizes one thread for a list, with category ids and names, counts and permission flags;
 * booleans default to false and ints to 0.
 */
package com.zalvitec.Bean;

public class Thread_list_Bean {
    public String CreatedDate;
    public String ImageName, FullName, Title, DayAgo, Content, LastPostTimeAgo, CategoryName, SubCategoryName, UpdatedDate, CreatedBy, CreatedOn, LastActivity;
    public int TotalPost, ThreadId, Like, CategoryId, SubCategoryId, CreatedType, CountLike, UpdatedBy;
    public boolean PostPermission, PostReplyPermission, Active;
}
