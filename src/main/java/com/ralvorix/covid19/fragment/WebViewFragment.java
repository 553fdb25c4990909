package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.sharedpreferences.UserPreference;

/**
 * Shows one web page chosen by the menu key in the first argument: the chatbot, the assessment
 * (in the saved language) or the tracker. The progress bar stays until the page has loaded.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Activity activity;

    @BindView(R.id.activity_main)
    RelativeLayout mLayout;

    @BindView(R.id.indicator)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    WebView webView;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is the menu key: corona_chatbot, corona_assessment or covid_tracker.
     */
    public static WebViewFragment newInstance(String param1, String param2) {
        WebViewFragment fragment = new WebViewFragment();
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

        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initWebView();
        loadPage();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadPage() {
        String url = "";
        switch (mParam1) {
            case "corona_chatbot":
                url = getString(R.string.chatbot_url);
                break;
            case "corona_assessment":
                if (UserPreference.readLanguage().matches("English")) {
                    url = getString(R.string.assessment_url_en);
                } else {
                    url = getString(R.string.assessment_url_ur);
                }
                // The host hides its language toggle on every menu change; the assessment shows
                // it again with the saved language, and a tap on it reloads this page.
                TextView tvLanguage = activity.findViewById(R.id.tvLanguage);
                tvLanguage.setText(UserPreference.readLanguage());
                tvLanguage.setVisibility(View.VISIBLE);
                break;
            case "covid_tracker":
                url = getString(R.string.tracker_url);
                break;
        }
        webView.loadUrl(url);
    }
}
