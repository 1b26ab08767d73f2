package com.teltalor.ibsacademy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the phone's part and no more. It runs the backend stand-in, grants the phone
 * state permission as a user would, launches the launcher activity, and follows each activity the
 * app starts, printing each screen's texts and drawing it to target/screens/. Left out of the test
 * run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            View root = activity.getWindow().getDecorView();
            List<String> texts = null;
            Bitmap bitmap = null;
            // about three seconds: the server answers, the screen fills, or the app moves on;
            // a screen that moves on is shown as it was early on, the last one as it ends
            for (int i = 0; i < 60 && intent == null; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                if (i == 5 || i == 59) {
                    texts = TestSupport.visibleTexts(root);
                    bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
            show(screen, activity, texts, bitmap);
        }
    }

    private static void show(int screen, Activity activity, List<String> texts, Bitmap bitmap) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        for (String text : texts) System.out.println("   " + text);
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   drawn to " + file);
    }
}
