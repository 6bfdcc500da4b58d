/*
 * Resolves the launcher activity through the package manager rather than naming a class. It then
 * follows each screen's started intent in turn, building every activity with Robolectric, until a
 * ToyMainMenuActivity is reached. Once there, it waits for the menu's more-apps section, walks the
 * decor view with printTexts and draws it into a bitmap that is written out as PNG. NATIVE
 * graphics mode is what lets draw produce real pixels.
 */
package com.jalvora.video43;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The app's start on this machine (not part of the test suite): `mvn -B test -Dtest=StartApp`.
 * With the sample data served locally, it opens the launcher's activity as Android would, follows
 * the screens it starts to the home menu, prints what that screen shows and saves its picture to
 * target/start/home_menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        // The path is relative to the working directory, so this must run from the project root;
        // the JSON is handed to the local server as its remote configuration.
        server.remoteConfig(new String(Files.readAllBytes(Paths.get("stubs", "data", "remote_config.json")), StandardCharsets.UTF_8));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is used; if nothing matches, get(0) throws IndexOutOfBoundsException.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        System.out.println("Started: " + screen.getClass().getSimpleName());
        while (!(screen instanceof ToyMainMenuActivity)) {
            // A copy is needed because screen is reassigned in the loop, and the lambda may only
            // capture an effectively final variable.
            Activity current = screen;
            Driver.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            // peek leaves the intent in place while waiting; get takes it off the activity's list.
            Intent next = shadowOf(current).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("Opened: " + screen.getClass().getSimpleName());
        }
        View moreApps = screen.findViewById(R.id.layoutMoreApps);
        Driver.waitFor(() -> moreApps.getVisibility() == View.VISIBLE);
        Driver.settle(2500);

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        printTexts(root);
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/start/home_menu.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so its children are skipped even if they are
        // marked visible themselves; text views with empty text print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
