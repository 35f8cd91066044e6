/*
 * Uses objectList here only to count rows and inflates every row from layoutID. Turning the view
 * into a holder, filling it and choosing the layout manager are all left to the OnAdapter.
 * setOnAdapter must come before build and before any row is created or bound, because each of
 * these calls onAdapter. Callers read items through getObjectList and change them with addAll,
 * clear or setObjectList.
 */
package com.velvemex.genericrecycle.business;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvemex.genericrecycle.interfaces.OnAdapter;

import java.util.List;

/**
 * Recycler adapter over a list of objects: rows are inflated from one layout, and holders are
 * created and bound through an OnAdapter.
 */
public class GenericRecycleAdapter<THolder extends RecyclerView.ViewHolder, TObject> extends RecyclerView.Adapter<THolder> {
    private List<TObject> objectList;
    private Context context;
    private int layoutID;
    private OnAdapter<THolder> onAdapter = null;
    private RecyclerView.LayoutManager layoutManager = null;

    public GenericRecycleAdapter(List<TObject> objectList, Context context, int layoutID) {
        this.objectList = objectList;
        this.context = context;
        this.layoutID = layoutID;
    }

    public void setOnAdapter(OnAdapter<THolder> onAdapter) {
        this.onAdapter = onAdapter;
    }

    /**
     * Sets a LinearLayoutManager, as OnAdapter.setLayoutManager returns it, and this adapter on the
     * RecyclerView.
     */
    public void build(RecyclerView recyclerView) {
        // The callback is offered a LinearLayoutManager and may return it or another manager;
        // whatever it returns is both kept for getLayoutManager and given to the RecyclerView.
        this.layoutManager = this.onAdapter.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public THolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(this.context).inflate(this.layoutID, parent, false);
        return this.onAdapter.onCreate(parent, this.layoutID, view);
    }

    @Override
    public void onBindViewHolder(@NonNull THolder holder, int position) {
        // Only the position reaches the callback, so it must fetch the item itself, for example
        // through getObjectList.
        this.onAdapter.OnBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list as it is now, so changes made to it directly show
        // only after a notify call.
        return this.objectList.size();
    }

    public List<TObject> getObjectList() {
        return this.objectList;
    }

    /**
     * Swaps the list without notifying, so the view keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public void setObjectList(List<TObject> objectList) {
        this.objectList = objectList;
    }

    /**
     * Appends in place to the held list, which must be mutable (a bare Arrays.asList throws here).
     * With notify false a caller can batch several changes and notify once.
     */
    public void addAll(List<TObject> list, boolean notify) {
        this.objectList.addAll(list);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list itself, so a list the caller still holds is emptied as well.
     */
    public void clear(boolean notify) {
        this.objectList.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return this.layoutManager;
    }
}
