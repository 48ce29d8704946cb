package com.tortaren.sdk.tool.activity;

import android.app.Activity;

/**
 * Base of the SDK's screens.
 */
public class QfqBaseActivity extends Activity {
}
