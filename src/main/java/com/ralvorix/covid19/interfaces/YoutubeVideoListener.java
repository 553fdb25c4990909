/*
 * Callback that passes on the int position of a selected video.
 */
package com.ralvorix.covid19.interfaces;

public interface YoutubeVideoListener {

    void getSelectedVideo(int position);
}
