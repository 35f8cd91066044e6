/*
 * Shows a list of applications fetched from the server and the about text of the one whose token
 * equals App.token. onCreateView builds the list adapter, and onViewCreated sends the request. The
 * response fills the list and also posts each matching Application over EventBus.
 * onApplicationFounded receives that post on the main thread and sets tvAbout. It is registered
 * only between onStart and onStop, so a post made outside that window leaves the text unchanged.
 */
package com.drarodex.drarodex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvemex.genericrecycle.business.GenericRecycleAdapter;
import com.velvemex.genericrecycle.interfaces.OnAdapter;
import com.squareup.picasso.Picasso;
import com.drarodex.dto.models.Application;
import com.drarodex.drarodex.R;
import com.drarodex.drarodex.helpers.App;
import com.drarodex.drarodex.views.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutFragment extends Fragment {
    private RecyclerView rvApplication = null;
    private TextView tvAbout = null;
    private GenericRecycleAdapter<ApplicationHolder,Application> recycleAdapter = null;
    /**
     * Set in onAttach; onFailure uses it to show its Toast on the UI thread.
     */
    private Activity activity = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View tempView = inflater.inflate(R.layout.fragment_about,container,false);
        this.rvApplication = tempView.findViewById(R.id.rvApplication);
        this.tvAbout = tempView.findViewById(R.id.tvAbout);
        this.recycleAdapter = new GenericRecycleAdapter<>(new ArrayList<Application>(), this.getContext(), R.layout.holder_application);
        this.recycleAdapter.setOnAdapter(new OnAdapter<ApplicationHolder>() {
            @Override
            public ApplicationHolder onCreate(ViewGroup parent, int layoutID, View view) {
                return new ApplicationHolder(view);
            }

            @Override
            public void OnBind(ApplicationHolder holder, int position) {
                // Each bind looks the item up by position in the adapter's own list and leaves
                // null entries unbound.
                final Application application = recycleAdapter.getObjectList().get(position);
                if(application!= null){
                    holder.tvName.setText(application.name);
                    Picasso.get().load(application.icon).into(holder.ivIcon);
                    // The listener is replaced on every bind, so a recycled holder opens the link
                    // of the item it now shows.
                    holder.tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception while building or starting the view intent, such as no
                            // app being able to handle the link, ends in a Snackbar instead of a
                            // crash.
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(application.link));
                                startActivity(intent);
                            } catch (Exception ex){
                                Snackbar.make(getView(),"There is no link",Snackbar.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }

            // The cast expects the adapter to pass a LinearLayoutManager and fails for any other
            // kind; the list is then made vertical.
            @Override
            public RecyclerView.LayoutManager setLayoutManager(RecyclerView.LayoutManager layoutManager) {
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }
        });
        // Called after setOnAdapter so the holder, bind and layout callbacks exist when the
        // adapter is attached to rvApplication.
        this.recycleAdapter.build(this.rvApplication);
        return tempView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.ApiService.GetApplicationRequest(App.token).enqueue(new Callback<List<Application>>() {
            @Override
            public void onResponse(Call<List<Application>> call, Response<List<Application>> response) {
                List<Application> applications = response.body();
                // A failed status or an empty body changes nothing and shows no message.
                if(response.isSuccessful() && applications != null){
                    // Several entries may share App.token; each one is posted, and the last one
                    // delivered sets tvAbout.
                    for (Application application:applications){
                        if(application.token.equals(App.token)){
                            EventBus.getDefault().post(application);
                        }
                    }
                    // The whole list replaces the adapter's contents, then notifyDataSetChanged
                    // redraws every row.
                    AboutFragment.this.recycleAdapter.setObjectList(applications);
                    AboutFragment.this.recycleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Application>> call,final Throwable t) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AboutFragment.this.getContext(),AboutFragment.this.getString(R.string.server_response_error)+": "+t.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplicationFounded(Application application){
        this.tvAbout.setText(application.about);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
