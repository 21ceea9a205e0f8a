/*
 * Robolectric tests for the VIP centre, the pay screen and the customer service screen. start logs
 * in, starts the app and waits until the VIP price config has loaded. popUp sends a POP_DIALOG
 * push and taps its OK button; by okType, this opens a page, a browser or a named fragment.
 * payUnpaid and payPaid drive the pay screen: the first order stays unpaid until the server marks
 * it paid, and only then does the screen finish. The tests check prices, renewal dates, the extras
 * of the order intent, clipboard text, the permission flow and the tip dialogs that tip reads.
 */
package com.talvodor.inputmethod.home.vip;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvodor.inputmethod.AppTest;
import com.talvodor.inputmethod.MainActivity;
import com.talvodor.inputmethod.R;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.entity.Product;
import com.talvodor.inputmethod.home.HomeFragment;
import com.talvodor.inputmethod.home.me.ContactFragment;
import com.talvodor.inputmethod.home.util.WebViewFixFragment;
import com.talvodor.inputmethod.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest extends AppTest {

    /** The app started by a logged-in user, once it has loaded the stand-in's config. */
    private MainActivity start(String mobile, String passwd) {
        login(mobile, passwd);
        MainActivity main = startApp();
        // An empty VIP price means the config has not arrived yet, and the prices below would be
        // missing.
        waitUntil("the config", () -> !SHARED.GET_VIPPRICE().isEmpty());
        return main;
    }

    /** A server pop-up (push POP_DIALOG) whose OK button is tapped: url or fragment name by okType. */
    private void popUp(int okType, String target) {
        // The same target fills both url and fragmentName, so one argument serves okType 1 and 2
        // (a URL) and okType 3 (a class name). The 1000 ms delay matches the idleFor below.
        push("POP_DIALOG", "{\"title\":\"会员中心\",\"detail\":\"开通VIP会员,小号自动跟圈\",\"btnLeft\":\"取消\",\"btnRight\":\"去看看\",\"okType\":"
                + okType + ",\"url\":\"" + target + "\",\"fragmentName\":\"" + target + "\",\"delay\":1000}");
        idleFor(1000);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看").performClick();
        idleFor(100);
    }

    private static View tip() {
        // Always the latest dialog, so it must be read right after the action that showed the tip.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps 立即支付: the stand-in's billing answers unpaid; the order number shown is returned. */
    private long payUnpaid(PayActivity pay) {
        TextView state = pay.findViewById(R.id.tv_pay_state);
        findText(pay.getWindow().getDecorView(), "立即支付").performClick();
        waitUntil("the unpaid order", () -> state.getText().toString().endsWith("未支付"));
        // Every non-digit is removed and what remains is the order number. For example, "No.5678
        // 未支付" gives 5678. Any other digits in the text would be joined into the number.
        return Long.parseLong(state.getText().toString().replaceAll("\\D", ""));
    }

    /** The order is paid (only a test may say so) and 立即支付 is tapped again. */
    private void payPaid(PayActivity pay, long orderId) {
        // Only the test server's markOrderPaid changes the order's state. The next tap on 立即支付
        // then sees it paid and the pay screen finishes.
        server.markOrderPaid(orderId);
        findText(pay.getWindow().getDecorView(), "立即支付").performClick();
        waitUntil("the paid order", pay::isFinishing);
    }

    @Test
    public void aPopUpOpensTheVipCentreWherePayingStaysUnpaidUntilTheOrderIsPaid() {
        MainActivity main = start("13900139000", "test5678");
        popUp(3, VipFragment.class.getName());
        Fragment vipFragment = topFragment(main);
        View vip = vipFragment.getView();
        findText(vip, "普通用户");
        findText(vip, "198");
        findText(vip, "68");
        findText(vip, "支付:118元");
        findText(vip, "8折");
        findText(vip, "立即使用").performClick();
        // Using the coupon changes the amount to pay from 118 to 100 for the default plan.
        findText(vip, "优惠支付:100元");

        // The list of plans is the first child of pagerWrap.
        RecyclerView plans = (RecyclerView) ((ViewGroup) vip.findViewById(R.id.pagerWrap)).getChildAt(0);
        plans.findViewHolderForAdapterPosition(1).itemView.performClick();
        vip.findViewById(R.id.lyt_mevip1).performClick();
        // Plan 1 with the lyt_mevip1 option comes to 312 after the discount.
        findText(vip, "优惠支付:312元");
        vip.findViewById(R.id.btn_qk_pay).performClick();

        // The pay screen is built by hand from the intent the pay button queued.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        findText(pay.getWindow().getDecorView(), "(13900139000)12个月VIP,同步到2个");
        findText(pay.getWindow().getDecorView(), "支付:312元");
        long orderId = payUnpaid(pay);
        idleFor(1500);
        // An unpaid order leaves both the pay screen and the VIP centre open, even after 1.5
        // seconds.
        assertFalse(pay.isFinishing());
        assertSame(vipFragment, topFragment(main));

        payPaid(pay, orderId);
        idleFor(1000);
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void aMemberRenewsHisSyncsAndBothScreensCloseOncePaid() {
        MainActivity main = start("13800138000", "demo1234");
        popUp(3, VipFragment.class.getName());
        View vip = topFragment(main).getView();
        findText(vip, "VIP会员");
        findText(vip, "增加升级");
        findText(vip, "续费").performClick();
        idleFor(100);
        View renew = topFragment(main).getView();
        findText(renew, "3个同步");
        findText(renew, "354");
        findText(renew, "204");
        Product product = SHARED.GET_MODEL_USER().getProductList().get(0);
        // A renewal counts from the later of the product's expiry and the server time. The default
        // option adds 184 days (184 × 86,400,000 ms); lyt_mevip1 adds 366 days.
        long from = Math.max(product.getExp_time(), product.getSystime());
        findText(renew, "续费到: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(from + 184 * 86_400_000L)));

        renew.findViewById(R.id.lyt_mevip1).performClick();
        findText(renew, "续费到: " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(from + 366 * 86_400_000L)));
        findText(renew, "立即续费").performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(594, order.getIntExtra("payMoney", 0));
        assertEquals(3, order.getIntExtra("payCount", 0));
        // Renewing three syncs for the longer option sends 594 with payCount 3 and isPayUpdate 2.
        assertEquals(2, order.getIntExtra("isPayUpdate", 0));

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        payPaid(pay, payUnpaid(pay));
        idleFor(1000);
        assertTrue(topFragment(main) instanceof VipFragment);
        idleFor(1000);
        // Once paid, the renew page closes first and the VIP centre a second later, which leaves
        // HomeFragment on top.
        assertTrue(topFragment(main) instanceof HomeFragment);
    }

    @Test
    public void payingForATimeThePlanHasNoPriceForShowsTheTip() {
        MainActivity main = start("13900139000", "test5678");
        popUp(3, VipFragment.class.getName());
        View vip = topFragment(main).getView();
        RecyclerView plans = (RecyclerView) ((ViewGroup) vip.findViewById(R.id.pagerWrap)).getChildAt(0);
        // The scroll comes first because findViewHolderForAdapterPosition gives null for a
        // position that has not been laid out.
        plans.scrollToPosition(4);
        idleFor(100);
        plans.findViewHolderForAdapterPosition(4).itemView.performClick();
        findText(vip, "1498");
        // Cleared so that the assertNull below judges only the pay tap.
        shadowOf(main).clearNextStartedActivities();
        vip.findViewById(R.id.btn_qk_pay).performClick();
        findText(tip(), "请选择时长!");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customerServiceGivesTheEmailAndLeadsBackToTheVipCentre() {
        MainActivity main = start("13900139000", "test5678");
        popUp(3, VipFragment.class.getName());
        findText(topFragment(main).getView(), "联系客服").performClick();
        idleFor(100);
        View contact = topFragment(main).getView();
        findText(contact, "service@support.example");
        findText(contact, "复制邮箱").performClick();
        findText(contact, "已复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the address on the system clipboard, not just the 已复制 label.
        assertEquals("service@support.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        findText(contact, "开通会员").performClick();
        findText(tip(), "开通").performClick();
        idleFor(100);
        assertTrue(topFragment(main) instanceof VipFragment);
    }

    @Test
    public void aMemberSavesTheServiceQrCodeOnceStorageIsAllowed() {
        MainActivity main = start("13800138000", "demo1234");
        assertEquals(1, Common.isVip);
        popUp(3, ContactFragment.class.getName());
        View contact = topFragment(main).getView();
        TextView save = findText(contact, "保存到手机相册");
        save.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The second entry of the permission request is write storage. Both answers are denied,
        // which shows the refusal tip.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        findText(tip(), "您拒绝了选择图片权限");

        // With the permissions granted, the second tap saves the image. The media scanner records
        // the saved path.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        save.performClick();
        waitUntil("the QR code in the gallery", () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        contact.findViewById(R.id.img_yaoqin_qcode).performLongClick();
        // The long click on the QR code runs the save path again. After 600 ms the button text and
        // the tip show the saved state.
        idleFor(600);
        assertEquals("已保存到相册", save.getText().toString());
        findText(tip(), "已保存,打开微信扫一扫");
    }

    @Test
    public void aPopUpOpensItsUrlInAPageOrInTheBrowser() {
        MainActivity main = startApp();
        String url = server.baseUrl() + "/page/use/index.html";
        popUp(1, url);
        // okType 1 opens the URL in the in-app WebViewFixFragment and stores it in
        // Common.WEBVIEWURL.
        assertTrue(topFragment(main) instanceof WebViewFixFragment);
        assertEquals(url, Common.WEBVIEWURL);
        popUp(2, url);
        // okType 2 hands the same URL to the browser as an ACTION_VIEW intent.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }
}
