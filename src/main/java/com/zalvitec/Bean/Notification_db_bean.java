/*
 * Plain holder of one notification's fields, all public strings with no logic.
 */
package com.zalvitec.Bean;

public class Notification_db_bean {
    public String Id, Name, Description, FilePath, FileName, ConcernDate;
}
