/*
 * Robolectric tests of the pattern lock screen: creating a pattern (type 6), checking it when the
 * lock guards play (type 8), and resetting it behind the gate. open starts the screen with the
 * pattern type and is_play extras and returns once the title has text. draw turns row and column
 * pairs into one touch gesture over a 300×300 view. A saved pattern reads as the digits row × 3 +
 * column; for example (0,0), (0,1), (0,2), (1,2) gives "0125".
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.afollestad.materialdialogs.DialogAction;
import com.jalvora.video43.setting.ToySettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

    @Before
    public void setUp() {
        // Every test starts with member id 3 and a free limit of 5 in the shared data manager.
        ToySettingManager.setIdMember(RuntimeEnvironment.getApplication(), 3);
        com.jalvora.video43.dataMng.ToyTotalDataManager.getInstance(RuntimeEnvironment.getApplication()).setMaximumFreeVideo(5);
    }

    private static ToyPatternActivity open(int type) {
        ToyPatternActivity activity = Robolectric.buildActivity(ToyPatternActivity.class,
                new Intent().putExtra("type_pattern", type).putExtra("is_play", true)).setup().get();
        Driver.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_title_pattern)).length() > 0);
        return activity;
    }

    /**
     * Drags a finger over the dots, given as row and column pairs.
     */
    private static void draw(ToyPatternActivity activity, int... cells) {
        PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
        // A 300×300 layout gives each dot of the 3×3 grid its own 100-pixel cell.
        view.layout(0, 0, 300, 300);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            // The first pair sends DOWN and the last sends UP; any pairs in between send MOVE.
            // With a single pair, only DOWN is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x comes from the column and y from the row, each aimed at the cell's centre. For
            // example (0,2) gives x = 250 and y = 50.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, cells[i + 1] * 100 + 50, cells[i] * 100 + 50, 0));
        }
        Driver.settle(100);
    }

    private static String status(ToyPatternActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void drawingTheSameFourDotsTwiceSavesThePattern() {
        ToyPatternActivity create = open(6);
        // Three dots are rejected with info_wrong_pattern, so a pattern needs at least four.
        draw(create, 0, 0, 0, 1, 0, 2);
        assertEquals(create.getString(R.string.info_wrong_pattern), status(create));
        Driver.settle(1100);
        // Four dots are accepted, and the title asks for the pattern to be drawn again.
        draw(create, 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals(create.getString(R.string.info_confirm_pattern), ((TextView) create.findViewById(R.id.tv_title_pattern)).getText().toString());

        create.onBackPressed();
        // Back during creation opens a dialog. Its negative button keeps the screen open, so the
        // confirming draw can still save.
        Driver.latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        draw(create, 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals("0125", ToySettingManager.getPatternData(create));
        assertEquals(ToyTabMainActivity.class.getName(), Driver.startedClass(create));
    }

    @Test
    public void withTheLockOnPlayAsksForThePatternAndOnlyTheRightOneOpensTheTabs() {
        ToySettingManager.setPatternData(RuntimeEnvironment.getApplication(), "0125");
        ToySettingManager.setLockFunction(RuntimeEnvironment.getApplication(), true);
        ToyMainMenuActivity menu = Robolectric.buildActivity(ToyMainMenuActivity.class).setup().get();
        Driver.settle(300);
        Driver.click(menu.findViewById(R.id.btn_play));
        Intent toPattern = org.robolectric.Shadows.shadowOf(menu).getNextStartedActivity();
        // With the lock on, play starts the pattern screen with type 8 instead of opening the
        // tabs.
        assertEquals(8, toPattern.getIntExtra("type_pattern", 0));

        ToyPatternActivity check = open(8);
        // The dots (2,0), (2,1), (2,2), (1,2) read as "6785", not the stored "0125", so nothing is
        // started.
        draw(check, 2, 0, 2, 1, 2, 2, 1, 2);
        assertEquals(check.getString(R.string.info_wrong_pattern), status(check));
        assertNull(Driver.startedClass(check));
        Driver.settle(1100);
        draw(check, 0, 0, 0, 1, 0, 2, 1, 2);
        assertEquals(ToyTabMainActivity.class.getName(), Driver.startedClass(check));
    }

    @Test
    public void resetBehindTheComplexGateStartsANewPattern() {
        ToySettingManager.setPatternData(RuntimeEnvironment.getApplication(), "0125");
        ToyPatternActivity check = open(8);
        Driver.click(check.findViewById(R.id.btn_reset_pattern));
        Driver.answerGate(null);
        // Reset clears the stored pattern to "" and the screen switches to creating a new pattern.
        assertEquals("", ToySettingManager.getPatternData(check));
        assertEquals(check.getString(R.string.info_create_pattern), ((TextView) check.findViewById(R.id.tv_title_pattern)).getText().toString());
    }
}
