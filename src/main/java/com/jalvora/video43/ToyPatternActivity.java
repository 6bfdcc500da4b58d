/*
 * Runs a pattern lock screen in one of three modes held in mType: create, confirm or check.
 * onDoWhenDone reads the mode and the play flag from the launching Intent, draws the matching
 * texts, and registers a listener whose onComplete turns the drawn dots into a string for
 * checkPattern. checkPattern moves from create to confirm while holding the first drawing in
 * tmpPattern, saves that drawing through ToySettingManager when the confirm step matches, or
 * compares against the saved pattern in check mode; any success leaves for the play or main
 * screen. Failures show a wrong state that autoReset clears after one second through the shared
 * Handler, whose callbacks are dropped on destroy.
 */
package com.jalvora.video43;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.balysv.materialripple.MaterialRippleLayout;
import com.jalvora.video43.setting.ToySettingManager;

import java.util.List;

public class ToyPatternActivity extends ToyFragmentActivity implements View.OnClickListener {
    /**
     * First pattern drawn in create mode; it is held only in memory until the confirm drawing
     * matches it.
     */
    private String tmpPattern;
    /**
     * One of TYPE_CREATE_PATTERN, TYPE_CONFIRM_PATTERN or TYPE_CHECK_PATTERN; both updateStatusUI
     * and checkPattern branch on it.
     */
    private int mType;
    /**
     * When true, a successful pattern opens ToyTabMainActivity instead of ToyMainMenuActivity.
     */
    private boolean isClickPlay;
    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;
    @BindView(R.id.tv_status)
    AppCompatTextView mTvStatus;
    @BindView(R.id.tv_title_pattern)
    AppCompatTextView mTvTitlePattern;
    @BindView(R.id.layout_reset_pattern)
    MaterialRippleLayout mLayoutResetPattern;
    /**
     * Runs the delayed reset; every path clears it before posting, so at most one reset is
     * pending.
     */
    private final Handler mHandler = new Handler();

    @Override
    public int getResId() {
        return R.layout.activity_draw_pattern;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to create mode; with a null Intent both fields keep their
            // field defaults.
            mType = intent.getIntExtra(KEY_TYPE_PATTERN, TYPE_CREATE_PATTERN);
            isClickPlay = intent.getBooleanExtra(KEY_IS_PLAY, false);
        }
        setUpActionBar();
        updateStatusUI();

        mPatternLockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
                // Starting a new drawing cancels any pending reset, so the one-second timer cannot
                // clear the pattern mid-stroke; it also restores the status text.
                autoReset(false);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                String password = PatternLockUtils.patternToString(mPatternLockView, pattern);
                checkPattern(password);
            }

            @Override
            public void onCleared() {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Confirm mode is written as create because tmpPattern is not saved, and a confirm step
        // could not be finished without the first drawing.
        outState.putInt(KEY_TYPE_PATTERN, mType == TYPE_CHECK_PATTERN ? mType : TYPE_CREATE_PATTERN);
        outState.putBoolean(KEY_IS_PLAY, isClickPlay);
    }

    private void setUpActionBar() {
        removeElevationActionBar();
        setUpCustomizeActionBar(0, true);
    }

    /**
     * Sets texts and visibility from mType: the status line shows only in create mode and the
     * reset-pattern button only in check mode. In confirm and check mode the title changes, but
     * the status text is left as it is.
     */
    private void updateStatusUI() {
        setActionBarTitle("");
        mTvStatus.setVisibility(mType == TYPE_CREATE_PATTERN ? View.VISIBLE : View.INVISIBLE);
        mLayoutResetPattern.setVisibility(mType == TYPE_CHECK_PATTERN ? View.VISIBLE : View.INVISIBLE);
        if (mType == TYPE_CREATE_PATTERN) {
            mTvTitlePattern.setText(R.string.info_create_pattern);
            mTvStatus.setText(R.string.info_connect_at_least);
        } else if (mType == TYPE_CONFIRM_PATTERN) {
            mTvTitlePattern.setText(R.string.info_confirm_pattern);
        } else if (mType == TYPE_CHECK_PATTERN) {
            mTvTitlePattern.setText(R.string.info_draw_pattern);
        }
    }

    @Override
    @OnClick(R.id.btn_reset_pattern)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reset_pattern) {
            // The reset runs only when the dialog shown by showDialogOperation calls back into
            // forgetPattern.
            showDialogOperation(this::forgetPattern, false);
        }
    }

    private void forgetPattern() {
        showToastWithLongTime(R.string.info_password_reset_done);
        // Clears the stored pattern by saving an empty string, then restarts in create mode, so a
        // new pattern must be drawn and confirmed.
        ToySettingManager.setPatternData(this, "");
        mType = TYPE_CREATE_PATTERN;
        updateStatusUI();
        autoReset(false);
    }

    private void checkPattern(String password) {
        boolean isPass = false;
        // An empty string or one under four characters goes straight to the failure path in every
        // mode.
        if (!TextUtils.isEmpty(password) && password.length() >= 4) {
            if (mType == TYPE_CREATE_PATTERN) {
                // Any valid first drawing is accepted; matching is tested only in the confirm
                // step.
                tmpPattern = password;
                goToConfirmPattern();
                return;
            } else if (mType == TYPE_CONFIRM_PATTERN) {
                // The comparison ignores case. A mismatch keeps confirm mode and tmpPattern, so
                // the user can retry the same confirmation.
                isPass = tmpPattern != null && tmpPattern.equalsIgnoreCase(password);
                if (isPass) {
                    showToastWithLongTime(R.string.info_password_save_done);
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    ToySettingManager.setPatternData(this, tmpPattern);
                    checkActivityToGo();
                    return;
                }
            } else if (mType == TYPE_CHECK_PATTERN) {
                String oldPattern = ToySettingManager.getPatternData(this);
                // A null saved pattern never matches. An empty saved one cannot match either,
                // since the drawn string has at least four characters.
                isPass = oldPattern != null && oldPattern.equalsIgnoreCase(password);
                if (isPass) {
                    checkActivityToGo();
                    return;
                }
            }
        }
        // Shared failure path, reached by short input or by a mismatch in confirm or check mode.
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(R.string.info_wrong_pattern);
        mTvStatus.setTextColor(getResources().getColor(R.color.pattern_wrong_color));
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        // Keeps the WRONG state visible for one second before the pattern and texts reset.
        autoReset(true);
    }

    private void goToConfirmPattern() {
        // Drops any pending reset, so it cannot later clear the freshly switched confirm screen.
        mHandler.removeCallbacksAndMessages(null);
        mTvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
        mType = TYPE_CONFIRM_PATTERN;
        updateStatusUI();
        mPatternLockView.clearPattern();
    }

    private void autoReset(boolean isRunning) {
        mHandler.removeCallbacksAndMessages(null);
        if (isRunning) {
            // After 1000 ms the pattern is cleared and updateStatusUI restores the texts for the
            // current mode; in create mode this replaces the wrong-pattern message.
            mHandler.postDelayed(() -> {
                mTvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
                mPatternLockView.clearPattern();
                updateStatusUI();
            }, 1000);
        } else {
            // Immediate variant: recolours and refreshes the texts but leaves the drawn pattern in
            // place.
            mTvStatus.setTextColor(getResources().getColor(R.color.pattern_text_second_color));
            updateStatusUI();
        }
    }

    private void checkActivityToGo() {
        if (isClickPlay)
            goToPlay();
        else
            goToMain();
    }

    private void goToMain() {
        startActivity(new Intent(this, ToyMainMenuActivity.class));
        finish();
    }

    private void goToPlay() {
        startActivity(new Intent(this, ToyTabMainActivity.class));
        finish();
    }

    @Override
    public boolean backToHome() {
        // Leaving mid-confirmation goes through a confirmation dialog because the first drawing
        // would be lost; in other modes back goes straight to the main menu. Always returns true.
        if (mType == TYPE_CONFIRM_PATTERN) {
            showFullDialog(R.string.title_confirm, getString(R.string.info_cancel_pattern_lock),
                    R.string.title_ok, R.string.title_cancel, this::goToMain);
            return true;
        }

        goToMain();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes pending resets so none runs on the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
