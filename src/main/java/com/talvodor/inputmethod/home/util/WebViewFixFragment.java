package com.talvodor.inputmethod.home.util;

/**
 * The name most pages open the in-app web page by; the page is QDWebExplorerFragment.
 */
public class WebViewFixFragment extends QDWebExplorerFragment {
}
