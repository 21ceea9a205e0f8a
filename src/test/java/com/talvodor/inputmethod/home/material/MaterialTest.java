/*
 * Checks the material tab: item counts per category, copying a row's text, sharing and saving to
 * WeChat, the picture viewer, and a refresh that fails. materialTab moves the pager to tab 1 and
 * returns the fragment held there. page finds a category's page inside contentViewPager by the tag
 * ContentPage.getPage gives it. Each load is awaited until the page has an adapter and its
 * mEmptyViewMaterial is hidden; the failed refresh waits for the same sign.
 */
package com.talvodor.inputmethod.home.material;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.ShareTest;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.home.util.PictureViewerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialTest extends ShareTest {

    @Test
    public void eachCategoryListsItsItemsThatCopyAndShareToWeChat() throws InterruptedException {
        MainActivity main = startApp();
        MaterialFragment material = materialTab(main);
        QMUITabSegment tabs = material.getView().findViewById(R.id.tabSegment);
        // Seeded item counts of the six categories, in tab order; the last category is empty.
        int[] counts = {3, 2, 2, 2, 1, 0};
        for (int i = 0; i < counts.length; i++) {
            // A final copy of the index for the lambda.
            final int tab = i;
            tabs.selectTab(tab);
            waitUntil("category " + (tab + 1), () -> page(material, tab).mAdapter != null
                    && page(material, tab).mEmptyViewMaterial.getVisibility() != View.VISIBLE);
            assertEquals(counts[tab], page(material, tab).mRecyclerViewMaterial.getAdapter().getItemCount());
        }

        tabs.selectTab(0);
        idle();
        View row = page(material, 0).mRecyclerViewMaterial.getChildAt(0);
        String text = ((TextView) row.findViewById(R.id.mTvMaterialTxt)).getText().toString();
        // A long press on the text copies it to the clipboard and shows a toast.
        row.findViewById(R.id.mTvMaterialTxt).performLongClick();
        idle();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("文案已复制", ShadowToast.getTextOfLatestToast());

        // Without the stored storage permission, sharing asks for it first (MainActivity, code 70).
        row.findViewById(R.id.mIvMaterialShareFriend).performClick();
        idle();
        // The dialog's 开启 button leads to the permission request checked below.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启").performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(70, asked.requestCode);
        main.onRequestPermissionsResult(70, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        installWeChat();
        row.findViewById(R.id.mIvMaterialShareFriend).performClick();
        assertShared(1, "com.tencent.mm.ui.tools.ShareImgUI", text);
        row.findViewById(R.id.mIvMaterialShareMoment).performClick();
        assertShared(2, "com.tencent.mm.ui.tools.ShareToTimeLineUI", text);
        // Saving first downloads the picture, the third download, then shows a dialog. Its 开始选图
        // button makes the third share, to the timeline.
        row.findViewById(R.id.mIvMaterialShareSave).performClick();
        downloaded(3);
        waitUntil("the save dialog", () -> !findTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始选图").isEmpty());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始选图").performClick();
        assertShared(3, "com.tencent.mm.ui.tools.ShareToTimeLineUI", text);
    }

    @Test
    public void aFailedRefreshEmptiesTheListAndAPictureClosesOnATap() throws Exception {
        MainActivity main = startApp();
        MaterialFragment material = materialTab(main);
        ((QMUITabSegment) material.getView().findViewById(R.id.tabSegment)).selectTab(0);
        waitUntil("category 1", () -> page(material, 0).mAdapter != null
                && page(material, 0).mEmptyViewMaterial.getVisibility() != View.VISIBLE);
        idle();
        PageMaterialRelativeLayout page = page(material, 0);
        assertEquals(3, page.mAdapter.getItemCount());

        // The picture viewer opens from a row's picture, and a tap on the picture closes it.
        page.mRecyclerViewMaterial.getChildAt(0).findViewById(R.id.mIvMaterialImg1).performClick();
        idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        View picture = viewer.findViewById(R.id.image_view1);
        // A down and an up at one point on the picture count as a tap and close the viewer.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertFalse(viewer.isShowing());
        new PictureViewerDialog(main).show();
        idle();

        // Pulled down with the backend out of reach: the list shows no rows it no longer holds.
        SHARED.PUT_APIURL(deadUrl());
        SHARED.getPreferences().edit().putString("APIURL2", deadUrl()).apply();
        // The pull layout's listener and top action are read by reflection and fired directly, as
        // a pull down would fire them.
        Field listener = QMUIPullLayout.class.getDeclaredField("mActionListener");
        Field top = QMUIPullLayout.class.getDeclaredField("mTopPullAction");
        listener.setAccessible(true);
        top.setAccessible(true);
        ((QMUIPullLayout.ActionListener) listener.get(page.mPullLayoutMaterial))
                .onActionTriggered((QMUIPullLayout.PullAction) top.get(page.mPullLayoutMaterial));
        idleFor(500);
        waitUntil("the failed refresh", () -> page.mEmptyViewMaterial.getVisibility() != View.VISIBLE);
        idleFor(100);
        // After the failure the list shows no rows at all.
        assertEquals(0, page.mRecyclerViewMaterial.getChildCount());
    }

    private MaterialFragment materialTab(MainActivity main) {
        QMUIViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        idle();
        return (MaterialFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    private static PageMaterialRelativeLayout page(MaterialFragment material, int i) {
        return material.getView().findViewById(R.id.contentViewPager)
                .findViewWithTag(MaterialFragment.ContentPage.getPage(i));
    }
}
