package com.talvodor.inputmethod.accessibility.wechat;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.talvodor.inputmethod.accessibility.controller.AccessibilityCenter;
import com.talvodor.inputmethod.accessibility.controller.SimpleInterface;
import com.talvodor.inputmethod.accessibility.util.AnalyzerNode;
import com.talvodor.inputmethod.accessibility.util.LabelBean;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.GoLog;

import java.util.List;

/**
 * Reads on-screen text and clears pop-ups using the element ids in the stored label plan's sign;
 * each call reloads the sign, so a newly fetched plan takes effect at once.
 */
public class WeiXinAnalyzer {
	private Class TAG = getClass();
	private WeixinSign weixinSign;

	public WeiXinAnalyzer() {
	}

	/**
	 * Fills the placeholders in each label with this run's count and text; the labels and their
	 * arrays are changed in place, and null entries are skipped.
	 */
	public List<LabelBean> regSnsText(List<LabelBean> lisBean, int count, String content) {
		for (int i = 0; i <lisBean.size(); i++) {
			LabelBean label = lisBean.get(i);
			if (label==null)
				continue;

			// A count of -1 means "not set"; any other value is left alone.
			if(label.getCount() == -1) {
				label.setCount(count);
				lisBean.set(i, label);
			}

			//粘贴文本
			if(label.getPasteText() != null && label.getPasteText().equals("-需要替换的内容-")) {
				label.setPasteText(content);
				lisBean.set(i, label);
			}

			String[][] tmp = label.getArrIsOnUI();

			for(int j = 0; j < tmp.length; ++j) {
				String e = tmp[j][0];
				if(e.equals("-需要替换的内容-")) {//检测文本
					tmp[j][0] = content;
					label.setArrIsOnUI(tmp);
					lisBean.set(i, label);
				} else if(e.equals("-需要替换的内容取前10个字-")) {//检测文本
					// Texts over 10 characters are cut to their first 10, e.g. a 12-character text
					// keeps characters 0 to 9; a text of 10 or fewer is used whole.
					String shortContent = content.length() > 10 ? content.substring(0, 10) : content;
					tmp[j][0] = shortContent;
					label.setArrIsOnUI(tmp);
					lisBean.set(i, label);
				}
			}
		}
		return lisBean;
	}

	/**
	 * 关闭所有弹出框
	 * @param:
	 */
	public void removePopUps(SimpleInterface callBack) {
		// When a known pop-up is already showing, it is handled directly; otherwise back is
		// pressed once and the screen gets 1.5 s to settle before checking again.
		if(this.isOnPopUps()) {
			if (findPopUps())
				callBack.onSuccess();
			else
				callBack.onFaild();
		} else {
			//点击返回按钮关闭此弹窗
			AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();

			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (findPopUps())
				callBack.onSuccess();
			else
				callBack.onFaild();
		}
	}

	/**
	 * Checks each [id, clickId] row of arrPopUps; a clickId of null or "0" means press back
	 * instead of clicking. The result comes from the last row that matched, and is true when none
	 * matched.
	 */
	private boolean findPopUps(){
		weixinSign = SHARED.GET_WX_LABELPLAN().getSign();
		AnalyzerNode analyzerNode = new AnalyzerNode();
		boolean flag = true;
		for (int i = 0; i < weixinSign.getArrPopUps().length; i++) {
			String idRes = weixinSign.getArrPopUps()[i][0];
			String clickID = weixinSign.getArrPopUps()[i][1];

			if(analyzerNode.inUI(new String[][]{{idRes, "1"}},null, getClass())) {
				if (clickID!=null && !clickID.equals("0")) {
					GoLog.r(getClass(), "------- 点击弹出窗口ID");
					flag = analyzerNode.clickResourceId(clickID, getClass());
				} else {
					AccessibilityCenter.getInstance().getCallBack().goBackPerformGlobalAction();
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					flag =true;
				}
			}
		}
		return flag;
	}

	/**
	 * 判断一下当前界面是否为弹出窗口
	 * @return:
	 */
	private boolean isOnPopUps() {
		weixinSign = SHARED.GET_WX_LABELPLAN().getSign();
		AnalyzerNode analyzerNode = new AnalyzerNode();
		List<String> existNodes = analyzerNode.findIsHave(AccessibilityCenter.getInstance().getRootNode(getClass()));

		// The node list is built once above and shared by every row, so the check reads a single
		// snapshot of the screen.
		for (int i = 0; i < weixinSign.getArrPopUps().length; i++) {
			if (analyzerNode.isInUI(new String[][]{{weixinSign.getArrPopUps()[i][0], "1"}}, null, existNodes, getClass()))
					return true;
		}

		return false;
	}

	/**
	 * 获取微信信息
	 *
	 * @return:
	 */
	public String getWxInfo() {
		weixinSign = SHARED.GET_WX_LABELPLAN().getSign();

		AccessibilityNodeInfo rootNode = AccessibilityCenter.getInstance().getRootNode(getClass());

		String nikename = getTextByviewId(rootNode, weixinSign.getId_weixin_nikename());
		String wxhao = getTextByviewId(rootNode, weixinSign.getId_weixin_number());
		// Only the "微信号：" label is removed, e.g. "微信号：abc" becomes "abc".
		wxhao = wxhao.replace("微信号：", "");

		GoLog.r(TAG, "nikename = " + nikename + ", wxhao:" + wxhao);
		return nikename + "," + wxhao;
	}

	/**
	 * The id may list several view ids separated by commas; empty parts are skipped and the first
	 * id with non-blank text wins. With none found, "" is returned.
	 */
	private String getTextByviewId(AccessibilityNodeInfo rootNode, String id) {
		String[] viewIds = id.split(",");
		String text = "";

		for(int i = 0; i < viewIds.length; ++i) {
			if(!TextUtils.isEmpty(viewIds[i])) {
				List<AccessibilityNodeInfo> ns = rootNode.findAccessibilityNodeInfosByViewId(viewIds[i]);
				String nb = ns.toString();
				// The text is cut out of the node list's string form, between "text:" and ";
				// error:", so it depends on that format. A "text:" found at index 10 or earlier
				// counts as no match.
				if(nb.indexOf("text:") > 10) {
					try {
						String nodeText = nb.substring(nb.indexOf("text:") + 5, nb.indexOf("; error:")).trim();
						if(TextUtils.isEmpty(nodeText)) {
							continue;
						}

						text = nodeText;
						break;
					} catch (Exception e) {
						e.printStackTrace();
						text = "";
					}
				} else {
					text = "";
				}
			}
		}

		return text.trim();
	}
}
