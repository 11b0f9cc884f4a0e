/*
 * A JavaScript-enabled web view laid over the activity's content. When the page asks for a file,
 * FileChromeClient stores the page's callback in a static field, and chooseFile starts a system
 * chooser for result under FILE_CHOOSER_REQUEST. The callbacks are static so the activity's result
 * handler can reach them without a view reference. Only one request can be pending, since a new
 * one overwrites the field.
 */
package shell.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import shell.gamelib.GameContext;

/**
 * The game's web page. A file asked for by the page is chosen by another activity (request code
 * 2); MainActivity hands the result to the pending callback.
 */
public class GameWebView extends WebView {
    public static final int FILE_CHOOSER_REQUEST = 2;
    /** Pending callback of the single-file chooser of older web views. */
    public static ValueCallback<Uri> mUploadMessage;
    /** Pending callback of the file chooser. */
    public static ValueCallback<Uri[]> mFilePathCallback;

    private final Activity activity;

    public GameWebView(Activity activity) {
        super(activity);
        this.activity = activity;
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing the URL
        // to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new FileChromeClient());
    }

    /** Opens url over the game and keeps the view in GameContext.GAME_WEB_VIEW. */
    public static GameWebView show(Activity activity, String url) {
        GameWebView view = new GameWebView(activity);
        // addContentView stacks the view over the existing content instead of replacing it.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GameContext.GAME_WEB_VIEW = view;
        view.loadUrl(url);
        return view;
    }

    private void chooseFile(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choice to content that can
        // be opened as a stream.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }

    private class FileChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            mFilePathCallback = filePathCallback;
            // A null params object counts as single selection.
            chooseFile(fileChooserParams != null
                    && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
            // Returning true tells the web view the request is taken, so the stored callback must
            // later receive exactly one value, null on cancel, or the page cannot ask again.
            return true;
        }

        /** Called by web views older than Android 5. */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            chooseFile(false);
        }
    }
}
