/*
 * Shows the stored message list from SHARED in one TextView under a top bar. outMessage appends
 * the messages in reverse of their stored order and keeps the text scrolled to its last line. A
 * trash button is added to the top bar only when the list is non-empty at build time. It clears
 * the stored list, empties the view and shows a success tip. The screen uses the scale transition.
 */
package com.talvodor.inputmethod.home.wsync;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.util.TIpUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class SyncLogFragment extends BaseFragment {

    TextView tvMsg;
    QMUITopBarLayout mTopBar;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_synclog, null);
        ButterKnife.bind(this, root);
        initTopBar();
        outMessage();
        return root;
    }

    /**
     * The loop runs from the last index down to 0, so the message stored last is printed first. A
     * null list prints nothing.
     */
    public void outMessage() {
        List<String> stringList = SHARED.GET_LIST_NEW_MESSAGE();
        if (stringList != null) {
            for (int i = stringList.size() - 1; i >= 0; i--) {
                tvMsg.append(stringList.get(i) + "\n");
                // offset estimates the full text height as line count times line height. For
                // example, 30 lines of 40px give 1200. With a view 800px high, scrollTo(0, 400)
                // brings the last line to the bottom.
                int offset = tvMsg.getLineCount() * tvMsg.getLineHeight();
                if (offset > tvMsg.getHeight()) {
                    tvMsg.scrollTo(0, offset - tvMsg.getHeight());
                }
            }
        }
    }

    private void initTopBar() {
        //设置左边返回按钮
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        //设置标题
        mTopBar.setTitle("最新消息");
        // The trash button is added only when messages exist while the top bar is being built. An
        // empty list leaves the bar with just back and title.
        if (SHARED.GET_LIST_NEW_MESSAGE().size() > 0) {
            mTopBar.addRightImageButton(R.drawable.ic_baseline_restore_from_trash_24, R.id.topbar_right_about_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARED.CLEAR_NEW_MESSAGE();
                    outMessage();
                    // setText("") wipes the lines already appended. Clearing SHARED alone would
                    // leave the old text on screen.
                    tvMsg.setText("");
                    TIpUtil.tipSuccess("消息已清空", getContext());
                }
            });
        }
    }


    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
