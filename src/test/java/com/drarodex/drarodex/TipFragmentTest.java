/*
 * Tests the tips list against the local server: page one with 20 rows, the next page added on
 * reaching the last row, and a retry after a failed page. It also covers pull-to-refresh with its
 * five-second stop and a false result. startOnTips is the shared start. row scrolls before it
 * fetches a holder, because only rows that are laid out have one.
 */
package com.drarodex.drarodex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.drarodex.drarodex.helpers.App;
import com.drarodex.drarodex.views.TipViewHolder;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TipFragmentTest extends AppTestBase {
    private RecyclerView rvTips;
    private SwipeRefreshLayout swipeRefresh;

    private void startOnTips() throws InterruptedException {
        start();
        rvTips = activity.findViewById(R.id.rvTips);
        swipeRefresh = activity.findViewById(R.id.swipeRefresh);
        // Page one is a full page of 20; waitFor gives up after 250 rounds of 20 ms, about five
        // seconds.
        waitFor(() -> rows() == 20);
    }

    private int rows() {
        return rvTips.getAdapter().getItemCount();
    }

    private TipViewHolder row(int position) {
        // Scrolling first gets the row laid out; otherwise findViewHolderForAdapterPosition gives
        // null.
        rvTips.scrollToPosition(position);
        idle();
        return (TipViewHolder) rvTips.findViewHolderForAdapterPosition(position);
    }

    /** The colour at the middle of a bitmap. */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Does what a pull does: shows the spinner, then calls the refresh listener. */
    private void pull() throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection; this depends on the support library keeping that field
        // name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) does not call the listener, so the spinner is turned on first and
        // the listener is then called directly, in the order a real pull gives.
        swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }

    @Test
    public void listsPageOne() throws Exception {
        startOnTips();
        TipViewHolder row = row(1);
        assertEquals("Eagles", row.tvHome.getText().toString());
        assertEquals("Lions", row.tvAway.getText().toString());
        assertEquals("South Cup", row.tvLeague.getText().toString());
        assertEquals("X", row.tvTip.getText().toString());
        assertEquals("2.05", row.tvOdds.getText().toString());
        // Parsing and then formatting with the same App.dateFormat gives exactly the text the row
        // should show, whatever the pattern is.
        assertEquals(App.dateFormat.format(App.dateFormat.parse("2026-05-02 15:15:00")), row.tvDateOfGame.getText().toString());
        // Rows 0, 1 and 2 should show these score icons in this order, and the loop's position
        // indexes this array.
        int[] icons = {R.drawable.question, R.drawable.check, R.drawable.close};
        for (int position = 0; position < 3; position++) {
            TipViewHolder scored = row(position);
            // Both images load asynchronously; scored is a separate final variable so that the
            // lambda can capture it.
            waitFor(() -> scored.ivScore.getDrawable() != null && scored.ivLeague.getDrawable() != null);
            // The icon is identified by comparing the centre pixel of the decoded resource with
            // that of the shown bitmap.
            assertEquals(centre(BitmapFactory.decodeResource(activity.getResources(), icons[position])),
                    centre(((BitmapDrawable) scored.ivScore.getDrawable()).getBitmap()));
        }
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
        startOnTips();
        // Showing row 19, the last row of page one, should fetch page two; the test expects three
        // more rows, 23 in all.
        row(19);
        waitFor(() -> rows() == 23);
        assertEquals("Albion", row(20).tvHome.getText().toString());
    }

    @Test
    public void failedPageCanBeAskedForAgain() throws Exception {
        startOnTips();
        // With the server stopped, the request for page two fails and the error text appears.
        stopServer();
        row(19);
        waitFor(() -> shows(activity.getString(R.string.server_response_error)));
        startServer();
        // Scrolling away and back to row 19 asks for the page again; reaching 23 rows shows that
        // the retry got through to the restarted server.
        row(0);
        row(19);
        waitFor(() -> rows() == 23);
    }

    @Test
    public void refreshReloadsPageOneOrStopsAfterFiveSeconds() throws Exception {
        startOnTips();
        row(19);
        waitFor(() -> rows() == 23);
        // A refresh after page two reloads only page one, so the list drops back to 20 rows.
        pull();
        waitFor(() -> !swipeRefresh.isRefreshing());
        assertEquals(20, rows());

        stopServer();
        pull();
        waitFor(() -> shows(activity.getString(R.string.server_response_error)));
        assertTrue(swipeRefresh.isRefreshing());
        // After a failed refresh the spinner stays on until five seconds of looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(swipeRefresh.isRefreshing());
    }

    @Test
    public void leavingBeforeTheTimeoutStopsIt() throws Exception {
        startOnTips();
        stopServer();
        pull();
        shadowOf(activity).clickMenuItem(R.id.about);
        idle();
        // There is no assertion: the test passes if letting the five seconds run out, with the
        // tips screen replaced, throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void failedRequestShowsError() throws Exception {
        // The server is stopped before start, so page one itself fails.
        stopServer();
        start();
        waitFor(() -> shows(activity.getString(R.string.server_response_error)));
    }

    @Test
    public void falseResultKeepsListAndPage() throws Exception {
        startOnTips();
        // This token has no tips file on the server, so the server answers with result false.
        App.token = "UNKNOWN_TOKEN";
        row(19);
        // Gives the failing request time to finish on its thread before the looper handles the
        // reply.
        Thread.sleep(300);
        idle();
        App.token = "YOUR_API_TOKEN";
        // Page 2 comes next only if the false result left the page number, and paging, as they were.
        waitFor(() -> row(0) != null && row(19) != null && rows() == 23);
    }
}
