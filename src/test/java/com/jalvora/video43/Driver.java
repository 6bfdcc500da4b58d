package com.jalvora.video43;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the app as a user would: waits for background work and the main thread, answers the
 * parents' gate, reads dialogs and started screens.
 */
final class Driver {

    private Driver() {
    }

    /**
     * Runs the main thread, and its delayed posts 10 ms of simulated time at a step, until the
     * condition holds (at most 10 simulated seconds).
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /**
     * Lets background work and the main thread run for the given simulated time.
     */
    static void settle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Switches this device's network on or off.
     */
    static void network(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Runs a private step of the app's own code, such as a list's load behind the signature check.
     */
    static void call(Object target, Class<?> type, String method) {
        try {
            java.lang.reflect.Method step = type.getDeclaredMethod(method);
            step.setAccessible(true);
            step.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the view, then lets the main thread run, as ButterKnife's click guard needs before the
     * next tap.
     */
    static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && intent.getComponent() != null ? intent.getComponent().getClassName() : null;
    }

    /**
     * The app's latest dialog still on screen, or null.
     */
    static MaterialDialog latestDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog) {
                return shown.get(i).isShowing() ? (MaterialDialog) shown.get(i) : null;
            }
        }
        return null;
    }

    /**
     * Types an answer into the open parents' gate and presses Submit; null types the right one.
     */
    static void answerGate(String answer) {
        MaterialDialog dialog = latestDialog();
        TextView operation = dialog.getCustomView().findViewById(R.id.tv_operation);
        TextView result = dialog.getCustomView().findViewById(R.id.ed_result);
        result.setText(answer != null ? answer : String.valueOf(solve(operation.getText().toString())));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle(100);
    }

    static int solve(String operation) {
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)(?:\\D+(\\d+))?").matcher(operation);
        if (!m.find()) {
            throw new AssertionError(operation);
        }
        int value = Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2));
        return m.group(3) != null ? value + Integer.parseInt(m.group(3)) : value;
    }
}
