/*
 * Shows the list of reports that the API returns for the stored user token. onCreateView sets up a
 * vertical RecyclerView and pull-to-refresh, then starts the first fetch. Each fetch opens a modal
 * loading dialog, and the Retrofit callback closes it whether the call succeeds or fails. The
 * response then either replaces the list adapter or shows the empty-state Lottie animation.
 */
package co.britetro.komisariati.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.britetro.komisariati.R;
import co.britetro.komisariati.adapter.RaportAdapterMy;
import co.britetro.komisariati.model.ModelAllRaports;
import co.britetro.komisariati.model.ModelAllRaportsData;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Raport_My_List extends Fragment {

    private static final String TAG = "CategoryRescycleView";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<ModelAllRaportsData> feedItemList = new ArrayList<>();
    private RaportAdapterMy adapter;
    Dialog dialog_loading;
    Gson gson;
    View view;
    SaveData saveData;
    String ApiKey, kategori_rep;
    LottieAnimationView no_file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raport__my__list, null);
        saveData = new SaveData(getActivity());
        // Built in the HTTP Bearer authorization form, but the request in getAllRaportsByUser
        // authenticates with getUserToken instead.
        ApiKey = "Bearer " + saveData.getApiKeyUser();
        gson = new GsonBuilder().create();
        mRecyclerView = view.findViewById(R.id.my_list_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        no_file = view.findViewById(R.id.no_file);
        // The swipe spinner is cleared right after the request is queued, so the loading dialog is
        // the only progress shown while the call runs.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getAllRaportsByUser();
            swipeRefreshLayout.setRefreshing(false);
        });

        // The fetch runs every time the view is created, for example when the fragment comes back
        // from the back stack.
        getAllRaportsByUser();
        return view;
    }

    public void getAllRaportsByUser() {
        loading();
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so the callbacks can touch views directly.
        AppConfig.createAPI_Token(saveData.getUserToken()).getAllRaportsByUser().enqueue(new Callback<ModelAllRaports>() {
            @Override
            public void onResponse(Call<ModelAllRaports> call, Response<ModelAllRaports> response) {
                dialog_loading.dismiss();
                // Gson serializes a null body to the text "null", so this check catches an empty
                // or unsuccessful response before the body is used.
                String message = gson.toJson(response.body());
                if (!message.equalsIgnoreCase("null")) {
                    if (!response.body().getError()) {
                        // The empty state is hidden first and shown again only when the data list
                        // is null.
                        no_file.setVisibility(View.GONE);
                        if (response.body().getData()!=null) {
                        } else {
                            no_file.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built for every fetch, so a refresh replaces the whole
                        // list instead of adding to it.
                        adapter = new RaportAdapterMy(getActivity(), response.body().getData());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        no_file.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_file.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ModelAllRaports> call, Throwable t) {
                // On a network failure only the dialog is closed; the list and empty-state
                // visibility keep their previous state.
                dialog_loading.dismiss();
            }
        });
    }
    /**
     * Each call creates a new Dialog and stores it in dialog_loading, which is the one the
     * callbacks dismiss.
     */
    public void loading() {
        dialog_loading = new Dialog(getActivity());
        // A transparent window background lets only the loading layout show, without the default
        // dialog frame.
        dialog_loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_loading.setContentView(R.layout.loading_dialog);
        dialog_loading.show();
    }
}
