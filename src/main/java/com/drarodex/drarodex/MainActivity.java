/*
 * Shows one screen at a time in the activity's content container. onCreate puts in a TipFragment,
 * and the About menu item replaces it with an AboutFragment. That replace is recorded on the back
 * stack, so popping it brings the tips back.
 */
package com.drarodex.drarodex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.drarodex.drarodex.fragments.AboutFragment;
import com.drarodex.drarodex.fragments.TipFragment;

/**
 * Opens on the tips; the action bar's About item shows the about screen, and Back returns.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start: after recreation the fragment manager restores
        // whichever fragment was showing, and replacing it here would reset the screen to the
        // tips.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new TipFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            // addToBackStack(null) lets Back undo this replace and show the TipFragment again;
            // without it Back would close the activity instead.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AboutFragment())
                    .addToBackStack(null).commit();
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
