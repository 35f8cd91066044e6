/*
 * Checks that the app starts with its App class and ApiService set up and shows the TipFragment.
 * It then checks that the About item switches to an AboutFragment and that Back returns to the
 * tips.
 */
package com.drarodex.drarodex;

import android.support.v4.app.Fragment;

import com.drarodex.drarodex.fragments.AboutFragment;
import com.drarodex.drarodex.fragments.TipFragment;
import com.drarodex.drarodex.helpers.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Gives the fragment now in the content container, where MainActivity puts each screen.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startsOnTipsAndNavigatesToAboutAndBack() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.ApiService);
        assertTrue(shown() instanceof TipFragment);

        shadowOf(activity).clickMenuItem(R.id.about);
        // Fragment transactions commit asynchronously, so the main looper must run before the
        // check.
        idle();
        assertTrue(shown() instanceof AboutFragment);

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof TipFragment);
    }
}
