/*
 * Launches the dashboard, checks that two launcher entries appear among the printed texts, and
 * writes a PNG of the drawn window.
 */
package com.ixtatix.nexzen.materialdesignapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixtatix.nexzen.materialdesignapp.activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * Starts the app as a user would: the launcher under Robolectric on a device with an id and the
 * manifest's permissions, against the stand-in server. Prints the texts the screen shows and
 * saves it as target/dashboard.png. Run alone with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void startsAtTheDashboard() throws Exception {
        DashboardActivity dashboard = start(DashboardActivity.class);
        View screen = dashboard.getWindow().getDecorView();
        String shown = texts(screen);
        System.out.println("The launcher shows:\n" + shown);
        assertTrue(shown.contains("SELFY/PHOTO COMPETITION") && shown.contains("REWARDS"));

        // The bitmap takes the decor view's laid-out size, which the screen qualifiers fix. Native
        // graphics mode makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the constructor throws if
        // target does not exist there.
        FileOutputStream out = new FileOutputStream("target/dashboard.png");
        // PNG is lossless, so the quality argument has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/dashboard.png");
    }
}
