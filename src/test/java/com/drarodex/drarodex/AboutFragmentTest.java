/*
 * Robolectric tests of the About screen, reached through the About menu item and served by the
 * local HTTP server that AppTestBase starts. They cover the application names and icons, the about
 * text, what tapping a name does, and the error toast.
 */
package com.drarodex.drarodex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarodex.drarodex.views.ApplicationHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutFragmentTest extends AppTestBase {
    private RecyclerView rvApplication;

    /**
     * Opens the tips first, as the app does, and then the About item. idle runs the fragment
     * transaction so that rvApplication exists before it is looked up.
     */
    private void startOnAbout() {
        start();
        shadowOf(activity).clickMenuItem(R.id.about);
        idle();
        rvApplication = activity.findViewById(R.id.rvApplication);
    }

    /**
     * This gives null for a row that is not laid out, so it serves only for rows on screen.
     */
    private ApplicationHolder row(int position) {
        return (ApplicationHolder) rvApplication.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsApplicationsAndShowsThisAppsAboutText() throws Exception {
        startOnAbout();
        // The list arrives from a network thread, so the test polls instead of asserting at once.
        waitFor(() -> rvApplication.getAdapter().getItemCount() == 3);
        assertEquals("Match Tips", row(0).tvName.getText().toString());
        assertEquals("Score Board", row(1).tvName.getText().toString());
        assertEquals("Odds Notes", row(2).tvName.getText().toString());
        // Icons arrive after the names, so a second wait is needed before the drawable is checked.
        waitFor(() -> row(1).ivIcon.getDrawable() != null);
        TextView tvAbout = activity.findViewById(R.id.tvAbout);
        assertEquals("Daily football tips with their odds, and how each one ended.", tvAbout.getText().toString());
    }

    @Test
    public void tappingANameOpensItsLinkOrSaysThereIsNone() throws Exception {
        startOnAbout();
        waitFor(() -> rvApplication.getAdapter().getItemCount() == 3);
        row(1).tvName.performClick();
        // Robolectric records the started VIEW intent instead of opening anything.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/score-board", intent.getDataString());

        row(2).tvName.performClick();
        // idle lets the message reach the screen before shows searches the view tree for it.
        idle();
        assertTrue(shows("There is no link"));
    }

    @Test
    public void failedRequestShowsToastWithItsMessage() throws Exception {
        // Stopping the server before start makes the very first applications request fail.
        stopServer();
        startOnAbout();
        String prefix = activity.getString(R.string.server_response_error) + ": ";
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must be the error prefix followed by a real message, not an empty one and not
        // the text null.
        assertTrue(toast, toast.startsWith(prefix) && toast.length() > prefix.length() && !toast.endsWith("null"));
    }
}
