/*
 * Callbacks the presenter uses to push preformatted text, the place icon and the two chart series
 * into the last-curve view, after being injected into it.
 */
package es.dalrelio.android.view.features.charge;

import android.graphics.drawable.Drawable;

import com.privevia.mvp.BaseInteface;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

interface LastCurveFragmentInterface extends BaseInteface {

    void loadDate(String date);

    void loadEnergy(String energy);

    void loadPower(String power);

    void loadTimeCharging(String timeCharging);

    void loadPlaceName(String placeName);

    void loadPlaceAddress(String address);

    void loadIconRes(Drawable icon);

    public void loadGraph(List<Entry> energyCurve, List<Entry> powerCurve);


}
