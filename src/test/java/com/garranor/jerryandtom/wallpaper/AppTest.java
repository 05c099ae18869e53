/*
 * Robolectric tests of the launcher and the provider, plus helpers that GalleryTest imports. start
 * builds an intent's activity through setup, and startApp does so for the launch intent. waitFor
 * polls while draining the main looper.
 */
package com.garranor.jerryandtom.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode gives real bitmaps, so drawing the screen and reading pixels give real
 * results.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The authority is the provider's full class name, and asset paths follow the final slash.
     */
    static final String PROVIDER = "content://com.garranor.jerryandtom.wallpaper.provider.FileAssetProvider/";

    /** Starts the activity that an intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit; a named class that is not an Activity fails in asSubclass
        // with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the manifest's launcher activity. */
    static Activity startApp() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Stops after 500 rounds of 10 ms, about 5 s, without failing; the caller's assertions
        // then report what never arrived.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The test thread is the main thread, so runnables posted to the main looper, such as
            // ImageCache results, run only here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The README's start command runs this: it prints the launcher's screen and saves a screenshot. */
    @Test
    public void start() throws Exception {
        Activity launcher = startApp();
        ListView list = (ListView) launcher.findViewById(android.R.id.list);
        StringBuilder shown = new StringBuilder(launcher.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append("\n  ").append(((TextView) list.getChildAt(i)).getText());
        }
        System.out.println("The screen shows: " + shown);
        // The launcher's title, then its three rows.
        assertEquals("Wallpaper\n  Gallery 1\n  Gallery 2\n  Gallery 3", shown.toString());

        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetFailsAsAMissingFile() throws Exception {
        Uri missing = Uri.parse(PROVIDER + "Gallery223964/gallery_1058985_860418_223964/none.jpg");
        // The path names no asset, so the FileNotFoundException from openAssetFile reaches the
        // caller.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
    }
}
