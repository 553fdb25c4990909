// Stand-in for the YouTube player API's com.google.android.youtube.player.YouTubeThumbnailView (the API needs the YouTube app): a thumbnail is a plain grey picture.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {

        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Always succeeds; the key is not checked. */
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Loader(this));
    }

    /**
     * Loads on the main thread after setVideo returns, so a listener set right after setVideo
     * hears the result: a non-empty id loads, an empty one is an error.
     */
    private static final class Loader implements YouTubeThumbnailLoader {

        private final YouTubeThumbnailView view;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnThumbnailLoadedListener listener;
        private boolean released;

        Loader(YouTubeThumbnailView view) {
            this.view = view;
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVideo(final String videoId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (released || listener == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(videoId)) {
                        listener.onThumbnailError(view, ErrorReason.INTERNAL_ERROR);
                        return;
                    }
                    Bitmap thumbnail = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
                    thumbnail.eraseColor(Color.DKGRAY);
                    view.setImageBitmap(thumbnail);
                    listener.onThumbnailLoaded(view, videoId);
                }
            });
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
