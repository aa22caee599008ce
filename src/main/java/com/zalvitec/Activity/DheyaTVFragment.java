package com.zalvitec.Activity;

import android.os.Bundle;

/**
 * The TV page of NavigationActivity: the videos of the TV chapter. It is a VideoList
 * (NavigationActivity's search treats the page as one) given that chapter's id.
 */
public class DheyaTVFragment extends VideoList {

    public static final int VIDEO_CHAPTER_ID = 10540;

    public DheyaTVFragment() {
        Bundle arguments = new Bundle();
        arguments.putInt("video_type", VIDEO_CHAPTER_ID);
        setArguments(arguments);
    }
}
