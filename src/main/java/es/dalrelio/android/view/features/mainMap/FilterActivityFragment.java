/*
 * Drives the map filter screen: a distance seek bar, eight connector and charge-type toggles, two
 * switches and a location field. setupViews attaches a listener to each control that forwards
 * every change to the presenter, then hands this view to the presenter and joins EventBus. The
 * presenter pushes filter state back through the setter methods and the result count through
 * showNumberEmplacements. Filter-change events make the presenter re-read the filters, and
 * onDestroy broadcasts one more filter change to the other subscribers.
 */
package es.dalrelio.android.view.features.mainMap;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.privevia.mvp.BaseFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import es.dalrelio.android.R;
import es.dalrelio.android.v2.view.features.map.filterMap.FilterLocationTypeActivity;
import es.dalrelio.android.view.views.FilterImageText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilterActivityFragment extends BaseFragment<FilterActivityFragmentPresenter> implements FilterActivityFragmentView {

    SeekBar seekBar;
    AppCompatTextView seekBarText;
    SwitchMaterial freeTerminalSwitch;
    SwitchMaterial interOperabilitySwith;
    FilterImageText connectorTypeFButton;
    FilterImageText connectorType2Button;
    FilterImageText connectorTypeCHADEMOButton;
    FilterImageText connectorTypeComboButton;
    FilterImageText rapidChargeButton;
    FilterImageText normalChargeButton;
    FilterImageText motorcycleChargeButton;
    FilterImageText ultraChargeButton;
    AppCompatButton showTerminalNumberText;
    TextInputEditText locationEditText;


    FilterActivityFragmentPresenter presenter;

    /**
     * Updates the label and then the presenter. Progress 0 shows the R.string.desactivate text,
     * while progress 25 shows 25, a space and the kilometre unit string.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress == 0) {
                seekBarText.setText(R.string.desactivate);
            } else {
                String unit = getString(R.string.km);
                seekBarText.setText(progress + " " + unit);
            }
            presenter.onSeekBarChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private FilterImageText.OnCheckedChangeListener onConnectorTypeFChanged =  (button, checked) -> {
       presenter.onConnectorTypeFChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onConnectorType2Changed = (button, checked) -> {
        presenter.onConnectorType2Changed(checked);
    };

    private FilterImageText.OnCheckedChangeListener onConnectorTypeCHADEMOChanged = (button, checked) -> {
        presenter.onConnectorTypeCHADEMOChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onConnectorTypeComboChanged =  (button, checked) -> {
        presenter.onConnectorTypeComboChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onRapidChargeChanged =  (button, checked) -> {
        presenter.onRapidChargeChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onNormalChargeChanged =  (button, checked) -> {
        presenter.onNormalChargeChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onMotorcycleChargeChanged =  (button, checked) -> {
        presenter.onMotorcycleChargeChanged(checked);
    };

    private FilterImageText.OnCheckedChangeListener onUltraChargeChanged = (button, checked) -> {
        presenter.onUltraChargeChanged(checked);
    };

    private CompoundButton.OnCheckedChangeListener onFreeTerminalCheckedChanged = (button, checked) -> {
        presenter.onFreeTerminalCheckedChanged(checked);
    };

    private CompoundButton.OnCheckedChangeListener onInterOperabilitityCheckedChanged = (button, checked) ->  {
        presenter.onInterOperabilitityCheckedChanged(checked);
    };

    /**
     * Tapping the location field opens FilterLocationTypeActivity instead of editing text here.
     */
    private View.OnClickListener onLocationClickListener = view -> {
        startActivity(new Intent(getContext(), FilterLocationTypeActivity.class));
    };

    @Override
    public FilterActivityFragmentPresenter getPresenter() {
        return presenter;
    }

    public void showTerminalsClick(){
        presenter.onShowTerminalsClick();
    }

    public void setupViews() {
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        connectorTypeFButton.setOnCheckedChangeListener(onConnectorTypeFChanged);
        connectorType2Button.setOnCheckedChangeListener(onConnectorType2Changed);
        connectorTypeCHADEMOButton.setOnCheckedChangeListener(onConnectorTypeCHADEMOChanged);
        connectorTypeComboButton.setOnCheckedChangeListener(onConnectorTypeComboChanged);
        rapidChargeButton.setOnCheckedChangeListener(onRapidChargeChanged);
        normalChargeButton.setOnCheckedChangeListener(onNormalChargeChanged);
        motorcycleChargeButton.setOnCheckedChangeListener(onMotorcycleChargeChanged);
        ultraChargeButton.setOnCheckedChangeListener(onUltraChargeChanged);
        freeTerminalSwitch.setOnCheckedChangeListener(onFreeTerminalCheckedChanged);
        interOperabilitySwith.setOnCheckedChangeListener(onInterOperabilitityCheckedChanged);
        locationEditText.setOnClickListener(onLocationClickListener);

        // The presenter receives this view only after every control has its listener.
        presenter.inject(this);

        // setupViews may run once per created view, so registering is guarded. EventBus throws on
        // a repeated register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe
    public void onEvent(final String event) {
        // Only the filter-change string is handled here. Null and every other string are ignored.
        if (event != null && event.equals("com.privevia.ibil.event_bus_filter_change")) {
            presenter.filtersChanged();
        }
    }


    @Override
    public void onDestroy(){
        // Unregistering before posting keeps this fragment from handling its own filter-change
        // event. The list and carousel fragments, while subscribed, reload on it with the final
        // filters.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post("com.privevia.ibil.event_bus_filter_change");
    }

    @Override
    public void setSekkBarProgress(int progress) {
        // SeekBar only notifies its listener when the value actually changes. The listener is
        // therefore called directly so the label and presenter are refreshed even when the
        // progress stays the same, such as 0 on a fresh bar.
        seekBar.setProgress(progress);
        onSeekBarChangeListener.onProgressChanged(seekBar, progress, true);
    }

    @Override
    public void setTerminalsFree(boolean selected) {
        // setChecked notifies the switch's listener when the state changes, so a value pushed in
        // by the presenter that flips the switch is also reported back to it.
        freeTerminalSwitch.setChecked(selected);
    }

    @Override
    public void setFast(boolean selected) {
        rapidChargeButton.selected(selected);
    }

    @Override
    public void setNormal(boolean selected) {
        normalChargeButton.selected(selected);
    }


    @Override
    public void setMotobike(boolean selected) {
        motorcycleChargeButton.selected(selected);
    }

    @Override
    public void setUltra(boolean selected) {
        ultraChargeButton.selected(selected);
    }

    @Override
    public void setTypeF(boolean selected) {
        connectorTypeFButton.selected(selected);
    }

    @Override
    public void setType2(boolean selected) {
        connectorType2Button.selected(selected);
    }

    @Override
    public void setChademo(boolean selected) {
        connectorTypeCHADEMOButton.selected(selected);
    }

    @Override
    public void setCombo(boolean selected) {
        connectorTypeComboButton.selected(selected);
    }

    @Override
    public void setInterOperability(boolean selected) {
        // As with the free-terminal switch, a change made here reaches the presenter again through
        // onInterOperabilitityCheckedChanged.
        interOperabilitySwith.setChecked(selected);
    }

    @Override
    public void showNumberEmplacements(int result) {
        // result both picks the plural form and fills the format argument. For example, 1 and 12
        // can use different wording, each with its number inserted.
        String quantityString = getResources().getQuantityString(R.plurals.show_terminals_count, result, result);
        showTerminalNumberText.setText(quantityString);


    }
}
