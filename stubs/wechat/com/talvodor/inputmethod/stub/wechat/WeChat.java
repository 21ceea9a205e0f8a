// Stand-in for WeChat (com.tencent.mm, versionCode 2380) and for the part of Android that serves an
// accessibility service its screens, used by the tests under Robolectric.
// WeChat cannot run here, so this plain model serves the node trees of the WeChat screens that the
// stand-in backend's label plan names (home with its tabs and the 我 page, moments, the camera
// menu, the album grid, the editor, the comment box, an update pop-up) and changes screen when a
// node is clicked or Back/Home is pressed. WeChat comes to the front when an activity of its
// package is started. Its album is what the app had the media scanner read, newest first.
// Tests run with @Config(shadows = {WeChat.ServiceShadow.class, WeChat.NodeShadow.class}) and
// WeChat.install(app), which also binds the app's accessibility service as the system would.
package com.talvodor.inputmethod.stub.wechat;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class WeChat {
    public static final String PACKAGE = "com.tencent.mm";
    private static final String ID = PACKAGE + ":id/";
    private static WeChat current;
    private static ServiceController<? extends AccessibilityService> bound;

    /** A moment posted on this phone's WeChat. */
    public static final class Moment {
        public final String text;
        public final List<String> pictures;
        public final List<String> comments = new ArrayList<>();

        Moment(String text, List<String> pictures) {
            this.text = text;
            this.pictures = pictures;
        }
    }

    private final Application app;
    private final String nickname;
    private final String wxid;
    private boolean front;
    private boolean popUp;
    private String screen = "home";
    private String tab = "微信";
    private String unknownTitle;
    private final List<String> album = new ArrayList<>();
    private final List<String> ticked = new ArrayList<>();
    private List<String> editPictures = new ArrayList<>();
    private String editText = "";
    private String commentText = "";
    /** Newest first. */
    public final List<Moment> moments = new ArrayList<>();

    private WeChat(Application app, String nickname, String wxid) {
        this.app = app;
        this.nickname = nickname;
        this.wxid = wxid;
    }

    /**
     * Installs WeChat 8.0.40 (2380) logged in as nickname/wxid, not yet open, and binds the app's
     * accessibility service (the one it declares with BIND_ACCESSIBILITY_SERVICE) as enabled.
     */
    public static WeChat install(Application app, String nickname, String wxid) throws Exception {
        current = new WeChat(app, nickname, wxid);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 2380;
        info.versionName = "8.0.40";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(PACKAGE, "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        for (ResolveInfo ri : app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            ServiceInfo si = ri.serviceInfo;
            if (!"android.permission.BIND_ACCESSIBILITY_SERVICE".equals(si.permission)) continue;
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                    new ComponentName(si.packageName, si.name).flattenToString());
            bound = Robolectric.buildService(Class.forName(si.name).asSubclass(AccessibilityService.class)).create().bind();
            Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
            connected.setAccessible(true);
            connected.invoke(bound.get());
        }
        return current;
    }

    /** The system unbinds the app's accessibility service, as when the test ends. */
    public static void unbind() {
        if (bound != null) bound.unbind().destroy();
        bound = null;
        current = null;
    }

    /** WeChat is open in front, showing its update pop-up over the home page. */
    public synchronized void openWithUpdatePopUp() {
        front = true;
        popUp = true;
    }

    /** WeChat is open in front on a screen no label plan knows. */
    public synchronized void openUnknownScreen(String title) {
        front = true;
        screen = "unknown";
        unknownTitle = title;
    }

    public synchronized boolean isFront() {
        return front;
    }

    public synchronized String screen() {
        return screen;
    }

    // ---- the screens -----------------------------------------------------------------------

    private synchronized AccessibilityNodeInfo root() {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName c = started.getComponent();
            if (PACKAGE.equals(started.getPackage()) || (c != null && PACKAGE.equals(c.getPackageName()))) front = true;
        }
        if (!front) {
            // Away from WeChat the active window is one childless launcher node, unlike a real
            // home screen, whose icons and widgets appear as its children.
            AccessibilityNodeInfo launcher = AccessibilityNodeInfo.obtain();
            launcher.setPackageName("com.android.launcher");
            launcher.setClassName("android.widget.FrameLayout");
            return launcher;
        }
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", null, null);
        if (popUp) {
            AccessibilityNodeInfo dialog = add(root, node("android.widget.LinearLayout", "stub_dialog_update", null));
            add(dialog, node("android.widget.TextView", null, "有新版本可以更新"));
            // The update pop-up offers only a 取消 button, while WeChat's own update dialog also
            // offers to update.
            add(dialog, button("stub_dialog_cancel", "取消", () -> popUp = false));
            return root;
        }
        AccessibilityNodeInfo bar = add(root, node("android.widget.LinearLayout", "stub_action_bar", null));
        switch (screen) {
            case "home":
                AccessibilityNodeInfo content = add(root, node("android.widget.FrameLayout", null, null));
                if (tab.equals("发现")) {
                    add(content, button(null, "朋友圈", () -> screen = "sns"));
                    // A click on 扫一扫 changes nothing here, where WeChat would open its code
                    // scanner.
                    add(content, button(null, "扫一扫", () -> { }));
                } else if (tab.equals("我")) {
                    add(content, node("android.widget.TextView", "stub_me_nickname", nickname));
                    add(content, node("android.widget.TextView", "stub_me_wxid", "微信号：" + wxid));
                } else {
                    add(content, node("android.widget.TextView", null, "文件传输助手"));
                }
                AccessibilityNodeInfo tabs = add(root, node("android.widget.LinearLayout", "stub_home_tabs", null));
                for (String name : new String[]{"微信", "通讯录", "发现", "我"}) {
                    add(tabs, button(name.equals("我") ? "stub_tab_me" : null, name, () -> tab = name));
                }
                break;
            case "sns":
            case "sheet":
            case "comment":
                add(bar, node("android.widget.TextView", null, "朋友圈"));
                AccessibilityNodeInfo camera = add(bar, button("stub_sns_camera", null, null));
                camera.setContentDescription("拍照分享");
                camera.setLongClickable(true);
                shadowOf(camera).setOnPerformActionListener((action, args) -> action == AccessibilityNodeInfo.ACTION_LONG_CLICK
                        ? act(() -> {
                            screen = "editor";
                            editPictures = new ArrayList<>();
                        })
                        : action == AccessibilityNodeInfo.ACTION_CLICK && act(() -> screen = "sheet"));
                AccessibilityNodeInfo list = add(root, node("android.widget.ListView", "stub_sns_list", null));
                for (Moment m : moments) {
                    AccessibilityNodeInfo item = add(list, node("android.widget.LinearLayout", "stub_sns_item", null));
                    add(item, node("android.widget.TextView", null, m.text));
                    if (!m.pictures.isEmpty()) add(item, node("android.widget.TextView", null, m.pictures.size() + "张图片"));
                    for (String c : m.comments) add(item, node("android.widget.TextView", null, nickname + ":" + c));
                    add(item, button("stub_sns_more", null, () -> screen = "comment"));
                }
                if (screen.equals("sheet")) {
                    AccessibilityNodeInfo sheet = add(root, node("android.widget.LinearLayout", null, null));
                    // Clicking 拍摄 leaves the screen as it is, where WeChat would open its camera.
                    add(sheet, button(null, "拍摄", () -> { }));
                    add(sheet, button(null, "从相册选择", this::openAlbum));
                } else if (screen.equals("comment") && !moments.isEmpty()) {
                    AccessibilityNodeInfo box = add(root, node("android.widget.LinearLayout", null, null));
                    // 赞 and 评论 do nothing when clicked; in WeChat 赞 likes the moment and 评论 opens
                    // the comment box, while here the box is already showing.
                    add(box, button(null, "赞", () -> { }));
                    add(box, button(null, "评论", () -> { }));
                    add(box, editText("stub_comment_edit", commentText, t -> commentText = t)).setHintText("评论");
                    // The comment always goes onto the newest moment, moments.get(0), whichever
                    // item's stub_sns_more opened the box; WeChat puts it on the moment that was
                    // tapped.
                    add(box, button(null, "发送", () -> {
                        moments.get(0).comments.add(commentText);
                        commentText = "";
                        screen = "sns";
                    }));
                }
                break;
            case "album":
                add(bar, node("android.widget.TextView", null, "图片和视频"));
                add(bar, button("stub_btn_done", "完成(" + ticked.size() + "/9)", () -> {
                    if (ticked.isEmpty()) return;
                    editPictures = new ArrayList<>(ticked);
                    screen = "editor";
                }));
                AccessibilityNodeInfo grid = add(root, node("android.widget.GridView", "stub_media_grid", null));
                for (int i = 0; i < album.size(); i++) {
                    String picture = album.get(i);
                    AccessibilityNodeInfo cell = add(grid, node("android.widget.FrameLayout", null, null));
                    add(cell, node("android.widget.ImageView", null, null)).setContentDescription("图片" + (i + 1));
                    AccessibilityNodeInfo check = add(cell, button("stub_media_check", null, () -> {
                        if (!ticked.remove(picture) && ticked.size() < 9) ticked.add(picture);
                    }));
                    check.setClassName("android.widget.CheckBox");
                    check.setCheckable(true);
                    check.setChecked(ticked.contains(picture));
                }
                break;
            case "editor":
                add(bar, button(null, "发表", () -> {
                    if (editText.isEmpty() && editPictures.isEmpty()) return;
                    moments.add(0, new Moment(editText, editPictures));
                    editText = "";
                    screen = "sns";
                }));
                add(root, editText("stub_sns_edit", editText, t -> editText = t)).setHintText("这一刻的想法...");
                for (int i = 0; i < editPictures.size(); i++) {
                    add(root, node("android.widget.ImageView", null, null)).setContentDescription("已选图片" + (i + 1));
                }
                break;
            default:
                add(bar, node("android.widget.TextView", null, unknownTitle));
                add(root, node("android.widget.TextView", null, "请按提示完成操作后再继续"));
        }
        return root;
    }

    /** The pictures and videos the app had the media scanner read, still on disk, newest first. */
    private void openAlbum() {
        List<File> files = new ArrayList<>();
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            if (new File(path).isFile()) files.add(new File(path));
        }
        files.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        album.clear();
        for (File f : files) album.add(f.getPath());
        ticked.clear();
        screen = "album";
    }

    private synchronized void globalAction(int action) {
        if (!front) return;
        if (action == AccessibilityService.GLOBAL_ACTION_HOME) {
            front = false;
        } else if (action == AccessibilityService.GLOBAL_ACTION_BACK) {
            if (popUp) popUp = false;
            else if (screen.equals("home")) front = false;
            else if (!screen.equals("unknown")) screen = screen.equals("sns") ? "home" : "sns";
        }
    }

    // ---- node building -------------------------------------------------------------------

    private static AccessibilityNodeInfo node(String className, String id, String text) {
        AccessibilityNodeInfo n = AccessibilityNodeInfo.obtain();
        n.setPackageName(PACKAGE);
        n.setClassName(className);
        if (id != null) n.setViewIdResourceName(ID + id);
        if (text != null) n.setText(text);
        n.setEnabled(true);
        n.setVisibleToUser(true);
        return n;
    }

    private static AccessibilityNodeInfo add(AccessibilityNodeInfo parent, AccessibilityNodeInfo child) {
        shadowOf(parent).addChild(child);
        return child;
    }

    private boolean act(Runnable change) {
        synchronized (this) {
            change.run();
        }
        return true;
    }

    private AccessibilityNodeInfo button(String id, String text, Runnable onClick) {
        AccessibilityNodeInfo n = node(text == null ? "android.widget.ImageButton" : "android.widget.TextView", id, text);
        n.setClickable(true);
        shadowOf(n).setOnPerformActionListener((action, args) ->
                action == AccessibilityNodeInfo.ACTION_CLICK && act(onClick));
        return n;
    }

    private interface TextChange {
        void set(String text);
    }

    private AccessibilityNodeInfo editText(String id, String text, TextChange change) {
        AccessibilityNodeInfo n = node("android.widget.EditText", id, text);
        n.setEditable(true);
        n.setFocusable(true);
        shadowOf(n).setOnPerformActionListener((action, args) -> action == AccessibilityNodeInfo.ACTION_SET_TEXT
                && act(() -> change.set(String.valueOf(args.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)))));
        return n;
    }

    // ---- the host: Android's accessibility framework -------------------------------------

    /** The active window's root is WeChat's current screen; Back and Home act on WeChat. */
    @Implements(AccessibilityService.class)
    public static class ServiceShadow extends ShadowAccessibilityService {
        @Implementation
        @Override
        protected AccessibilityNodeInfo getRootInActiveWindow() {
            return current == null ? null : current.root();
        }

        @Implementation
        @Override
        protected boolean performGlobalAction(int action) {
            super.performGlobalAction(action);
            if (current != null) current.globalAction(action);
            // Returns true for every action, even when WeChat is not in front or the action is
            // neither Back nor Home, where the real service returns whether the system performed
            // it.
            return true;
        }
    }

    /** Finds nodes by view id and by text in the tree built above, as a window's nodes are. */
    @Implements(AccessibilityNodeInfo.class)
    public static class NodeShadow extends ShadowAccessibilityNodeInfo {
        @RealObject
        private AccessibilityNodeInfo real;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(real, viewId, true, found);
            return found;
        }

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            collect(real, text.toLowerCase(), false, found);
            return found;
        }

        private static void collect(AccessibilityNodeInfo n, String key, boolean byId, List<AccessibilityNodeInfo> found) {
            boolean match = byId ? key.equals(n.getViewIdResourceName())
                    : (n.getText() != null && n.getText().toString().toLowerCase().contains(key))
                    || (n.getContentDescription() != null && n.getContentDescription().toString().toLowerCase().contains(key));
            if (match) found.add(n);
            for (int i = 0; i < n.getChildCount(); i++) collect(n.getChild(i), key, byId, found);
        }
    }
}
