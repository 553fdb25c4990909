/*
 * Launches HomeActivity under Robolectric and polls the main looper until the dashboard's first
 * figure has text or 15 seconds pass. It then prints the header and each figure view's resource
 * name with its text. Only under native graphics mode does it draw the window's decor view into a
 * bitmap and write it out as a PNG; in any other mode it prints a note and returns.
 */
package com.ralvorix.covid19;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvorix.covid19.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, against the stand-in server (start.sh runs both): prints
 * what the first screen shows and, with native graphics (robolectric.graphicsMode=NATIVE, x86-64 only),
 * saves a screenshot to target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Only the first entry decides when the wait ends; the rest only set the order of the printed
     * lines.
     */
    private static final int[] FIGURES = {R.id.tvConfirmCases, R.id.tvTotalRecovered, R.id.tvTotalDeaths,
            R.id.tvCritical, R.id.tv24HoursCases, R.id.tv24HoursDeaths, R.id.tvICT, R.id.tvPunjab, R.id.tvSindh,
            R.id.tvKPK, R.id.tvBalochistan, R.id.tvAJK, R.id.tvGB};

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView first = activity.findViewById(FIGURES[0]);
        // The loop ends either when text appears or at the deadline; past the deadline nothing
        // fails, and the figures are printed as they are, possibly empty.
        long deadline = System.currentTimeMillis() + 15_000;
        while (first.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            // Response callbacks are posted to the main looper, so it must be idled for the views
            // to be filled; the 50 ms sleep gives the network threads time in between.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Header: " + ((TextView) activity.findViewById(R.id.tvTitle)).getText());
        for (int id : FIGURES) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) activity.findViewById(id)).getText());
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("Screenshot: needs an x86-64 machine (Robolectric's native graphics)");
            return;
        }
        // The decor view has been measured and laid out by setup(), so its width and height size
        // the bitmap; ARGB_8888 keeps full colour and alpha for the PNG.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
