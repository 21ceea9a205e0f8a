package com.talvodor.inputmethod;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.talvodor.inputmethod.activity.LauncherActivity;
import com.talvodor.inputmethod.db.InitDAO;
import com.talvodor.inputmethod.db.SHARED;
import com.talvodor.inputmethod.db.api.ApiCommon;
import com.talvodor.inputmethod.db.api.UserApi;
import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.entity.User;
import com.talvodor.inputmethod.home.user.LoginFragment;
import com.talvodor.inputmethod.listener.MListener;
import com.talvodor.inputmethod.stub.server.ApiServer;
import com.talvodor.inputmethod.util.Common;

import cz.msebera.android.httpclient.Header;

import org.junit.After;
import org.junit.Before;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.Duration;
import java.util.Collection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's tests: the backend stand-in on a free port as the API URL and its
 * fallback, this app's input method in the system's state, and waiting on the main looper for the
 * app's answers.
 */
public abstract class AppTest {
    protected static final String IME_SERVICE = "com.talvodor.inputmethod.PinyinIME";
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() {
        // The app's static state lives as long as the test JVM's sandbox: start each test afresh.
        MListener.listenerManager = null;
        Common.CACHE_CHECKUSER_TIME = 0;
        Common.qmuiDialog = null;
        Common.CACHE_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/bkime/";
        server = ApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SHARED.PUT_APIURL(server.baseUrl());
        SHARED.getPreferences().edit().putString("APIURL2", server.baseUrl()).apply();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** This app's input method as the system knows it: enabled or not, the default or not. */
    protected void setIme(boolean enabled, boolean isDefault) {
        InputMethodInfo info = new InputMethodInfo(app.getPackageName(), IME_SERVICE, "同步输入法", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(enabled ? Collections.singletonList(info) : new ArrayList<>());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? app.getPackageName() + "/" + IME_SERVICE : "com.android.inputmethod.latin/.LatinIME");
    }

    /** The app as the launcher starts it, with its input method enabled and the default. */
    protected MainActivity startApp() {
        setIme(true, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on by ms, running what falls due. */
    protected void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idleFor(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A user who logged in as LoginFragment does it: the stand-in's user stored, then the check and the push account. */
    protected void login(String mobile, String passwd) {
        UserApi.userLogin(mobile, passwd, "", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                SHARED.PUT_MODEL_USER(GsonUtils.fromJson(ApiCommon.getFromJson(body).getData(), User.class));
                InitDAO.checkVersionUpdate(LoginFragment.class);
                MListener.getInstance().sendBroadcast(MainApplication.class, 100, "初始化推送");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                fail("login: " + error);
            }
        });
        waitUntil("the login", () -> SHARED.GET_MAIN_ACCOUNT() != null);
    }

    /** A message from the push server, as the push SDK hands it to the app's receiver. */
    protected void push(String title, String content) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra("title", title).putExtra("content", content));
        idle();
    }

    /** The page on top of MainActivity's stack. */
    protected Fragment topFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The web view under view, or null. */
    protected static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible text views under root whose text contains text. */
    protected static List<TextView> findTexts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The visible text view under root that shows just that text, or else the first that contains it. */
    protected static TextView findText(View root, String text) {
        List<TextView> found = findTexts(root, text);
        if (found.isEmpty()) fail("no view shows \"" + text + "\"");
        for (TextView view : found) {
            if (view.getText().toString().trim().equals(text)) return view;
        }
        return found.get(0);
    }

    /** Types text into the field id under root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps what shows text under root (the clickable view around it), as a finger would. */
    protected void tap(View root, String text) {
        View view = findText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        if (view.isEnabled()) view.performClick();
        idle();
    }

    /** The window of the showing dialog or tip that shows text, or null. */
    protected static View dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View root = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && !findTexts(root, text).isEmpty()) return root;
        }
        return null;
    }

    /** Sends a request through the app's API class and waits for the answer, as ApiCommon reads it. */
    protected Result answer(Consumer<AsyncHttpResponseHandler> request) {
        final Object[] answer = new Object[1];
        request.accept(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                answer[0] = body;
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                answer[0] = error;
            }
        });
        waitUntil("the server's answer", () -> answer[0] != null);
        if (answer[0] instanceof Throwable) throw new AssertionError("no answer", (Throwable) answer[0]);
        return ApiCommon.getFromJson((byte[]) answer[0]);
    }

    /** A URL where nothing answers. */
    protected static String deadUrl() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs a test class with System.exit, in the classes named by @Config(instrumentedPackages), recorded as the property app.exit instead. */
    public static class ExitRecorder extends RobolectricTestRunner {
        public ExitRecorder(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new Exit());
            return all;
        }
    }

    /** System.exit(status) sets the property app.exit to the status instead. */
    public static class Exit extends Interceptor {
        public Exit() {
            super(new MethodRef("java.lang.System", "exit"));
        }

        public static void exit(int status) {
            System.setProperty("app.exit", String.valueOf(status));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (cls, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(Exit.class, "exit", type);
        }
    }
}
