package com.ralvorix.covid19.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvorix.covid19.R;

/**
 * Shows the privacy policy page. The back arrow closes the screen.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ImageView ivBack = findViewById(R.id.ivBack);
        WebView webView = findViewById(R.id.webView);

        ivBack.setOnClickListener(view -> finish());

        // Links on the page open in this view and not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }
}
