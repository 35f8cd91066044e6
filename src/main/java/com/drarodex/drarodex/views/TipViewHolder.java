/*
 * Caches the views of one tip row, so a RecyclerView adapter can fill in team names, date, odds,
 * tip, league and two images without looking each view up again on every bind.
 */
package com.drarodex.drarodex.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarodex.drarodex.R;

public class TipViewHolder extends RecyclerView.ViewHolder {
    public TextView tvHome;
    public TextView tvAway;
    public TextView tvDateOfGame;
    public TextView tvOdds;
    public TextView tvTip;
    public TextView tvLeague;

    public ImageView ivLeague;
    public ImageView ivScore;

    /**
     * Each child is found once, when the row is created; any id missing from the inflated layout
     * leaves that field null.
     */
    public TipViewHolder(@NonNull View itemView) {
        super(itemView);
        tvHome = itemView.findViewById(R.id.tvHome);
        tvAway = itemView.findViewById(R.id.tvAway);
        tvOdds = itemView.findViewById(R.id.tvOdds);
        tvTip = itemView.findViewById(R.id.tvTip);
        tvDateOfGame = itemView.findViewById(R.id.tvDateOfGame);
        tvLeague = itemView.findViewById(R.id.tvLeague);
        ivLeague = itemView.findViewById(R.id.ivLeague);
        ivScore =  itemView.findViewById(R.id.ivScore);

    }
}
