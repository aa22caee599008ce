package com.zalvitec.Bean;

/**
 * One video of the video list screen: its title and its YouTube id (appcode).
 */
public class Video_Bean {
    private String title;
    private String appcode;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getTitle() {
        return title;
    }

    public String getAppcode() {
        return appcode;
    }
}
