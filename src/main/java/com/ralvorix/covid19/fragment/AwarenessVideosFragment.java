/*
 * Each time the view is created, the video list is fetched through RetrofitManager1, with a JSON
 * login body plus the Authorization header its interceptor adds. A 200 reply is kept in videoList
 * and shown through YoutubeVideoAdapter. The adapter reports taps back through getSelectedVideo,
 * which looks up the tapped position in that same list. While the request is pending, the loading
 * indicator covers the screen; a failure shows the shared network alert.
 */
package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager1;
import com.ralvorix.covid19.adapter.YoutubeVideoAdapter;
import com.ralvorix.covid19.interfaces.YoutubeVideoListener;
import com.ralvorix.covid19.items.AwarenessVideosBO;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the awareness videos from the server with their YouTube thumbnails. A tap on a row opens
 * that video on YouTube.
 */
public class AwarenessVideosFragment extends Fragment implements YoutubeVideoListener {

    /**
     * These are the keys under which newInstance stores its two strings and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Captured in onCreate. This is the context for the layout manager, the API client and the
     * adapter.
     */
    private Activity activity;

    private RecyclerView rvVideos;
    private AVLoadingIndicatorView avi;

    /**
     * Kept so getSelectedVideo can map a tapped position back to its row. It is null until the
     * first 200 reply.
     */
    private List<AwarenessVideosBO.Datum> videoList;

    public AwarenessVideosFragment() {
        // Required empty public constructor
    }

    public static AwarenessVideosFragment newInstance(String param1, String param2) {
        AwarenessVideosFragment fragment = new AwarenessVideosFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_awareness_videos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvVideos = view.findViewById(R.id.rvVideos);
        avi = view.findViewById(R.id.avi);

        rvVideos.setLayoutManager(new LinearLayoutManager(activity));
        // onViewCreated runs again when the view is recreated, so returning to this fragment sends
        // a fresh request.
        loadVideos();
    }

    private void loadVideos() {
        Activities.hideAvi(avi, false);

        // The credentials go in the body as a JSON object, separate from the Authorization header
        // that RetrofitManager1 adds.
        Map<String, Object> jsonParams = new ArrayMap<>();
        jsonParams.put("userName", "ApiUser");
        jsonParams.put("password", "YOUR_API_PASSWORD");
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(jsonParams)).toString());

        // AuthorizedApis builds a new client and Retrofit instance on each call.
        RetrofitManager1.AuthorizedApis(activity).GetAwarenessVideos(body).enqueue(new Callback<AwarenessVideosBO>() {
            @Override
            public void onResponse(Call<AwarenessVideosBO> call, Response<AwarenessVideosBO> response) {
                Activities.hideAvi(avi, true);
                // Any other code hides the indicator and leaves the list empty, with no message.
                if (response.code() == 200) {
                    // Each 200 reply replaces both the list and the adapter, so positions always
                    // index the list shown.
                    videoList = response.body().data;
                    rvVideos.setAdapter(new YoutubeVideoAdapter(activity, videoList, AwarenessVideosFragment.this));
                }
            }

            @Override
            public void onFailure(Call<AwarenessVideosBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(activity, t);
            }
        });
    }

    /**
     * The row's url field holds the YouTube video id (the adapter loads the thumbnail with it).
     */
    @Override
    public void getSelectedVideo(int position) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoList.get(position).url)));
    }
}
