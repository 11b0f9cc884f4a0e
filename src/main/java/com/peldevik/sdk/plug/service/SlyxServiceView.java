/*
 * A WebView that loads the given page with JavaScript and DOM storage on and answers the page's
 * file picker through the hosting activity. The chooser starts an activity for result, so the
 * activity must pass its onActivityResult here for the pending callback to get the picked URIs.
 */
package com.peldevik.sdk.plug.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The customer page. Its file chooser is answered through the activity's onActivityResult.
 */
public class SlyxServiceView extends WebView {
    private static final int FILE_CHOOSER = 1;

    private final Activity activity;
    /**
     * The one chooser callback waiting for an answer; null when none is open.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public SlyxServiceView(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // A new chooser answers any older callback with null first, so each callback gets
                // exactly one answer.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                SlyxServiceView.this.activity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
                // true tells the WebView that this view handles the callback.
                return true;
            }
        });
        loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // A multi-pick result comes as ClipData and a single pick through getData; a cancel or an
        // empty result leaves null, which tells the page nothing was picked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                result = new Uri[clip.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a later result with the same code is ignored.
        filePathCallback = null;
    }
}
