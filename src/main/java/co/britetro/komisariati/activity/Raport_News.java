/*
 * Shows the news list fetched from the server with the stored user token. It inflates the same
 * layout and view ids as the personal report list, so only the endpoint, model and adapter differ.
 * onCreateView sets up the vertical list and pull-to-refresh and starts the first load. Every load
 * opens a loading dialog that the Retrofit callback closes. The result either installs a new
 * AdapterNews or shows the empty-state animation.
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
import co.britetro.komisariati.adapter.AdapterNews;
import co.britetro.komisariati.model.ModelAllNews;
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

public class Raport_News extends Fragment {

    private static final String TAG = "CategoryRescycleView";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<ModelAllRaportsData> feedItemList = new ArrayList<>();
    private AdapterNews adapter;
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
        // Stored in Bearer form, while the news request below authenticates with getUserToken.
        ApiKey = "Bearer " + saveData.getApiKeyUser();
        gson = new GsonBuilder().create();
        mRecyclerView = view.findViewById(R.id.my_list_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        no_file = view.findViewById(R.id.no_file);
        // Clearing the refresh spinner straight away leaves the loading dialog as the visible
        // progress indicator during the request.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getNews();
            swipeRefreshLayout.setRefreshing(false);
        });

        // The news is loaded again each time the fragment's view is recreated.
        getNews();
        return view;
    }

    public void getNews() {
        loading();
        // The callback runs on the main thread once the asynchronous call finishes, which is why
        // it can update the views.
        AppConfig.createAPI_Token(saveData.getUserToken()).getNews().enqueue(new Callback<ModelAllNews>() {
            @Override
            public void onResponse(Call<ModelAllNews> call, Response<ModelAllNews> response) {
                dialog_loading.dismiss();
                // A missing body serializes to "null" through Gson, and that case falls through to
                // the empty-state branch.
                String message = gson.toJson(response.body());
                if (!message.equalsIgnoreCase("null")) {
                    if (!response.body().getError()) {
                        // The empty animation is hidden first and made visible again only if the
                        // data field is null.
                        no_file.setVisibility(View.GONE);
                        if (response.body().getData()!=null) {
                        } else {
                            no_file.setVisibility(View.VISIBLE);
                        }
                        // Creating a new adapter on each load means a pull-to-refresh replaces all
                        // rows at once.
                        adapter = new AdapterNews(getActivity(), response.body().getData());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        no_file.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_file.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ModelAllNews> call, Throwable t) {
                // Failure only closes the dialog, so the rows from an earlier successful load stay
                // on screen.
                dialog_loading.dismiss();
            }
        });
    }
    /**
     * A fresh dialog is created per request; dialog_loading holds the most recent one for the
     * callbacks to close.
     */
    public void loading() {
        dialog_loading = new Dialog(getActivity());
        dialog_loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_loading.setContentView(R.layout.loading_dialog);
        dialog_loading.show();
    }
}
