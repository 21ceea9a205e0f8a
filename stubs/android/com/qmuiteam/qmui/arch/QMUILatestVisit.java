/*
 * Stand-in for QMUI's arch module (not served by a registry here): QMUILatestVisit as the app
 * calls it. Nothing in the app records a visit, so there is no latest visit to return to.
 */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Intent;

public class QMUILatestVisit {

    public static Intent intentOfLatestVisit(Activity activity) {
        return null;
    }
}
