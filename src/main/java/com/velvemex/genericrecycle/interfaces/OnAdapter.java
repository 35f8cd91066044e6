package com.velvemex.genericrecycle.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks a recycler adapter uses to create holders, bind rows and adjust its layout manager.
 */
public interface OnAdapter<THolder>  {

    THolder onCreate(ViewGroup parent,int layoutID,View view);

    void OnBind(THolder holder,int position);

    /**
     * @param layoutManager is LayoutManager
     * <br>
     *                      You can change what you want and return with this method.
     * @return LayoutManager
     */
    RecyclerView.LayoutManager setLayoutManager(RecyclerView.LayoutManager layoutManager);

}
