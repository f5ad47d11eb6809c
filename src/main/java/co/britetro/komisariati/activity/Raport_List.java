/*
 * Lists the user's reports. getAllRaports shows a loading dialog, asks the server through
 * AppConfig with the stored user token, and on success hands the returned data to a new
 * RaportAdapter on the RecyclerView. It runs once when the view is created and again on each swipe
 * to refresh. An error response or a failure ends in a retry-later toast, and the dialog is
 * dismissed on every outcome while the fragment is attached.
 */
package co.britetro.komisariati.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.britetro.komisariati.R;
import co.britetro.komisariati.adapter.RaportAdapter;
import co.britetro.komisariati.model.ModelAllRaports;
import co.britetro.komisariati.model.ModelAllRaportsData;
import co.britetro.komisariati.rest.AppConfig;
import co.britetro.komisariati.util.SaveData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class Raport_List extends Fragment {
    View view;
    Dialog dialog_loading;
    private RecyclerView mRecyclerView;
    private RaportAdapter adapter;
    String ApiKey;
    private SwipeRefreshLayout swipeRefreshLayout;
    SaveData saveData;
    Gson gson;
    private List<ModelAllRaportsData> feedItemList = new ArrayList<>();
    private static final String TAG = "CategoryRescycleView";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_raport__list, null);

        saveData = new SaveData(requireActivity());
        gson = new GsonBuilder().create();

        ApiKey = "Bearer " + saveData.getApiKeyUser();

        mRecyclerView = view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(itemAnimator);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(() -> {

            getAllRaports();
            // Stopped right away, not when the reply comes; the loading dialog from getAllRaports
            // shows progress instead.
            swipeRefreshLayout.setRefreshing(false);

        });


        getAllRaports();


        return view;
    }

    public void getAllRaports() {

        loading();

        // The call is asynchronous; Retrofit on Android delivers the callback on the main thread,
        // so it can touch views directly.
        Call<ModelAllRaports> call = AppConfig.createAPI_Token(saveData.getUserToken()).getAllRaports();
        call.enqueue(new Callback<ModelAllRaports>() {
            @Override
            public void onResponse(Call<ModelAllRaports> call, retrofit2.Response<ModelAllRaports> response) {
                // As in onFailure, an answer that comes once the fragment is detached is dropped,
                // because requireActivity would throw.
                if (!isAdded()) {
                    return;
                }
                dialog_loading.dismiss();

                // Gson writes a null body as the text "null", so this catches responses without a
                // parsed body, such as error status codes.
                if (!gson.toJson(response.body()).equalsIgnoreCase("null")) {

                    // A parsed body can still carry an error flag, and only a false flag fills the
                    // list. Each success replaces the adapter, so old rows are dropped.
                    if (!response.body().getError()) {
                        adapter = new RaportAdapter(getActivity(), response.body().getData());
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(requireActivity(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelAllRaports> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(requireActivity(), getString(R.string.retry_later), Toast.LENGTH_SHORT).show();
                    dialog_loading.dismiss();
                }
            }
        });
    }

    /**
     * Creates a new dialog on each call and keeps it in dialog_loading, which the callbacks
     * dismiss; the transparent window background leaves only the layout's own content visible.
     */
    public void loading() {
        dialog_loading = new Dialog(getActivity());
        dialog_loading.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_loading.setContentView(R.layout.loading_dialog);
        dialog_loading.show();
    }

}
