package com.talvodor.inputmethod.accessibility.util;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/** SKELETON (issue 11 completes it). */
public class AnalyzerNode {
    public boolean inUI(String[][] ids, String text, Class caller) {
        return false;
    }

    public boolean clickResourceId(String id, Class caller) {
        return false;
    }

    public List<String> findIsHave(AccessibilityNodeInfo rootNode) {
        return new ArrayList<>();
    }

    public boolean isInUI(String[][] ids, String text, List<String> existNodes, Class caller) {
        return false;
    }
}
