/*
 * Base screen class. After normal creation it turns on the Up arrow wherever the theme gives an
 * action bar, and it exposes the window's content root view.
 */
package com.fast.charge.pro.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens with an action bar show the Up arrow.
        ActionBar actionBar = getActionBar();
        // getActionBar returns null for themes without an action bar, so those screens are skipped
        // here.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }
}
