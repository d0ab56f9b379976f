/*
 * Starts LoginActivity through Robolectric and collects the text of every visible text view under
 * its decor view. It then lays the decor view out at 480 by 800 pixels and draws it into a bitmap
 * that is saved as a PNG. The test fails if no text is found or the PNG cannot be encoded. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.beltatec.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatec.android.views.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the app from its launcher activity, as the README's start command runs it. Prints the texts on
 * screen and writes a picture of the first screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void appStartsAtTheLoginScreen() throws Exception {
        // setup() takes the activity through create, start, resume and visible. Closing the
        // controller at the end of the try ends the activity.
        try (ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup()) {
            // Runs the work that start-up posted to the main looper before the screen is read.
            ShadowLooper.idleMainLooper();
            View root = controller.get().getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("On screen: " + texts);
            assertFalse(texts.isEmpty());

            // EXACTLY specs force 480 by 800 whatever the layout asks for, and layout places the
            // view at the origin.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // compress returns false if encoding fails. PNG is lossless, so the quality of 100
                // changes nothing.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children. Texts come out
        // depth first, each parent before its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
