package com.zalvitec.Activity;

import android.os.Bundle;

/**
 * The Current Affairs page of NavigationActivity: the content list of the current-affairs chapter.
 * It is a NotificationFragment (NavigationActivity's search treats the page as one) given that
 * chapter's id, the one NotificationFragment loads as soon as its view is made.
 */
public class CurrentAffairs extends NotificationFragment {

    public static final String CHAPTER_ID = "10530";

    public CurrentAffairs() {
        Bundle arguments = new Bundle();
        arguments.putString("position", CHAPTER_ID);
        setArguments(arguments);
    }
}
