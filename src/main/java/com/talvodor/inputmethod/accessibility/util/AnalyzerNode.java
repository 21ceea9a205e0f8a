package com.talvodor.inputmethod.accessibility.util;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.util.GoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面节点分析: reads the screen as the text form of its nodes and acts on a node found by view id
 * or by text. Marks are rows {id or text, "1"}: "1" means the mark must show, any other value that
 * it must not.
 */
public class AnalyzerNode {

    /**
     * Reads the current screen; text, when not null, must show as well.
     */
    public boolean inUI(String[][] arrUI, String text, Class TAG) {
        return isInUI(arrUI, text, findIsHave(AccessibilityCenter.getInstance().getRootNode(TAG)), TAG);
    }

    public boolean isInUI(String[][] arrUI, String text, List<String> existNodes, Class TAG) {
        for (int i = 0; i < arrUI.length; i++) {
            if (isHave(existNodes, arrUI[i][0]) != "1".equals(arrUI[i][1])) {
                GoLog.s(TAG, "界面标记不符:" + arrUI[i][0]);
                return false;
            }
        }
        return text == null || isHave(existNodes, text);
    }

    private boolean isHave(List<String> existNodes, String mark) {
        for (String node : existNodes) {
            if (node.contains(mark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A copy of RecycleUtil's walk, whose list is reused by its next call.
     */
    public List<String> findIsHave(AccessibilityNodeInfo rootNode) {
        return new ArrayList<>(RecycleUtil.getInstance().findIsHave(rootNode));
    }

    public boolean clickResourceId(String resourceId, Class TAG) {
        return performAction(resourceId, AccessibilityNodeInfo.ACTION_CLICK, null, TAG);
    }

    /**
     * Acts on the first node with that view id (a "package:id/name") or else that text. A click or
     * long click goes to the nearest node that takes it, the node itself or a parent.
     */
    public boolean performAction(String idOrText, int action, Bundle arguments, Class TAG) {
        AccessibilityNodeInfo rootNode = AccessibilityCenter.getInstance().getRootNode(TAG);
        if (rootNode == null) {
            return false;
        }
        AccessibilityNodeInfo node = null;
        if (idOrText.contains(":id/")) {
            List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByViewId(idOrText);
            if (list.size() > 0) node = list.get(0);
        } else {
            List<AccessibilityNodeInfo> list = rootNode.findAccessibilityNodeInfosByText(idOrText);
            for (AccessibilityNodeInfo n : list) {
                if (n.getText() != null && idOrText.equals(n.getText().toString())) {
                    node = n;
                    break;
                }
            }
            if (node == null && list.size() > 0) node = list.get(0);
        }
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            while (node != null && !node.isClickable()) node = node.getParent();
        } else if (action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
            while (node != null && !node.isLongClickable()) node = node.getParent();
        }
        if (node == null) {
            GoLog.r(TAG, "没有找到节点:" + idOrText);
            return false;
        }
        return node.performAction(action, arguments);
    }
}
