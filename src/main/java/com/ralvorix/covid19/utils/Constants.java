package com.ralvorix.covid19.utils;

public class Constants {

    /**
     * Key for the YouTube thumbnails in the awareness videos list.
     */
    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
}
