/*
 * Fragment that lists active recharges and handles stopping one. It acts as the view for
 * ActiveChargesPresenter and receives the adapter's item clicks. Once its views are bound,
 * setupViews injects the fragment into the presenter, passes the emplacement filter, and wires the
 * list and pull-to-refresh. A stop click goes to the presenter, which calls
 * launchRequestStopCharge to open a confirm popup. An OK result calls stopCharging, success shows
 * a popup, and the return from that popup restarts the presenter to reload the list.
 */
package es.dalrelio.android.view.features.charge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.dalrelio.android.BaseIbilFragment;
import es.dalrelio.android.R;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.view.adapter.AdapterEvents;
import es.dalrelio.android.view.features.popup.PopUpHelper;
import es.dalrelio.android.view.model.RechargeModel;

import java.util.List;

public class ActiveChargesFragment extends BaseIbilFragment<ActiveChargesPresenter> implements ActiveChargesInterface, AdapterEvents<RechargeModel> {

    /**
     * Holds the same text as the argument key from which the emplacement id is read.
     */
    public static final String EMPLAZEMENT_KEY = "EMPLACEMENT_KEY";

    /**
     * Reports the screen to Firebase Analytics only when it becomes visible and a context is
     * attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && getContext() != null){
            FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), "ActivesChargesScreen", "ActiveChargesActivity_"); }
        super.setUserVisibleHint(isVisibleToUser);
    }

    ActiveChargesPresenter activeChargesPresenter;

    /**
     * Emplacement to filter by. It stays 0 when no argument is given, and the presenter only
     * filters for ids above 0.
     */
    int emplazementId;

    @Override
    public ActiveChargesPresenter getPresenter() {
        return activeChargesPresenter;
    }

    RecyclerView recyclerView;

    LinearLayout noDataRecyclerViewLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Must run after the view fields and the presenter are set, because it uses recyclerView,
     * swipeRefreshLayout and the presenter. A new adapter is made on each call, so it belongs to
     * the current view.
     */
    public void setupViews() {
        getPresenter().inject(this);
        getPresenter().setFilterEmplacement(emplazementId);
        activeChargesAdapter = new ActiveChargesAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(activeChargesAdapter);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    ActiveChargesAdapter activeChargesAdapter;

    /**
     * Pull-to-refresh asks the presenter for charges with useCache true. The spinner is stopped in
     * loadAdapter or onError.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = () -> getPresenter().getCharges(true);

    /**
     * Request codes that route popup results in onActivityResult: RESULT_KEY for the success
     * popup, STOP_CHARGING_ASK for the confirm dialog.
     */
    private static final int RESULT_KEY = 12;
    private static final int STOP_CHARGING_ASK = 13;


    @Override
    public void onItemClicked(RechargeModel rechargeModel) {
        // An item click is a stop-button click. The presenter stores the model before asking for
        // confirmation.
        getPresenter().onStopChargeClicked(rechargeModel);
    }

    @Override
    public void launchRequestStopCharge() {
        Intent intent = PopUpHelper.createGeneralPopup(
                getContext(),
                getString(R.string.stop_charge),
                getString(R.string.stop_charge_description),
                getString(R.string.cancel),
                getString(R.string.ok),
                R.drawable.ic_logo,
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimary),
                ThemeHelper.INSTANCE.getColorIdFromTheme(getContext(), R.attr.colorPrimaryTransparent));
        // The user's answer comes back through onActivityResult with STOP_CHARGING_ASK.
        startActivityForResult(intent, STOP_CHARGING_ASK);
    }

    @Override
    public void loadAdapter(List<RechargeModel> dataList) {
        // Skips the list update once the view is gone, but still stops the refresh spinner.
        if (getView() != null) {
            // An empty list still goes to the adapter so stale rows are cleared, and the
            // empty-state layout is shown over it.
            if (dataList.size() == 0) {
                activeChargesAdapter.setData(dataList);
                noDataRecyclerViewLayout.setVisibility(View.VISIBLE);
            } else {
                noDataRecyclerViewLayout.setVisibility(View.GONE);
                activeChargesAdapter.setData(dataList);
            }
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the confirm popup stops the charge. Any result from the success
        // popup reloads through onStart. Other codes go to the superclass.
        switch (requestCode) {
            case STOP_CHARGING_ASK:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().stopCharging();
                }
                break;
            case RESULT_KEY:
                getPresenter().onStart();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void stopChargingSuccess() {
        loading(false);
        // Checking isAdded protects getString and startActivityForResult, which need the fragment
        // to be attached.
        if (isAdded()) {
            Intent intent = PopUpHelper.createGeneralSucessPopup(
                    getContext(),
                    getString(R.string.finished_charge),
                    getString(R.string.finished_recharge_detail));
            startActivityForResult(intent, RESULT_KEY);
        }
    }

    @Override
    public void onError(String errorMessage, Throwable throwable) {
        super.onError(errorMessage, throwable);
        // The error popup only opens while swipeRefreshLayout is set, that is, between view
        // binding and onDestroyView, where the subclass clears it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            Intent intent = PopUpHelper.createGeneralErrorPopup(
                    getContext(),
                    getString(R.string.general_error_description));

            // Request code 89 matches no case in onActivityResult, so its result goes to the
            // superclass.
            startActivityForResult(intent, 89);
        }
    }
}
