/*
 * Stand-in for the text banner library (not served by a registry here); see TextBannerView.
 */
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
