package com.talvodor.inputmethod.home.vip;

import android.app.Activity;

/** SKELETON (issue 9 completes it). */
public class PayActivity extends Activity {
}
