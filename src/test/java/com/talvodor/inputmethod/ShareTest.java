/*
 * Base for sharing tests that need a WeChat package present and pictures downloaded from the test
 * server. installWeChat registers a bare package and clears earlier started activities. downloaded
 * polls in real time until n .jpg files reach the media scanner, each with blue.jpg's size.
 * assertShared then takes the ACTION_SEND intent aimed at that package and checks its screen, text
 * and gallery picture. The decoder shadow applies to every subclass through @Config.
 */
package com.talvodor.inputmethod;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.ImageDecoder;
import android.net.Uri;

import com.talvodor.inputmethod.stub.wechat.WeChat;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the app's sharing to WeChat (the host: a fake package) of the pictures it downloads
 * from the stand-in, which serves stubs/server/files/blue.jpg for them.
 */
@Config(shadows = ShareTest.FileImageDecoder.class)
public abstract class ShareTest extends AppTest {

    /**
     * Robolectric's decoder lacks the file form that SDK 35's MediaStore.Images.Media.insertImage
     * uses (the share puts the picture in the gallery): this one reads the file as a stream.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            // Delegates to the stream-based create by wrapping the descriptor in a FileInputStream
            // with a 16384-byte buffer; length is not passed on.
            return nCreate(new FileInputStream(fd), new byte[16384], animated, src);
        }
    }

    protected void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WeChat.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Dropping earlier started activities means assertShared later sees only the share intent.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Waits in real time (the app waits 2 s on the paused clock meanwhile) until n pictures came
     * from the stand-in and went to the gallery.
     */
    protected static void downloaded(int n) throws InterruptedException {
        // Ten-second real-time deadline; the loop checks every 20 ms and fails with the picture
        // number once it is passed.
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowMediaScannerConnection.getSavedPaths().stream().filter(p -> p.endsWith(".jpg")).count() < n) {
            assertTrue("picture " + n + " not downloaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            // Every saved .jpg, not only the n-th, must match blue.jpg's byte length, so all
            // downloads in a test are expected to be that file.
            if (path.endsWith(".jpg")) assertEquals(new File("stubs/server/files/blue.jpg").length(), new File(path).length());
        }
    }

    /** After the n-th download, WeChat's screen was started with a picture of the gallery and the text. */
    protected void assertShared(int n, String screen, String text) throws InterruptedException {
        downloaded(n);
        // peek leaves the intent queued; the next line consumes it.
        waitUntil("the share", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(WeChat.PACKAGE, share.getComponent().getPackageName());
        assertEquals(screen, share.getComponent().getClassName());
        // The shared text travels in the "Kdescription" extra.
        assertEquals(text, share.getStringExtra("Kdescription"));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a media content URI, meaning the picture was inserted into the
        // gallery rather than passed as a file.
        assertTrue(picture.toString().startsWith("content://media/"));
    }
}
