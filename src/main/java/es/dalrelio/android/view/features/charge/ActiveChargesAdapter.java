/*
 * Shows a list of recharges in a RecyclerView. setData replaces the backing list and redraws every
 * row, onCreateViewHolder inflates one row layout per holder, and onBindViewHolder hands the item
 * at a position to that holder's render. Each holder keeps the model it last rendered, so its stop
 * button can pass that model to the AdapterEvents callback given to the constructor. An active
 * recharge gets an enabled stop button, and any other gets a disabled, greyed finished label.
 */
package es.dalrelio.android.view.features.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import es.dalrelio.android.R;
import es.dalrelio.android.view.adapter.AdapterEvents;
import es.dalrelio.android.view.adapter.BaseViewHolder;
import es.dalrelio.android.view.model.RechargeModel;

import java.util.ArrayList;
import java.util.List;

public class ActiveChargesAdapter extends RecyclerView.Adapter<ActiveChargesAdapter.ActiveChargesViewHolder> {

    /**
     * The adapter owns this list and refills it on each setData, so later changes to a caller's
     * list do not change the rows until setData is called again.
     */
    List<RechargeModel> rechargeModels = new ArrayList<>();
    AdapterEvents<RechargeModel> adapterEvents;

    public ActiveChargesAdapter(AdapterEvents<RechargeModel> adapterEvents) {
        this.adapterEvents = adapterEvents;
    }

    /**
     * Clears and refills instead of reassigning the field, then asks for a full refresh. An empty
     * list leaves zero rows.
     */
    void setData(List<RechargeModel> rechargeModels) {
        this.rechargeModels.clear();
        this.rechargeModels.addAll(rechargeModels);
        notifyDataSetChanged();
    }

    /**
     * Only delegates to the superclass, so observer registration behaves as in
     * RecyclerView.Adapter.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public ActiveChargesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout params of the row's root resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_actives_adapter, parent, false);
        return new ActiveChargesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ActiveChargesViewHolder activeChargesViewHolder, int position) {
        // The position indexes rechargeModels directly, which stays valid as long as getItemCount
        // reports that list's size.
        activeChargesViewHolder.render(rechargeModels.get(position));
    }

    @Override
    public int getItemCount() {
        return rechargeModels.size();
    }

    /**
     * Finds all the row views once when the holder is created and reuses them on every render. The
     * context comes from the row view and is used for resource lookups.
     */
    class ActiveChargesViewHolder extends BaseViewHolder<RechargeModel> {
        RechargeModel rechargeModel;
        AppCompatTextView typeIbilCardText;
        AppCompatTextView numberIbilCardText;
        AppCompatTextView namePlaceText;
        AppCompatTextView typeTerminalText;
        AppCompatTextView stopButton;
        AppCompatTextView chargeActivesTypeTerminal;
        ImageView typeTerminalCarImage;
        Context context;

        public ActiveChargesViewHolder(View root) {
            super(root);
            context = root.getContext();
            typeIbilCardText = root.findViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_place_address);
            numberIbilCardText = root.findViewById(com.repsol.movilidadelectrica.R.id.charge_actives_adapter_ibil_card_number);
            namePlaceText = root.findViewById(com.repsol.movilidadelectrica.R.id.charge_actives_adapter_place_name);
            typeTerminalText = root.findViewById(com.repsol.movilidadelectrica.R.id.charge_last_curve_dates);
            stopButton = root.findViewById(com.repsol.movilidadelectrica.R.id.charge_actives_adapter_stop_button);
            stopButton.setOnClickListener(onStopButtonClick);

            typeTerminalCarImage = root.findViewById(com.repsol.movilidadelectrica.R.id.charges_actives_car_image);
            chargeActivesTypeTerminal = root.findViewById(com.repsol.movilidadelectrica.R.id.charges_actives_type_terminal);

        }

        /**
         * Reads the rechargeModel field at click time, so a recycled holder reports the item it
         * was last bound to, not the one it was created for.
         */
        private View.OnClickListener onStopButtonClick = (v) -> {
            adapterEvents.onItemClicked(rechargeModel);
        };

        @Override
        public void render(RechargeModel rechargeModel) {
            // Stored first so the stop button's listener sees the item being shown.
            this.rechargeModel = rechargeModel;
            namePlaceText.setText(rechargeModel.getPlaceName());
            chargeActivesTypeTerminal.setText(this.rechargeModel.getEmplazamiento().getTypeNameEmplacement(context));
            // An empty card type hides the row with GONE so it takes no space, and the other
            // branch sets VISIBLE again for a recycled holder. getIbilCardType must not return
            // null here.
            if (!rechargeModel.getIbilCardType().isEmpty()){
                typeIbilCardText.setVisibility(View.VISIBLE);
                typeIbilCardText.setText(rechargeModel.getIbilCardType());
            } else {
                typeIbilCardText.setVisibility(View.GONE);
            }
            numberIbilCardText.setText(rechargeModel.getIbilCardCode());
            typeTerminalCarImage.setImageDrawable(rechargeModel.getTerminal().getDrawableTypeActiveCharge(itemView.getContext()));
            int textColor;
            // Example: an active recharge shows the stop text in colorSecondary and can be
            // clicked. A finished one shows the finished text in grey_light and is disabled, so
            // the click listener is not called.
            if (rechargeModel.isActive()) {
                stopButton.setEnabled(true);
                stopButton.setText(R.string.stop);
                textColor = context.getResources().getColor(R.color.colorSecondary);
            } else {
                stopButton.setEnabled(false);
                stopButton.setText(R.string.finished);
                textColor = context.getResources().getColor(R.color.grey_light);
            }
            // Both branches choose a colour, so a recycled holder never keeps the colour from its
            // previous item.
            stopButton.setTextColor(textColor);
        }
    }
}
