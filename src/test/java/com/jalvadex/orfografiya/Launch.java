/*
 * Resolves the launch intent that the package manager builds from the manifest, loads that
 * activity's class by name and runs it through Robolectric's full setup. Native graphics mode
 * makes drawing produce real pixels. The laid-out decor view is drawn into a bitmap of its own
 * size, then walked depth-first to print every non-empty text on a shown branch.
 */
package com.jalvadex.orfografiya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric plays Android's part. It creates the manifest's launcher
 * activity and sets it going, writes its screen to target/screen.png and prints the texts shown.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and the next line then fails.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup having measured
        // and laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(screen);
    }

    private static void print(View view) {
        // An invisible or gone view cuts off its whole subtree, so text inside a hidden parent is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
