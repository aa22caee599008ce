/*
 * Holds a notification's message text, collapse key and a long time value.
 */
package com.zalvitec.Bean;

public class GcmNotification_Bean {
    public long Time;
    public String collapsekey, Message;
}
