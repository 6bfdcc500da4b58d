package com.jalvora.video43.ypylibs.task;

/**
 * An action run later, such as a dialog's positive button or a finished load.
 */
public interface IYPYCallback {
    void onAction();
}
