/*
 * Drives GenericRecycleAdapter on a bare RecyclerView through a test OnAdapter that records what
 * it receives. It checks how build wires the view, that rows are created and bound during layout,
 * and which addAll and clear calls notify observers.
 */
package com.velvemex.genericrecycle.business;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drarodex.drarodex.R;
import com.drarodex.drarodex.views.ApplicationHolder;
import com.velvemex.genericrecycle.interfaces.OnAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GenericRecycleAdapterTest {
    /**
     * Records each manager the callback is offered, so the test can check that build passes one in
     * and uses the one that comes back.
     */
    private final List<Object> layoutManagers = new ArrayList<>();
    /**
     * Items in the order OnBind received them.
     */
    private final List<String> bound = new ArrayList<>();
    /**
     * Counts onChanged calls, which come from notifyDataSetChanged.
     */
    private int changes = 0;

    @Test
    public void buildsCreatesAndBindsRowsAndAddsAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        final GenericRecycleAdapter<ApplicationHolder, String> adapter =
                new GenericRecycleAdapter<>(new ArrayList<>(Arrays.asList("a", "b")), context, R.layout.holder_application);
        adapter.setOnAdapter(new OnAdapter<ApplicationHolder>() {
            @Override
            public ApplicationHolder onCreate(ViewGroup parent, int layoutID, View view) {
                // The adapter passes on the layout it inflated, which is the one given to its
                // constructor.
                assertEquals(R.layout.holder_application, layoutID);
                return new ApplicationHolder(view);
            }

            @Override
            public void OnBind(ApplicationHolder holder, int position) {
                // OnBind receives only a position, so the item is read from the adapter's own
                // list.
                holder.tvName.setText(adapter.getObjectList().get(position));
                bound.add(adapter.getObjectList().get(position));
            }

            @Override
            public RecyclerView.LayoutManager setLayoutManager(RecyclerView.LayoutManager layoutManager) {
                layoutManagers.add(layoutManager);
                return layoutManager;
            }
        });
        adapter.build(recyclerView);
        assertTrue(layoutManagers.get(0) instanceof LinearLayoutManager);
        assertSame(layoutManagers.get(0), recyclerView.getLayoutManager());
        assertSame(recyclerView.getLayoutManager(), adapter.getLayoutManager());
        assertSame(adapter, recyclerView.getAdapter());

        // A RecyclerView with no parent lays out nothing until it is measured and laid out; this
        // 480 by 800 pass creates and binds both rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        // Both rows fit on screen, so each is bound once, in order.
        assertEquals(Arrays.asList("a", "b"), bound);
        ApplicationHolder row = (ApplicationHolder) recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("b", row.tvName.getText().toString());

        // The observer is registered only now, so the layout above adds nothing to changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        // Only the call with notify true reaches the observer: after c and d are added, changes is
        // 1.
        adapter.addAll(Collections.singletonList("c"), true);
        adapter.addAll(Collections.singletonList("d"), false);
        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getObjectList());
        assertEquals(1, changes);
        // clear(false) empties the list without notifying; clear(true) on the now empty list still
        // notifies, which brings changes to 2.
        adapter.clear(false);
        assertEquals(0, adapter.getItemCount());
        assertEquals(1, changes);
        adapter.clear(true);
        assertEquals(2, changes);
    }
}
