/*
 * Loads the stored Mark when the view is created and builds one list section from it: a switch row
 * and four chevron rows. Each chevron row's id (1 text, 2 size, 3 colour, 4 position) does two
 * jobs. It routes clicks in one shared listener, and it tells showChoiceDialog which Mark field to
 * change. Every edit changes the same mark object, then writes it back and updates only the
 * affected row.
 */
package com.talvodor.inputmethod.home.wsync;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.base.BaseFragment;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Mark;
import com.talvodor.inputmethod.util.TIpUtil;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

/**
 * 图片自动加水印: the watermark that PicMarkUtil draws on synced pictures. Every change is stored
 * at once with SHARED.PUT_WATERMARK. The size, colour and position lists are in code order.
 */
public class AddMarkFragment extends BaseFragment {
    /**
     * Entry i is the label for code i. Reordering entries changes what stored codes mean, and a
     * stored code at or beyond an array's length throws when the rows are built.
     */
    private static final String[] SIZES = new String[]{"中", "小", "大", "特大"};
    private static final String[] COLORS = new String[]{"绿色", "蓝色", "红色", "黑色", "白色"};
    private static final String[] POSITIONS = new String[]{"中间", "左上", "右上", "左下", "右下"};

    @BindView(R.id.topbar) QMUITopBarLayout mTopBar;
    @BindView(R.id.groupListView) QMUIGroupListView mGroupListView;
    /**
     * The one Mark this screen edits. It is set in onCreateView before any row or listener reads
     * it.
     */
    private Mark mark;

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.panel_layout_addmark, null);
        ButterKnife.bind(this, root);
        initTopBar();
        mark = SHARED.GET_WATERMARK();
        // With nothing stored, a new Mark starts off, with null text and every code 0, so each row
        // shows the first entry of its list.
        if (mark == null) {
            mark = new Mark();
        }
        initGroupListView();
        return root;
    }

    private void initGroupListView() {
        // Clears old rows so that a rebuild does not add a second section.
        mGroupListView.removeAllViews();

        final QMUICommonListItemView itemOpen = mGroupListView.createItemView("图片加水印");
        itemOpen.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
        // The switch uses check and close icons as its button drawable, so the icon shows whether
        // the mark is on.
        itemOpen.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(),
                mark.getIsOpen() == 1 ? R.drawable.ic_baseline_check_60 : R.drawable.ic_baseline_close_24));
        itemOpen.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state comes from the stored isOpen, not from isChecked, so each change
                // flips it: 1 becomes 0, and 0 or any other value becomes 1.
                if (mark.getIsOpen() == 1) {
                    mark.setIsOpen(0);
                    itemOpen.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_close_24));
                } else {
                    mark.setIsOpen(1);
                    itemOpen.getSwitch().setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_check_60));
                    // A tip appears only when the mark is turned on.
                    TIpUtil.tipSuccess("已开启", getContext());
                }
                SHARED.PUT_WATERMARK(mark);
            }
        });

        QMUICommonListItemView itemText = createChevronItem("水印文字", mark.getMtext(), 1);
        // The stored code picks the label shown; for example, textSize 2 shows 大.
        QMUICommonListItemView itemSize = createChevronItem("文字大小", SIZES[mark.getTextSize()], 2);
        QMUICommonListItemView itemColor = createChevronItem("文字颜色", COLORS[mark.getTextColor()], 3);
        QMUICommonListItemView itemPosition = createChevronItem("水印位置", POSITIONS[mark.getPostion()], 4);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QMUICommonListItemView item = (QMUICommonListItemView) v;
                // Only rows 1 to 4 reach this listener, because the switch row is added with a
                // null listener.
                int id = item.getId();
                if (id == 1) { editMarkText(item);
                } else if (id == 2) { showChoiceDialog(item, SIZES, mark.getTextSize());
                } else if (id == 3) { showChoiceDialog(item, COLORS, mark.getTextColor());
                } else if (id == 4) { showChoiceDialog(item, POSITIONS, mark.getPostion());
                }
            }
        };

        QMUIGroupListView.newSection(getContext())
                .setMiddleSeparatorInset(QMUIDisplayHelper.dp2px(getContext(), 16), 0)
                .addItemView(itemOpen, null)
                .addItemView(itemText, listener)
                .addItemView(itemSize, listener)
                .addItemView(itemColor, listener)
                .addItemView(itemPosition, listener)
                .addTo(mGroupListView);
    }

    private QMUICommonListItemView createChevronItem(String title, String detail, int id) {
        QMUICommonListItemView item = mGroupListView.createItemView(title);
        item.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        item.setOrientation(QMUICommonListItemView.HORIZONTAL);
        item.setDetailText(detail);
        // The ids 1 to 4 are set by hand. They identify rows for the listener and showChoiceDialog
        // and are not used to look up views.
        item.setId(id);
        return item;
    }

    private void editMarkText(final QMUICommonListItemView item) {
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle("水印文字")
                .setPlaceholder("输入水印文字")
                .setDefaultText(mark.getMtext())
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override public void onClick(QMUIDialog dialog, int index) {
                        // Trimmed before it is stored, so leading and trailing spaces are dropped.
                        String text = builder.getEditText().getText().toString().trim();
                        mark.setMtext(text);
                        // Written to storage before the row text changes and the dialog closes.
                        SHARED.PUT_WATERMARK(mark);
                        item.setDetailText(text);
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置", getContext());
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /** items[i] stands for code i: the chosen index is stored as the row's code. */
    private void showChoiceDialog(final QMUICommonListItemView item, final String[] items, int checkedIndex) {
        // checkedIndex is the field's current code, so the dialog opens with the stored choice
        // ticked.
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int id = item.getId();
                        // Any id other than 2 or 3 changes position, so callers must pass only the
                        // size, colour or position row.
                        if (id == 2) {
                            mark.setTextSize(which);
                        } else if (id == 3) {
                            mark.setTextColor(which);
                        } else {
                            mark.setPostion(which);
                        }
                        SHARED.PUT_WATERMARK(mark);
                        // which indexes the same array the dialog listed, so the row text always
                        // matches the saved code.
                        item.setDetailText(items[which]);
                        dialog.dismiss();
                        TIpUtil.tipSuccess("已设置", getContext());
                    }
                })
                .create(TIpUtil.mCurrentDialogStyle).show();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back saves nothing more, because every change was already written when it
                // was made.
                popBackStack();
            }
        });
        mTopBar.setTitle("图片自动加水印");
    }

    @Override
    public QMUIFragment.TransitionConfig onFetchTransitionConfig() {
        // Uses QMUI's scale transition when this screen opens and closes.
        return SCALE_TRANSITION_CONFIG;
    }
}
