/*
 * Exercises the album tab end to end: uploading with pictures from the system picker, then
 * opening, featuring, editing and deleting an item, paging the list, and sharing to WeChat.
 * albumTab moves the pager to tab 2 and waits for a first row. row finds a loaded page by its type
 * and returns one of its child views, or null. pick answers the picker intent with n registered
 * content URIs, and upload saves and waits until the item tops the list. Most steps finish
 * asynchronously, so waitUntil polls the views rather than asserting straight after a click.
 */
package com.talvodor.inputmethod.home.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.ShareTest;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.AlbumAPI;
import com.talvodor.inputmethod.entity.AlbumInfo;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.util.PictureViewerDialog;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.util.DateUtil;
import com.talvodor.inputmethod.util.ForShareTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends ShareTest {

    @Test
    public void aLoggedInUserUploadsFeaturesOpensEditsAndDeletesAnItem() throws IOException {
        login("13800138000", "demo1234");
        MainActivity main = startApp();
        // A logged-in user with seeded items, so albumTab's wait for a first row can end.
        AlbumFragment album = albumTab(main);

        // 上传: the picker, asked for after the storage permission, gives two pictures.
        album.getView().findViewById(R.id.topbar_right_about_button).performClick();
        idle();
        AddAlbumFragment add = (AddAlbumFragment) topFragment(main);
        ViewGroup tiles = add.getView().findViewById(R.id.mFLLAddAlbum);
        // With no picture chosen yet, the only tile is the add tile. Its first tap asks for the
        // storage permission under request code 70 instead of opening the picker.
        tiles.getChildAt(0).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(70, asked.requestCode);
        main.onRequestPermissionsResult(70, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Two pictures plus the add tile make the three tiles checked below.
        pick(main, tiles, 2);
        assertEquals(3, tiles.getChildCount());

        // Saving with the text still empty must raise the warning dialog and upload nothing.
        add.getView().findViewById(R.id.topbar_right_about_button).performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "文本不能为空!");
        upload(main, album, add, "新上传的图文");
        // The date is split on dashes into year, month and day. The row shows the month with 月
        // appended, so that part is compared with the suffix added.
        String[] today = DateUtil.transForDate2(System.currentTimeMillis()).split("-");
        View first = row(album, 0, 0);
        assertEquals(today[0], text(first, R.id.mTvAlbumItemYear));
        assertEquals(today[1] + "月", text(first, R.id.mTvAlbumItemMonth));
        assertEquals(today[2], text(first, R.id.mTvAlbumItemDay));

        // 打开: its two pictures, the viewer, and 精华.
        first.findViewById(R.id.mTvAlbumItemTxt).performClick();
        idle();
        AblumDetailFragment detail = (AblumDetailFragment) topFragment(main);
        ViewGroup thumbs = detail.getView().findViewById(R.id.mFLLAlbumDetail);
        assertEquals(2, thumbs.getChildCount());
        // The stored picture URLs are kept so that, after the edit, the remaining picture can be
        // matched to one of them.
        String[] pictures = detail.aInfo.getRes().getImgUrl().split(",");
        thumbs.getChildAt(1).performClick();
        idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof PictureViewerDialog && viewer.isShowing());
        // With two pictures loaded, the viewer's number field must read exactly two bullet
        // characters.
        assertEquals("••", ((TextView) viewer.findViewById(R.id.tv_image_number)).getText().toString());
        viewer.dismiss();
        TextView featured = detail.getView().findViewById(R.id.mTvAlbumDetailEdit);
        assertEquals("精华", featured.getText().toString());
        featured.performClick();
        // The label changes only after the server answers, so the test waits for it.
        waitUntil("取精", () -> "取精".equals(featured.getText().toString()));
        main.onBackPressed();
        idle();

        // 精选 lists it on top.
        ((QMUITabSegment) album.getView().findViewById(R.id.tabSegment)).selectTab(1);
        waitUntil("精选", () -> row(album, 2, 0) != null);
        assertEquals("新上传的图文", text(row(album, 2, 0), R.id.mTvAlbumItemTxt));

        // 编辑: one picture less and a new text.
        row(album, 2, 0).findViewById(R.id.mTvAlbumEdit).performClick();
        idle();
        AddAlbumFragment edit = (AddAlbumFragment) topFragment(main);
        ViewGroup editTiles = edit.getView().findViewById(R.id.mFLLAddAlbum);
        // Two stored pictures and the add tile.
        assertEquals(3, editTiles.getChildCount());
        ((ViewGroup) editTiles.getChildAt(0)).getChildAt(1).performClick();
        ((EditText) edit.getView().findViewById(R.id.mEtAddAlbumSnsTxt)).setText("改过的图文");
        edit.getView().findViewById(R.id.topbar_right_about_button).performClick();
        // The edit returns to the home screen before the list reloads, so both conditions are
        // polled together.
        waitUntil("the edited item", () -> topFragment(main) instanceof HomeFragment
                && row(album, 2, 0) != null && "改过的图文".equals(text(row(album, 2, 0), R.id.mTvAlbumItemTxt)));
        row(album, 2, 0).findViewById(R.id.mIvAlbumItem1).performClick();
        idle();
        detail = (AblumDetailFragment) topFragment(main);
        assertEquals(1, ((ViewGroup) detail.getView().findViewById(R.id.mFLLAlbumDetail)).getChildCount());
        // The picture kept is the one stored before, not a new upload.
        assertEquals(pictures[1], detail.aInfo.getRes().getImgUrl());
        main.onBackPressed();
        idle();

        // 删除, confirmed.
        row(album, 2, 0).findViewById(R.id.mTvAlbumDel).performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Done when the top featured row shows some other item, which also needs at least one
        // featured item left.
        waitUntil("the item gone", () -> row(album, 2, 0) != null
                && !"改过的图文".equals(text(row(album, 2, 0), R.id.mTvAlbumItemTxt)));
    }

    @Test
    public void anItemTakesNoMoreThanNinePictures() throws IOException {
        login("13800138000", "demo1234");
        // The stored permission flag lets the add tile open the picker directly, without a
        // permission request.
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        MainActivity main = startApp();
        AlbumFragment album = albumTab(main);
        album.getView().findViewById(R.id.topbar_right_about_button).performClick();
        idle();
        AddAlbumFragment add = (AddAlbumFragment) topFragment(main);
        ViewGroup tiles = add.getView().findViewById(R.id.mFLLAddAlbum);
        pick(main, tiles, 1);
        pick(main, tiles, 2);
        // One pick of one picture and one of two give three selected pictures.
        assertEquals(3, add.mSelected.size());
        pick(main, tiles, 10);
        // Offering ten more (13 in all) keeps only 9. Nine children and nine pictures in the
        // detail below mean the add tile is gone once the item is full.
        assertEquals(9, tiles.getChildCount());
        upload(main, album, add, "九张图");
        row(album, 0, 0).findViewById(R.id.mTvAlbumItemTxt).performClick();
        idle();
        assertEquals(9, ((ViewGroup) topFragment(main).getView().findViewById(R.id.mFLLAlbumDetail)).getChildCount());
    }

    @Test
    public void aPostWhosePicturesCannotBeSentFailsUnsent() {
        login("13800138000", "demo1234");
        List<String> png = Collections.singletonList(server.baseUrl() + "/files.com/orange.png");
        // The call fails with a StringIndexOutOfBoundsException while preparing the picture,
        // before anything is posted. It reaches the test as the cause of the AssertionError raised
        // through answer.
        AssertionError failed = assertThrows(AssertionError.class,
                () -> answer(h -> AlbumAPI.saveUploadAlbum("13800138000", "png", png, 0, 0, 0, 0, 0, "", 0, h)));
        assertTrue(failed.getCause() instanceof StringIndexOutOfBoundsException);
    }

    /** Taps the add tile and has the system picker give n pictures. */
    private void pick(MainActivity main, ViewGroup tiles, int n) throws IOException {
        // The add tile is always the last child.
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Intent picked = new Intent();
        for (int i = 0; i < n; i++) {
            // A nanoTime suffix gives every picture its own URI, so each registered stream is read
            // once under its own key.
            Uri uri = Uri.parse("content://media/picked/" + System.nanoTime());
            // Each URI is served with the bytes of the same JPEG file.
            shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream("stubs/server/files/blue.jpg"));
            // The first picture creates the ClipData and the rest are appended, as a multi-select
            // picker returns them.
            if (i == 0) picked.setClipData(new ClipData("p", new String[]{"image/*"}, new ClipData.Item(uri)));
            else picked.getClipData().addItem(new ClipData.Item(uri));
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle();
    }

    /** Saves the item with the text and waits for it on top of the album tab. */
    private void upload(MainActivity main, AlbumFragment album, AddAlbumFragment add, String text) {
        ((EditText) add.getView().findViewById(R.id.mEtAddAlbumSnsTxt)).setText(text);
        add.getView().findViewById(R.id.topbar_right_about_button).performClick();
        waitUntil("the new item on top", () -> topFragment(main) instanceof HomeFragment
                && row(album, 0, 0) != null && text.equals(text(row(album, 0, 0), R.id.mTvAlbumItemTxt)));
    }

    @Test
    public void theAtlasOpensItsItemsAndTheDetailSharesToWeChatOnlyWhenItIsThere() throws InterruptedException {
        login("13800138000", "demo1234");
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        MainActivity main = startApp();
        AlbumFragment album = albumTab(main);
        // The top row's text is read before sharing, because the shared intents must carry it.
        String newest = text(row(album, 0, 0), R.id.mTvAlbumItemTxt);

        ((QMUITabSegment) album.getView().findViewById(R.id.tabSegment)).selectTab(2);
        // The atlas view may not exist yet, so its presence is polled before its three children
        // are counted.
        waitUntil("the atlas", () -> album.getView().findViewById(R.id.mFLLAlbumMetail) != null
                && ((ViewGroup) album.getView().findViewById(R.id.mFLLAlbumMetail)).getChildCount() == 3);
        ((ViewGroup) album.getView().findViewById(R.id.mFLLAlbumMetail)).getChildAt(0).performClick();
        idle();
        assertTrue(topFragment(main) instanceof AblumDetailFragment);
        main.onBackPressed();
        idle();

        ((QMUITabSegment) album.getView().findViewById(R.id.tabSegment)).selectTab(0);
        idle();
        row(album, 0, 0).findViewById(R.id.mTvAlbumItemTxt).performClick();
        idle();
        View detail = topFragment(main).getView();
        detail.findViewById(R.id.mBtnAlbumDetailShare).performClick();
        idle();
        // Without WeChat installed, sharing stops at a toast and starts no activity.
        sheetItem("分享到微信").performClick();
        idle();
        assertEquals("没有微信!", ShadowToast.getTextOfLatestToast());

        installWeChat();
        detail.findViewById(R.id.mBtnAlbumDetailShare).performClick();
        idle();
        sheetItem("分享到微信").performClick();
        // The friend share opens ShareImgUI as the first shared intent. The download button then
        // shares to the timeline as the second.
        assertShared(1, "com.tencent.mm.ui.tools.ShareImgUI", newest);
        detail.findViewById(R.id.mTvAlbumDetailDown).performClick();
        assertShared(2, "com.tencent.mm.ui.tools.ShareToTimeLineUI", newest);
    }

    /**
     * Logged out, the album tab has nothing to load. After a second of idling, the main looper
     * must hold no scheduled task, for example no retry that keeps polling.
     */
    @Test
    public void loggedOutTheAlbumTabLeavesNothingWaiting() {
        MainActivity main = startApp();
        ((QMUIViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        idleFor(1000);
        // There is no page to load, so nothing polls for one.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aFullPageReloadsUnderAScrollAndAnEmptyNextPageKeepsTheList() throws InterruptedException {
        login("13800138000", "demo1234");
        // Seventeen items added to the seeded ones make sure the first page is full at 20 rows.
        for (int i = 0; i < 17; i++) {
            String text = "第" + i + "条";
            answer(h -> AlbumAPI.saveUploadAlbum("13800138000", text, Collections.singletonList(server.baseUrl() + "/files.com/blue.jpg"),
                    0, 0, 0, 0, 0, "", 0, h));
        }
        MainActivity main = startApp();
        AlbumFragment album = albumTab(main);
        // Three steps up from a row, past the RecyclerView and its container, is the page layout
        // that owns the list.
        PageAlbumRelativeLayout page = (PageAlbumRelativeLayout) row(album, 0, 0).getParent().getParent().getParent();
        waitUntil("the first page", () -> page.mAdapter.getItemCount() == 20);

        // The reload a save asks for; the list is scrolled before the answer comes (the stand-in
        // answers nothing while its lock is held).
        synchronized (server) {
            MListener.getInstance().sendBroadcast(PageAlbumRelativeLayout.class, 1, "");
            idleFor(1000);
            page.mRecyclerViewAlbum.scrollBy(0, 3000);
        }
        waitUntil("the list again", () -> page.mAdapter.getItemCount() == 20);

        // Pulled up at its end, held and let go, the list asks for the next page, which is empty.
        page.mRecyclerViewAlbum.scrollToPosition(19);
        idleFor(100);
        View list = page.mRecyclerViewAlbum;
        long t = SystemClock.uptimeMillis();
        // Ten pixels above the list's bottom edge, so the drag starts inside the last rows.
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 pixels drag 600 pixels upward. The final move and the release repeat
        // that point a second later as a held pull.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 600, 0));
        // pIdx reaching 20 shows the next page was requested starting after the first 20 items.
        waitUntil("the next page asked for", () -> page.pIdx == 20);
        // The sleep and the idling give the empty answer time to arrive. Afterwards the list must
        // still hold its 20 rows and show no empty tip.
        Thread.sleep(500);
        idleFor(1000);
        assertEquals(20, page.mAdapter.getItemCount());
        assertTrue(findTexts(page, "您的相册空空如也").isEmpty());
    }

    @Test
    public void aListChosenAgainReloadsOnceAfterASave() throws InterruptedException {
        login("13800138000", "demo1234");
        MainActivity main = startApp();
        AlbumFragment album = albumTab(main);
        PageAlbumRelativeLayout page = (PageAlbumRelativeLayout) row(album, 0, 0).getParent().getParent().getParent();
        int shown = page.mAdapter.getItemCount();
        QMUITabSegment tabs = album.getView().findViewById(R.id.tabSegment);
        // Choosing tab 1 and then tab 0 again sets up the case where the reload broadcast reaches
        // a list that was chosen twice.
        for (int tab : new int[]{1, 0}) {
            Thread.sleep(600); // the tabs take no second choice within half a second
            tabs.selectTab(tab);
            idle();
        }
        MListener.getInstance().sendBroadcast(PageAlbumRelativeLayout.class, 1, "");
        idleFor(1000);
        waitUntil("the list again", () -> page.mAdapter.getItemCount() > 0);
        Thread.sleep(500);
        idle();
        // Reloading once keeps the same count as before. Loading twice would have changed it.
        assertEquals(shown, page.mAdapter.getItemCount());
    }

    @Test
    public void aPictureThatTakesOverTwoSecondsIsSharedAllTheSame() throws InterruptedException {
        login("13800138000", "demo1234");
        SHARED.PUT_IS_WRITE_EXTERNAL_STORAGE(true);
        MainActivity main = startApp();
        installWeChat();
        AlbumFragment album = albumTab(main);
        String newest = text(row(album, 0, 0), R.id.mTvAlbumItemTxt);
        row(album, 0, 0).findViewById(R.id.mBtnAlbumShare).performClick();
        idle();
        // Holding the picture lock delays the picture download for three seconds of idling. The
        // share must still be sent once it is released.
        synchronized (server.pictures) {
            sheetItem("分享到微信").performClick();
            idleFor(3000);
        }
        assertShared(1, "com.tencent.mm.ui.tools.ShareImgUI", newest);
    }

    @Test
    public void anItemWithoutPicturesLeavesNoLoadingTip() {
        MainActivity main = startApp();
        // As the backend sends an item that has no pictures: no res.
        ForShareTools.downImgFile(main, new AlbumInfo(), 5);
        idle();
        assertNull(dialogWith("请稍候.."));
    }

    /** The item of the share sheet that shows label. */
    private static View sheetItem(String label) {
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        while (!(view.getTag() instanceof Integer)) view = (View) view.getParent();
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The album tab, its list loaded. */
    private AlbumFragment albumTab(MainActivity main) {
        QMUIViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        idle();
        AlbumFragment album = (AlbumFragment) pager.getAdapter().instantiateItem(pager, 2);
        waitUntil("the list", () -> row(album, 0, 0) != null);
        return album;
    }

    /** Row n of the album page that lists type (0 全部, 2 精选), once that page is loaded. */
    private static View row(AlbumFragment album, int type, int n) {
        // Album pages are looked up among the children of contentViewPager, skipping any that are
        // not album pages.
        ViewGroup pages = album.getView().findViewById(R.id.contentViewPager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (!(pages.getChildAt(i) instanceof PageAlbumRelativeLayout)) continue;
            PageAlbumRelativeLayout page = (PageAlbumRelativeLayout) pages.getChildAt(i);
            // A page counts only once its adapter is set. Before that the result is null, which
            // the waits poll for.
            if (page.mAdapter != null && page.type == type) return page.mRecyclerViewAlbum.getChildAt(n);
        }
        return null;
    }
}
