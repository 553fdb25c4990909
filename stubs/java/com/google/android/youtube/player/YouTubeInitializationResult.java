// Stand-in for the YouTube player API's com.google.android.youtube.player.YouTubeInitializationResult (the API needs the YouTube app).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
