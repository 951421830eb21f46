/*
 * When started, fetches the user's charges through ChargePresenter, reverses them and keeps the
 * reversed list. It then pushes that list to the view, both as list data and as chart entries
 * whose x is the list index. Because the adapter and the chart both work from this order, the
 * position lookups getDateFromRechargePosition and getPosition can index the stored list with
 * chart x values. Results arriving before inject are not shown.
 */
package es.dalrelio.android.view.features.charge;

import com.privevia.mvp.BasePresenter;
import com.privevia.utils.log.LogStatic;
import com.github.mikephil.charting.data.Entry;

import es.dalrelio.android.data.CallbackI;
import es.dalrelio.android.view.model.RechargeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GeneralChargePresenter extends BasePresenter<GeneralChargeFragmentInterface> {


    /**
     * The source of charge data, set by GeneralChargePresenter_.
     */
    protected ChargePresenter chargePresenter;
    private static final String TAG = GeneralChargePresenter.class.getSimpleName();
    private GeneralChargeFragmentInterface generalChargeFragmentInterface;
    /**
     * Index i in this list matches chart x = i.
     */
    private List<RechargeModel> rechargeModelList = new ArrayList<>();



    @Override
    public void inject(GeneralChargeFragmentInterface view) {

        generalChargeFragmentInterface = view;
    }

    @Override
    public void onStart() {

        requestData();
    }

    private void requestData() {
        chargePresenter.getGeneralCharges(new CallbackI<List<RechargeModel>>() {
            @Override
            public void onResponse(List<RechargeModel> response) {

                // Reverses the response in place, so the adapter and the chart both receive the
                // reversed order.
                Collections.reverse(response);
                LogStatic.logInterface.d(TAG, "onLoadData | response " + response.size());
                // The same list object goes to the adapter, so both sides index one list. An empty
                // list keeps the earlier stored list, which the graph still shows.
                if (!response.isEmpty()) rechargeModelList = response;
                loadData(response);
                loadGraph(response);
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                LogStatic.logInterface.d(TAG, "onLoadData | error " + message);
            }
        });
    }
    /**
     * posGraph must lie within the stored list, or get throws IndexOutOfBoundsException. An empty
     * stored list fails for every index.
     */
    public Date getDateFromRechargePosition (int posGraph) {

        Date date = rechargeModelList.get(posGraph).getStartDate();
       return date;
    }

    private void loadData(List<RechargeModel> rechargeModels) {

        // Results that arrive before inject has run are dropped.
        if (generalChargeFragmentInterface != null) {
            generalChargeFragmentInterface.loadAdapter(rechargeModels);

        }
    }

    private void loadGraph(List<RechargeModel> rechargeModels){

        if (generalChargeFragmentInterface != null) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < rechargeModels.size(); i++){
            // For example, powers 5, 7.5 and 3 give the entries (0,5), (1,7.5) and (2,3).
            entries.add(new Entry(i, rechargeModels.get(i).getPower()));
            }
            // An empty response leaves the chart as it was.
            if (!entries.isEmpty()){
                generalChargeFragmentInterface.loadGraph(entries);

            }

        }
    }

    public void onItemClicked(RechargeModel rechargeModel) {

    }

    int getPosition(RechargeModel rechargeModel) {

        for(int i = 0; rechargeModelList.size() > i; i++ ){

            // Returns the first match. 0 is also returned when nothing matches, the same result as
            // a match at index 0.
            if(rechargeModelList.get(i).getChargeID() == rechargeModel.getChargeID()) return i;
        }
        return 0;
    }



}
