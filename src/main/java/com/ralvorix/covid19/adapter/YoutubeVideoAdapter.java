/*
 * Lists awareness videos as YouTube thumbnails with a title. On each bind the row is reset to a
 * loading state, and the thumbnail view is initialised with the developer key. On success a loader
 * fetches the thumbnail for the item's `url`. When it loads, the loader is released and the play
 * icon and overlay replace the spinner. A tap reports the row position to `YoutubeVideoListener`.
 */
package com.ralvorix.covid19.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.interfaces.YoutubeVideoListener;
import com.ralvorix.covid19.items.AwarenessVideosBO;
import com.ralvorix.covid19.utils.Constants;

import java.util.List;

public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.YoutubeViewHolder> {

    private Context context;
    private List<AwarenessVideosBO.Datum> youtubeVideoModelArrayList;
    private static final String TAG = YoutubeVideoAdapter.class.getSimpleName();
    /**
     * Receives the tapped position; it must be non-null when rows are clicked.
     */
    YoutubeVideoListener listener;

    public YoutubeVideoAdapter(Context context, List<AwarenessVideosBO.Datum> youtubeVideoModelArrayList,YoutubeVideoListener listener) {
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
        this.listener = listener;
    }

    public class YoutubeViewHolder extends RecyclerView.ViewHolder {
        public YouTubeThumbnailView videoThumbnailImageView;
        public TextView videoTitle;
        public View view;
        public ImageView icon;
        public ProgressBar indicator;

        public YoutubeViewHolder(View view) {
            super(view);
            videoThumbnailImageView = view.findViewById(R.id.video_thumbnail_image_view);
            videoTitle = view.findViewById(R.id.tvTitle);
            this.view = view.findViewById(R.id.view);
            icon = view.findViewById(R.id.icon);
            indicator = view.findViewById(R.id.indicator);
        }
    }

    @Override
    public YoutubeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_custom_layout, parent, false);

        return new YoutubeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final YoutubeViewHolder holder, final int position) {
        final AwarenessVideosBO.Datum youtubeVideoModel = youtubeVideoModelArrayList.get(position);

        // The title text comes from the item's `iframe` field.
        holder.videoTitle.setText(youtubeVideoModel.iframe);
        // A recycled row starts again as a loading one.
        holder.icon.setVisibility(View.GONE);
        holder.view.setVisibility(View.GONE);
        holder.indicator.setVisibility(View.VISIBLE);

        // Initializing thumbnail view with developer key
        holder.videoThumbnailImageView.initialize(Constants.YOUTUBE_DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                // The item's `url` value is passed to the loader as the video to fetch a thumbnail
                // for.
                youTubeThumbnailLoader.setVideo(youtubeVideoModel.url);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {

                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView thumbnailView, String videoId) {
                        // Each loader serves one thumbnail, so it is released as soon as the image
                        // arrives, before the row shows its ready state.
                        youTubeThumbnailLoader.release();
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.view.setVisibility(View.VISIBLE);
                        holder.indicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView thumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // On a load error the loader is released as well and only the spinner is
                        // hidden. The icon and overlay are not made visible here.
                        youTubeThumbnailLoader.release();
                        holder.indicator.setVisibility(View.GONE);
                        Log.e(TAG, "Youtube Thumbnail Error");
                    }
                });

            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                // After an initialisation failure only a log entry is written. The spinner set
                // visible during bind stays shown.
                Log.e(TAG, "Youtube Initialization Failure");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not a position looked up
                // at tap time.
                listener.getSelectedVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return youtubeVideoModelArrayList != null ? youtubeVideoModelArrayList.size() : 0;
    }
}
