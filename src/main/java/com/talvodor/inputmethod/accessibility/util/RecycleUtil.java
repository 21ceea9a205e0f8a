package com.talvodor.inputmethod.accessibility.util;

import android.view.accessibility.AccessibilityNodeInfo;

import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.accessibility.wechat.SelectImageUtil;
import com.talvodor.inputmethod.util.Common;
import com.talvodor.inputmethod.util.GoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility 高大上的查找姿势
 */
public class RecycleUtil {

    private static volatile RecycleUtil instance;
    private final Class TAG = getClass();
    private static final String editTextClassName = "android.widget.EditText";
    private static final String listViewClassName = "android.widget.ListView";

    public static RecycleUtil getInstance() {
        if (instance == null) {
            synchronized (RecycleUtil.class) {
                if (instance == null) {
                    instance = new RecycleUtil();
                }
            }
        }
        return instance;
    }


    /**
     * One shared list is cleared and refilled on every findIsHave call. A returned list is
     * overwritten by the next call and must not be filled from two threads at once.
     */
    private List<String> slist = new ArrayList<>();

    public List<String> findIsHave(AccessibilityNodeInfo accessibilityNodeInfo) {
        slist.clear();
        getAllNoteText(accessibilityNodeInfo);
        for (int i = 0; i < slist.size(); i++) {
            GoLog.s(getClass(), "-slist:"+slist.get(i));

        }
        return slist;
    }

    private void getAllNoteText(AccessibilityNodeInfo accessibilityNodeInfo) {

        // When ISBALL is -1 the walk stops at once, leaving slist empty or partly filled.
        if (Common.ISBALL == -1){
            return;
        }
        // A leaf is recorded only as its parent's child, never by itself. A non-root node with
        // children is recorded twice: once by its parent and again when recursed into.
        if (accessibilityNodeInfo != null && accessibilityNodeInfo.getChildCount() > 0) {
            slist.add(accessibilityNodeInfo.toString());
            for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                if (accessibilityNodeInfo.getChild(i) != null) {
                    slist.add(accessibilityNodeInfo.getChild(i).toString());
                    getAllNoteText(accessibilityNodeInfo.getChild(i));
                }
            }
        }
    }


    // 递归打印节点信息
    public AccessibilityNodeInfo recycleFindText(AccessibilityNodeInfo accessibilityNodeInfo) {
        // 当前节点为子节点，向上返回父节点
        if (accessibilityNodeInfo.getChildCount() == 0) {
            return null;
        } else {
            // Only logs the subtree. Every path returns null.
            GoLog.s(TAG, "------父--Text:" + accessibilityNodeInfo.getText() + ", ClassName:" + accessibilityNodeInfo.getClassName() + ", info:" + accessibilityNodeInfo.toString());

            // 若存在子节点，则循环该子节点
            for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                if (accessibilityNodeInfo.getChild(i) == null) continue;
                recycleFindText(accessibilityNodeInfo.getChild(i));
                AccessibilityNodeInfo nodeInfo2 = accessibilityNodeInfo.getChild(i);
                GoLog.s(TAG, "--------Text:" + nodeInfo2.getText() + ", ClassName:" + nodeInfo2.getClassName() + ", info:" + nodeInfo2.toString());
            }
        }
        return null;
    }

    public void textRecycle() {

        // Logs the idx of each child of the first GridView found.
        AccessibilityNodeInfo rootNode = AccessibilityCenter.getInstance().getRootNode(getClass());
        String className = "android.widget.GridView";
        AccessibilityNodeInfo grid = recycleFindUiClassName(rootNode, className);
        GoLog.s(TAG, "nItem:" + grid);
        if (grid != null) {

            for (int i = 0; i < grid.getChildCount(); i++) {
                AccessibilityNodeInfo child = grid.getChild(i);
                if (child == null) continue;
                GoLog.s(TAG, "nitem:" + child.toString());
                SelectImageUtil.WxImgBean imgBean = SelectImageUtil.getInstance().getImageView(child);
                GoLog.s(TAG, "idx:" + imgBean.getIdx());

            }
        }
    }

    // 递归查找当前界面所有可编辑的文本框
    public void recycleFindEditTexts(List<AccessibilityNodeInfo> list, AccessibilityNodeInfo accessibilityNodeInfo) {
        // 当前节点为子节点，向上返回父节点
        if (accessibilityNodeInfo.getChildCount() == 0) {
            // Only leaves are tested, so an EditText that has children is not collected. Matches
            // are appended to the caller's list in depth-first order.
            if (editTextClassName.equals(accessibilityNodeInfo.getClassName())) {
                GoLog.r(TAG, "查找到一个输入框。。。");
                list.add(accessibilityNodeInfo);
            }
        } else {
            // 若存在子节点，则循环该子节点
            for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                if (accessibilityNodeInfo.getChild(i) == null) continue;
                recycleFindEditTexts(list, accessibilityNodeInfo.getChild(i));
            }
        }
    }


    /**
     * Depth-first search returning the first match. The class test sits inside the child loop, so
     * a node with no children never matches even if its class equals className. A null node gives
     * null.
     */
    public AccessibilityNodeInfo recycleFindUiClassName(AccessibilityNodeInfo accessibilityNodeInfo, String className) {

        if (accessibilityNodeInfo != null) {


            if (accessibilityNodeInfo.getChildCount() == 0) {
                return null;
            } else {

                for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                    if (className.equals(accessibilityNodeInfo.getClassName())) {
                        GoLog.r(TAG, "查找到:" + className);
                        return accessibilityNodeInfo;
                    } else if (accessibilityNodeInfo.getChild(i) != null) {
                        AccessibilityNodeInfo nodeInfo = recycleFindUiClassName(accessibilityNodeInfo.getChild(i), className);
                        if (nodeInfo != null) {
                            return nodeInfo;
                        }
                    }

                }
                return null;
            }
        }

        return null;
    }

    // 获取列表
    public AccessibilityNodeInfo recycleFindListView(AccessibilityNodeInfo accessibilityNodeInfo) {
        // 当前节点为子节点，向上返回父节点
        if (accessibilityNodeInfo.getChildCount() == 0) {
            return null;
        } else {

            for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                // Same rule as recycleFindUiClassName: a ListView with no children is not found.
                // Null children are skipped, but the top node passed in must not be null.
                if (listViewClassName.equals(accessibilityNodeInfo.getClassName())) {
                    GoLog.r(TAG, "查找到listview了。。。");
                    return accessibilityNodeInfo;
                } else if (accessibilityNodeInfo.getChild(i) != null) {
                    AccessibilityNodeInfo listViewInfo = recycleFindListView(accessibilityNodeInfo.getChild(i));
                    if (listViewInfo != null) {
                        return listViewInfo;
                    }
                }

            }
            return null;

        }
    }


}
