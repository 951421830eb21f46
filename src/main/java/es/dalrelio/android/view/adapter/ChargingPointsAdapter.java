/*
 * ListView adapter that shows charging emplacements in order of distance from the last known user
 * location. The constructor and refreshData both sort the list with
 * ChargingPointsDistanceComparator before rows are built, so position 0 is the nearest
 * emplacement. getView fills each row through AQuery with a name, address, type icon, coloured
 * type label and a kilometre distance. Constants.INSTANCE supplies the location both when sorting
 * and when each row computes its distance, so the two can differ if the location changes between a
 * sort and a redraw.
 */
package es.dalrelio.android.view.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;

import es.dalrelio.android.R;
import es.dalrelio.android.data.firebase.v2.model.EmplacementV2;
import es.dalrelio.android.data.firebase.v2.model.TerminalV2;
import es.dalrelio.android.helpers.ChargingPointsDistanceComparator;
import es.dalrelio.android.helpers.LocationHelper;
import es.dalrelio.android.storage.Constants;

import java.util.Collections;
import java.util.List;

public class ChargingPointsAdapter extends BaseAdapter {

    private List<EmplacementV2> mEmplazamientos;
    private Context mContext;

    public ChargingPointsAdapter(Context pContext, List<EmplacementV2> pEmplazamientos) {
        mEmplazamientos = pEmplazamientos;
        mContext = pContext;
        // Collections.sort reorders the list object the caller passed in, not a copy, so the
        // caller sees the new order too.
        Collections.sort(mEmplazamientos, new ChargingPointsDistanceComparator(Constants.INSTANCE.getLastUserLocation()));
    }

    /**
     * A null argument is ignored: the previous list stays and no redraw is requested.
     * notifyDataSetChanged runs only after the sort, so views are rebuilt in distance order.
     */
    public void refreshData(List<EmplacementV2> pEmplazamientos) {
        if (pEmplazamientos != null) {
            mEmplazamientos = pEmplazamientos;
            Collections.sort(mEmplazamientos, new ChargingPointsDistanceComparator(Constants.INSTANCE.getLastUserLocation()));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mEmplazamientos.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmplazamientos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable once refreshData re-sorts the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView;
        // When no recycled row is offered, a fresh one is inflated. Otherwise every field below is
        // overwritten so no data from an earlier emplacement stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chargingpoints_adapter, null);
        }

        resultView = convertView;
        AQuery aq = new AQuery(resultView);

        EmplacementV2 emplacement = mEmplazamientos.get(position);

        // A null or empty name falls back to the interoperable label string.
        aq.id(com.repsol.movilidadelectrica.R.id.charge_last_curve_place_name).text(emplacement.getName() != null && !emplacement.getName().isEmpty() ? emplacement.getName() : mContext.getString(R.string.interoperable));
        aq.id(R.id.ca_text2).text(emplacement.getAddress());

        // Icon choice in order: a private emplacement always gets the own-terminal icon, then a
        // known location type picks its type icon. Otherwise any terminal whose recharge type is
        // set and not NORMAL_CHARGING marks the place as rapid. With no terminal list, no icon is
        // set and a recycled row keeps its old image.
        if (emplacement.isPrivate()) {
            aq.id(R.id.ca_icon).image(R.drawable.ic_ub_mi_terminal);
        } else {
            if (emplacement.getTypeLocation() != null) {
                aq.id(R.id.ca_icon).image(emplacement.getTypeEmplacementIcon(mContext));
            } else {
                if (emplacement.getTerminalV2List() != null) {
                    boolean is_rapid = false;
                    for (TerminalV2 terminal : emplacement.getTerminalV2List()) {
                        if (terminal.getRechargeType() != null && terminal.getRechargeType() != TerminalV2.RechargeType.NORMAL_CHARGING) {
                            is_rapid = true;
                        }

                    }

                    aq.id(R.id.ca_icon).image(is_rapid ? R.drawable.interoperablerapida : R.drawable.interoperable);
                }
            }
        }
        String tipo = emplacement.getTypeNameEmplacement(mContext);
        int color = emplacement.getColorEmplacement(mContext);
        aq.id(R.id.ca_type).text(tipo);
        aq.id(R.id.ca_type).textColor(color);
        // The row view is tagged with its emplacement, so click handlers can read it back from the
        // view.
        resultView.setTag(mEmplazamientos.get(position));
        Location location  = Constants.INSTANCE.getLastUserLocation();
        if (location != null) {
            double distance = LocationHelper.distanceKm(location.getLatitude(), location.getLongitude(), emplacement.getLatitude(), emplacement.getLongitude());
            // A distance of exactly 0 is treated like a missing location and hides both the value
            // and the unit.
            if (distance != 0) {
                aq.id(R.id.ca_km).visible();
                aq.id(R.id.ca_unit).visible();
                // Below 100 km one decimal is shown, above it none. For example, 12.34 becomes
                // 12.3 and 153.7 becomes 154. The decimal separator follows the default locale of
                // String.format.
                String kmStr = distance < 100 ? "%.1f" : "%.0f";
                kmStr = String.format(kmStr, distance);
                aq.id(R.id.ca_km).text(kmStr);
                aq.id(R.id.ca_unit).text(R.string.km);
            } else {
                aq.id(R.id.ca_km).invisible();
                aq.id(R.id.ca_unit).invisible();
            }
        } else {
            aq.id(R.id.ca_km).invisible();
            aq.id(R.id.ca_unit).invisible();
        }

        return resultView;
    }

}
