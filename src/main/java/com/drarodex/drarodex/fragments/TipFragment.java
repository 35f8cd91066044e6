/*
 * Shows a paged list of tips. Page 1 loads when the view is created, the next page loads when the
 * user scrolls to the last row, and a swipe clears the list and reloads page 1. syncTips only
 * sends the request; a usable response is posted over EventBus and applied in onGetTipResponse,
 * which appends the tips, records CURRENT_PAGE and ends loading and refreshing. isLoading keeps
 * scroll events from sending duplicate page requests, and a five-second timer stops the refresh
 * indicator when no response is kept. The fragment is subscribed only between onStart and onStop.
 */
package com.drarodex.drarodex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvemex.genericrecycle.business.GenericRecycleAdapter;
import com.velvemex.genericrecycle.interfaces.OnAdapter;
import com.squareup.picasso.Picasso;
import com.drarodex.dto.models.Tip;
import com.drarodex.dto.responses.GetTipResponse;
import com.drarodex.drarodex.R;
import com.drarodex.drarodex.helpers.App;
import com.drarodex.drarodex.views.TipViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipFragment extends Fragment {
    /**
     * Last page whose tips were appended; it is static, so every instance of this fragment shares
     * it and it outlives the view.
     */
    private static int CURRENT_PAGE = 1;
    /**
     * Paging starts only once the list holds at least this many tips; with 15 tips loaded,
     * scrolling never asks for page 2.
     */
    private static final int PAGINATION_SIZE = 20;
    private RecyclerView rvTips = null;
    private GenericRecycleAdapter<TipViewHolder,Tip> recycleAdapter = null;
    /**
     * Set in onAttach; onFailure runs its UI work through it.
     */
    private Activity activity = null;
    /**
     * Blocks repeat page requests; cleared when a response is delivered, a request fails or the
     * refresh timer finishes.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefresh = null;
    /**
     * Refresh timeout started by each swipe and cancelled by a kept response or by onDestroyView.
     */
    private CountDownTimer timer = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.fragment_tip,container,false);
        this.rvTips = tempView.findViewById(R.id.rvTips);
        this.swipeRefresh = tempView.findViewById(R.id.swipeRefresh);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh indicator if no response arrives in time
                timer = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    // Runs 5000 ms after the swipe, and the ticks every 1000 ms do nothing; it
                    // also clears isLoading so paging can resume after a lost response.
                    public void onFinish() {
                        swipeRefresh.setRefreshing(false);
                        isLoading = false;
                        Snackbar.make(rvTips,getString(R.string.server_response_error),Snackbar.LENGTH_SHORT).show();
                    }
                }.start();
                // The list is emptied before the page 1 request, so that response starts a fresh
                // list.
                recycleAdapter.clear(true);
                syncTips(1);
            }
        });
        // The listener reads recycleAdapter only when a scroll happens, by which time the field is
        // assigned below.
        this.rvTips.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isLoading){
                    // Loads more only when idle, when at least PAGINATION_SIZE tips are shown and
                    // when the last visible row is the last tip; with 20 tips and CURRENT_PAGE 1,
                    // reaching row 19 requests page 2.
                    if(recycleAdapter.getObjectList().size()>0 && recycleAdapter.getObjectList().size()>= PAGINATION_SIZE  && ((LinearLayoutManager)recycleAdapter.getLayoutManager()).findLastVisibleItemPosition() == recycleAdapter.getObjectList().size()-1){
                        Tip tip = recycleAdapter.getObjectList().get(((LinearLayoutManager)recycleAdapter.getLayoutManager()).findLastVisibleItemPosition());
                        if(tip!= null){
                            // Set before the request so the scroll events that follow don't send
                            // the same page again.
                            isLoading = true;
                            syncTips(CURRENT_PAGE+1);
                        }
                    }
                }
            }
        });
        this.recycleAdapter = new GenericRecycleAdapter<>(new ArrayList<Tip>(),this.getContext(),R.layout.holder_tip);
        this.recycleAdapter.setOnAdapter(new OnAdapter<TipViewHolder>(){
            @Override
            public TipViewHolder onCreate(ViewGroup parent, int layoutID, View view) {
                return new TipViewHolder(view);
            }

            @Override
            public void OnBind(TipViewHolder holder, int position) {
                Tip tip = recycleAdapter.getObjectList().get(position);
                if(tip != null){
                    holder.tvHome.setText(tip.home);
                    holder.tvAway.setText(tip.away);
                    holder.tvLeague.setText(tip.league_name);
                    Picasso.get().load(tip.league_flag).into(holder.ivLeague);
                    holder.tvTip.setText(tip.tip);
                    // Odds are shown as Double.toString gives them, for example 1.85 as "1.85".
                    holder.tvOdds.setText(Double.toString(tip.odds));
                    holder.tvDateOfGame.setText(App.dateFormat.format(tip.date_of_game));
                    // Score 0 shows the question icon, 1 the check icon and -1 the close icon; any
                    // other value sets no icon.
                    if(tip.score == 0){
                        Picasso.get().load(R.drawable.question).into(holder.ivScore);
                    }
                    else if(tip.score == 1){
                        Picasso.get().load(R.drawable.check).into(holder.ivScore);
                    }
                    else if(tip.score == -1){
                        Picasso.get().load(R.drawable.close).into(holder.ivScore);
                    }

                }

            }

            @Override
            public RecyclerView.LayoutManager setLayoutManager(RecyclerView.LayoutManager layoutManager) {
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }
        });
        this.recycleAdapter.build(this.rvTips);
        return tempView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads page 1 once the view and adapter exist, since the response handler uses
        // swipeRefresh and recycleAdapter.
        this.syncTips(1);
    }

    public void syncTips(int page){
        App.ApiService.GetTipRequest(App.token,page).enqueue(new Callback<GetTipResponse>() {
            @Override
            public void onResponse(Call<GetTipResponse> call, Response<GetTipResponse> response) {
                final GetTipResponse tipResponse = response.body();
                // A usable body is handed over EventBus to onGetTipResponse, which runs on the
                // main thread.
                if(response.isSuccessful() && tipResponse!=null){
                    EventBus.getDefault().post(tipResponse);
                }
                else {
                    // A failed status or an empty body only clears isLoading: no message is shown,
                    // and a running refresh indicator is left to the timer.
                    isLoading = false;
                }
            }

            @Override
            public void onFailure(Call<GetTipResponse> call,final Throwable t) {
                // Posted to the UI thread because it changes isLoading and shows a Snackbar.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                        // The view is gone once the user has left this screen.
                        if(getView() != null){
                            Snackbar.make(rvTips,getString(R.string.server_response_error),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTipResponse(GetTipResponse response){
        // A page asked for before the refresh now under way is stale: drop it.
        if(swipeRefresh.isRefreshing() && response.current_page != 1){
            return;
        }
        // Any response kept, from refresh or paging, cancels the refresh timeout.
        if(timer!= null){
            timer.cancel();
        }
        isLoading = false;
        swipeRefresh.setRefreshing(false);
        // When result is false nothing is appended and CURRENT_PAGE stays, so the next scroll asks
        // for the same page again; with CURRENT_PAGE 2, page 3 is requested again.
        if(response.result){
            // Appends rather than replaces; a refresh has already emptied the list before page 1
            // arrives.
            this.recycleAdapter.addAll(response.data,true);
            // Taken from the response, so a refreshed page 1 makes the next scroll request page 2.
            CURRENT_PAGE = response.current_page;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; a response posted after onStop reaches no handler here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The refresh timeout touches this view, so it ends with it.
        if(timer!= null){
            timer.cancel();
        }
    }
}
