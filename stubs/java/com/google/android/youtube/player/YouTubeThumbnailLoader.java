// Stand-in for the YouTube player API's com.google.android.youtube.player.YouTubeThumbnailLoader (the API needs the YouTube app).
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    enum ErrorReason {
        INTERNAL_ERROR
    }

    interface OnThumbnailLoadedListener {

        void onThumbnailLoaded(YouTubeThumbnailView thumbnailView, String videoId);

        void onThumbnailError(YouTubeThumbnailView thumbnailView, ErrorReason errorReason);
    }

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void setVideo(String videoId);

    void release();
}
