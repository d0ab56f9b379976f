/*
 * Shows the acknowledgements string in the layout's single text view and turns on the action bar's
 * Up arrow. Up closes the screen, and every other menu item goes to the base class.
 */
package com.beltatec.android.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.beltatec.android.R;

/**
 * Shows the open-source acknowledgements of the in-app browser; opened from the tabs screen's menu.
 */
public class BrowserAcknowledgementsActivity extends BaseActivity {
    TextView mFirefoxFocusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_acknowledgements);
        mFirefoxFocusText = findViewById(R.id.firefox_focus_acknowledgements);
        mFirefoxFocusText.setText(R.string.browser_acknowledgements);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() returns to whichever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
