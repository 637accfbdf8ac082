package com.fentavia.cookiecrush.mania.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnetix.NDKUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: plays the device's and the native game's part. Each line of the file named by
 * -Dmessages ("sendAdActions {json}" or "userActions {json}") goes to NDKUtil as the native game
 * sends it. A purchase screen the game opens is closed without paying. Every log line prints, as
 * does each activity the game starts, and the window ends up in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeGameExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        AppActivity activity = Device.start().get();
        ShadowActivity device = shadowOf(activity);
        ShadowActivity.IntentSenderRequest purchaseScreen = null;
        // Needs -Dmessages; without it Paths.get receives null and the run fails.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            // The split happens at the first space only, so the JSON may hold spaces; any word but
            // sendAdActions goes to userActions.
            String[] message = line.split(" ", 2);
            if (message[0].equals("sendAdActions")) {
                NDKUtil.instance().sendAdActions(message[1]);
            } else {
                NDKUtil.instance().userActions(message[1]);
            }
            // Prints every activity this message started, not just the last.
            for (Intent started = device.getNextStartedActivity(); started != null; started = device.getNextStartedActivity()) {
                System.out.println("started activity: " + started.toUri(0));
            }
            // A new request object means a new purchase screen; each one is closed once.
            if (device.getLastIntentSenderRequest() != purchaseScreen) {
                purchaseScreen = device.getLastIntentSenderRequest();
                System.out.println("the user closes the purchase screen without paying");
                device.callOnActivityResult(purchaseScreen.requestCode, Activity.RESULT_CANCELED, null);
            }
            Device.loadAds();
            // The sleep gives other threads time to post work, and the second loadAds runs it.
            Thread.sleep(100);
            Device.loadAds();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
