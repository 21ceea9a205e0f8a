/*
 * Builds a web screen in code: a back button that pops the fragment, and a QMUIWebView inside the
 * container with JavaScript on. A chrome client sends loading progress to the bar and the page
 * title to the top bar. The URL is read once, when the view is created.
 */
package com.talvodor.inputmethod.home.util;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.util.Common;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer;

/**
 * The in-app web page: loads Common.WEBVIEWURL, which the caller sets just before starting it,
 * with the page's title in the top bar and a progress bar while it loads.
 */
public class QDWebExplorerFragment extends BaseFragment {
    QMUITopBarLayout mTopBarLayout;
    QMUIWebViewContainer mWebViewContainer;
    ProgressBar mProgressBar;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_webview, null);
        ButterKnife.bind(this, view);
        mTopBarLayout.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        QMUIWebView webView = new QMUIWebView(getContext());
        mWebViewContainer.addWebView(webView, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // QMUIWebView takes only its own client.
        webView.setWebViewClient(new QMUIWebViewClient(false, false));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on each progress report from 0 to 100. The bar hides at 100 and shows again
                // when a new load reports less.
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces whatever title the top bar showed before.
                mTopBarLayout.setTitle(title);
            }
        });
        // Loaded only after both clients are set, so the first progress and title callbacks reach
        // them.
        webView.loadUrl(Common.WEBVIEWURL);
        return view;
    }
}
