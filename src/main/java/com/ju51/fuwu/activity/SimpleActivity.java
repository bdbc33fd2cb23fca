/*
 * Bare activity that only forwards onCreate to its superclass and sets no content view.
 */
package com.ju51.fuwu.activity;

import android.app.Activity;
import android.os.Bundle;

public class SimpleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
