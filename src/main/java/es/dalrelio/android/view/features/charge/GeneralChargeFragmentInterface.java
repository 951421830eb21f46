/*
 * Callbacks the presenter uses to push charge data to the view: a full list or a single record for
 * the list, and entries for the chart.
 */
package es.dalrelio.android.view.features.charge;

import com.privevia.mvp.BaseInteface;
import com.github.mikephil.charting.data.Entry;

import es.dalrelio.android.view.model.RechargeModel;

import java.util.List;

public interface GeneralChargeFragmentInterface extends BaseInteface {
    void loadAdapter(List<RechargeModel> rechargeModels);

    void loadGraph(List<Entry> entries);

    void loadAdapter(RechargeModel rechargeModel);
}
