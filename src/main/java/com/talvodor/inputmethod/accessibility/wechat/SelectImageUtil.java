package com.talvodor.inputmethod.accessibility.wechat;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * 相册选图: reads one cell of WeChat's picture grid, its picture's place in the album (1 = newest,
 * the number in the picture's description) and its check box.
 */
public class SelectImageUtil {
    private static volatile SelectImageUtil instance;
    private static final String imageViewClassName = "android.widget.ImageView";
    private static final String checkBoxClassName = "android.widget.CheckBox";

    public static SelectImageUtil getInstance() {
        if (instance == null) {
            synchronized (SelectImageUtil.class) {
                if (instance == null) {
                    instance = new SelectImageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * idx stays -1 when the cell shows no numbered picture.
     */
    public WxImgBean getImageView(AccessibilityNodeInfo nodeInfo) {
        WxImgBean imgBean = new WxImgBean();
        for (int i = 0; i < nodeInfo.getChildCount(); i++) {
            AccessibilityNodeInfo child = nodeInfo.getChild(i);
            if (child == null) {
                continue;
            }
            if (imageViewClassName.equals(child.getClassName()) && child.getContentDescription() != null) {
                String number = child.getContentDescription().toString().replaceAll("[^0-9]", "");
                if (number.length() > 0) {
                    imgBean.idx = Integer.parseInt(number);
                }
            } else if (checkBoxClassName.equals(child.getClassName())) {
                imgBean.checkBox = child;
            }
        }
        return imgBean;
    }

    public static class WxImgBean {
        private int idx = -1;
        private AccessibilityNodeInfo checkBox;

        public int getIdx() {
            return idx;
        }

        public AccessibilityNodeInfo getCheckBox() {
            return checkBox;
        }
    }
}
