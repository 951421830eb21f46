/*
 * Shows recharge records in a RecyclerView in reverse list order, so adapter position 0 holds the
 * last record in the list. The fragment feeds records through either addData method, and it moves
 * the highlight with setSelected, which turns a list index into an adapter position.
 * getPoisitonReverse links the two index systems. Each row fills its card in render, and a click
 * on the row hands the record it last rendered to the AdapterEvents listener.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.ThemeHelper;
import es.dalrelio.android.helpers.Utils;
import es.dalrelio.android.view.adapter.AdapterEvents;
import es.dalrelio.android.view.model.RechargeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneralChargeAdapter extends RecyclerView.Adapter<GeneralChargeAdapter.GeneralChargeViewHolder> {

    /**
     * Rows are bound from this list in reverse. addData(List) swaps in the caller's own list
     * object.
     */
    List<RechargeModel> rechargeModels = new ArrayList<>();
    /**
     * Holds the highlighted row as an adapter position, or null when nothing is selected.
     */
    Integer selected = null;

    AdapterEvents<RechargeModel> adapterEvent;

    public GeneralChargeAdapter(AdapterEvents<RechargeModel> adapterEvent) {
        this.adapterEvent = adapterEvent;
    }

    public void addData(RechargeModel rechargeModel) {
        rechargeModels.add(rechargeModel);
        // The new record goes to the end of the list, which is adapter position 0, so every
        // existing row moves down one place and the stored selection must follow it. For example,
        // a selection at 2 becomes 3.
        if (selected != null) selected++;
        notifyDataSetChanged();
    }

    public void addData(List<RechargeModel> data) {
        // Replaces the reference without copying, so later changes to the caller's list show up
        // here. The stored selection is left as it was.
        rechargeModels = data;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public GeneralChargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_general_adapter, parent, false);
        return new GeneralChargeViewHolder(root, adapterEvent);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralChargeViewHolder holder, int position) {

        // render resets the card colour first, so a recycled holder that was highlighted loses the
        // highlight unless this position is the selected one.
        holder.render(rechargeModels.get(getPoisitonReverse(position)));
        if (selected != null && selected == position) holder.selected();
    }

    @Override
    public int getItemCount() {
        return rechargeModels.size();
    }

    public void setSelected(int position) {
        // The caller passes a list index (the chart x value), and it is stored as an adapter
        // position to match the comparison in onBindViewHolder.
        selected = getPoisitonReverse(position);
        notifyDataSetChanged();
    }

    // Adapter positions run opposite to the list (and chart) indexes.
    public int getPoisitonReverse(int position) {
        // With 5 items, 0 maps to 4, 1 maps to 3 and 4 maps to 0. Applying it twice returns the
        // input, so the same method converts in both directions.
        return rechargeModels.size() - 1 - position;
    }

    class GeneralChargeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainContainer;
        AppCompatTextView datesText;
        AppCompatTextView placeNameText;
        AppCompatTextView ibilCardText;
        AppCompatTextView totalPowerText;
        AppCompatTextView chargeStatusText;
        AppCompatTextView timeChargingText;
        AppCompatImageView statucIcon;
        CardView cardView;

        Context context;

        RechargeModel rechargeModel;

        AdapterEvents<RechargeModel> adapterEvent;

        GeneralChargeViewHolder(View itemView, AdapterEvents<RechargeModel> adapterEvents) {
            super(itemView);
            context = itemView.getContext();
            mainContainer = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_main_container);
            // viewClicked is already set at this point, because field initializers run right after
            // super() and before the rest of this constructor body.
            mainContainer.setOnClickListener(viewClicked);
            datesText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_date);
            placeNameText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_place_name);
            ibilCardText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_ibil_card);
            totalPowerText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_power);
            timeChargingText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_time);
            chargeStatusText = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_status);
            statucIcon = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_status_icon);
            cardView = itemView.findViewById(com.repsol.movilidadelectrica.R.id.charge_general_adapter_card);


            this.adapterEvent = adapterEvents;
        }

        private View.OnClickListener viewClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the model from the latest render, so a recycled holder sends the record
                // it shows now.
                if (adapterEvent != null)
                    adapterEvent.onItemClicked(rechargeModel);
            }
        };

        void render(RechargeModel rechargeModel) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardview_light_background));
            this.rechargeModel = rechargeModel;
            placeNameText.setText(rechargeModel.getPlaceName());
            ibilCardText.setText(rechargeModel.getIbilCardName() + " " + rechargeModel.getIbilCardCode());
            totalPowerText.setText(Utils.formatNumber(rechargeModel.getPower()) + " kWh");
            renderdates();
        }

        private void renderdates() {


            SimpleDateFormat smplDat = new SimpleDateFormat("HH:mm:ss");
            // A charge with no end date is measured up to the current time. For example, a start
            // at 10:00 with no end, read at 10:30, gives 1,800,000 ms. The start date must not be
            // null.
            Long endNow = (rechargeModel.getEndDate()==null?System.currentTimeMillis():rechargeModel.getEndDate().getTime()) - rechargeModel.getStartDate().getTime();
            String time = Utils.formatDuration(endNow);
            timeChargingText.setText(time);

            // The date line shows only the start date and time.
            StringBuffer buffer = new StringBuffer().append(new SimpleDateFormat("dd MMM yyyy - HH:mm").format(rechargeModel.getStartDate()));
            Date endDate = rechargeModel.getEndDate();
            statucIcon.setImageDrawable(rechargeModel.getTerminal().getDrawableTypeActiveCharge(context));

            // An end date marks a finished charge. Without one, the status shows the charging text
            // in the theme's primary colour.
            if (endDate != null) {
                chargeStatusText.setText(R.string.end_battery_car);
                chargeStatusText.setTextColor(ContextCompat.getColor(context, R.color.base_500));

            } else {
                chargeStatusText.setTextColor(ThemeHelper.INSTANCE.getColorFromTheme(context, R.attr.colorPrimary));
                chargeStatusText.setText(R.string.load_battery_car);

            }
            datesText.setText(buffer.toString());
        }

        void selected() {
            // Called after render in onBindViewHolder, so it overrides the light background that
            // render just set.
            cardView.setCardBackgroundColor(ThemeHelper.INSTANCE.getColorFromTheme(context, R.attr.colorPrimaryTransparent));
        }
    }


}
