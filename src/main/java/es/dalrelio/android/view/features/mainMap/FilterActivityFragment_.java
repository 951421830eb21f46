/*
 * Subclass of FilterActivityFragment that creates its presenter, inflates filter_fragment when the
 * superclass supplies no view, and binds the layout's widgets to the superclass fields. onCreate
 * registers this fragment on its own OnViewChangedNotifier. onViewCreated fires that notifier,
 * which calls onViewChanged to look up each widget, attach the show-terminals click and call
 * setupViews. onDestroyView clears those fields so none outlives its view, and FragmentBuilder_
 * creates instances with their arguments attached.
 */
package es.dalrelio.android.view.features.mainMap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import es.dalrelio.android.R;
import es.dalrelio.android.view.views.FilterImageText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterActivityFragment_ extends FilterActivityFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current only while init_ registers the
        // listener; the previous notifier is restored afterwards, so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so presenter is already set when the superclass
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view, and after onDestroyView has cleared
        // it.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.filter_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound widget, so the fragment holds no views between
        // onDestroyView and a later onCreateView.
        contentView_ = null;
        this.seekBar = null;
        this.seekBarText = null;
        this.connectorTypeFButton = null;
        this.connectorType2Button = null;
        this.connectorTypeCHADEMOButton = null;
        this.connectorTypeComboButton = null;
        this.rapidChargeButton = null;
        this.ultraChargeButton = null;
        this.normalChargeButton = null;
        this.motorcycleChargeButton = null;
        this.freeTerminalSwitch = null;
        this.interOperabilitySwith = null;
        this.locationEditText = null;
        this.showTerminalNumberText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // A new presenter is created on each onCreate, with the host activity as its context.
        presenter = FilterActivityFragmentPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that contentView_ is set, so internalFindViewById can resolve
        // the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each widget is looked up by id; an id missing from the layout leaves its field null.
        seekBar = ((SeekBar) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_radius_seek));
        seekBarText = ((AppCompatTextView) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_radius_text));
        connectorTypeFButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_conector_type_f));
        connectorType2Button = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_connector_type_2));
        connectorTypeCHADEMOButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_connector_type_chademo));
        connectorTypeComboButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_connector_type_combo));
        rapidChargeButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_rapid_charge));
        ultraChargeButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_ultra_charge));
        normalChargeButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_normal_charge));
        motorcycleChargeButton = ((FilterImageText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_motorcycle_charge));
        freeTerminalSwitch = ((SwitchMaterial) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_free_terminals_switch));
        interOperabilitySwith = ((SwitchMaterial) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_interopereability_switch));
        locationEditText = ((TextInputEditText) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_location_edit_text));
        showTerminalNumberText = ((AppCompatButton) hasViews.internalFindViewById(com.repsol.movilidadelectrica.R.id.ff_show_terminals_button));
        // Only the show-terminals button gets a listener here; its click is forwarded to
        // showTerminalsClick on the fragment.
        if (showTerminalNumberText != null) {
            showTerminalNumberText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FilterActivityFragment_.this.showTerminalsClick();
                }

            });
        }
        // setupViews runs last, once every field above has been assigned.
        setupViews();
    }

    /**
     * build returns a FilterActivityFragment_ with the builder's arguments bundle set, so callers
     * get this subclass even though the declared type is FilterActivityFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FilterActivityFragment> {

        @Override
        public FilterActivityFragment build() {
            FilterActivityFragment_ fragment_ = new FilterActivityFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
