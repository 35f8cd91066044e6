/*
 * Looks up the row layout's tvName and ivIcon once, when the holder is built, and exposes them as
 * public fields for the binding code to fill.
 */
package com.drarodex.drarodex.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarodex.drarodex.R;

/**
 * Caches one application row's views.
 */
public class ApplicationHolder extends RecyclerView.ViewHolder {
    public TextView tvName;
    public ImageView ivIcon;

    public ApplicationHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById gives null if the inflated layout lacks the id, and that shows up only when
        // a binder uses the field.
        tvName = itemView.findViewById(R.id.tvName);
        ivIcon = itemView.findViewById(R.id.ivIcon);
    }
}
