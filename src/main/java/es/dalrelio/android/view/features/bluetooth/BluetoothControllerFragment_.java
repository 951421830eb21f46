/*
 * Supplies the layout, view bindings and click wiring for the Bluetooth controller screen through
 * AndroidAnnotations' view-change notifier. onCreate registers the fragment as a listener on its
 * own notifier and fetches the shared presenter, and onCreateView accepts or inflates the content
 * view. onViewCreated then fires the notifier, which calls onViewChanged to look up each view by
 * id, attach click handlers and finally call setupViews. onDestroyView drops every view reference,
 * and the static builder creates instances of this subclass with an arguments bundle.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothControllerFragment_ extends BluetoothControllerFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier; listeners registered while it is the current notifier are told when
     * this fragment's view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the content view; null before onCreateView and after onDestroyView, so every lookup
     * returns null then.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this fragment's own so the registration in init_
        // lands on it, and the previous one is put back afterwards. init_ runs before
        // super.onCreate, so the presenter field is already set when the superclass's onCreate
        // runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Because of the unchecked cast, a wrong view type only fails where the result is
        // assigned, as a ClassCastException.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; only a null result leads to inflating the
        // default layout, with attachToRoot false because the fragment manager adds the view to
        // the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bluetooth_controller_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound fields lets the old view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack; onViewChanged binds them again when a
        // new view is created.
        super.onDestroyView();
        contentView_ = null;
        mainContainer = null;
        tabLayout = null;
        delayTimeText = null;
        delayContainer = null;
        instantContainer = null;
        delayInfoContainer = null;
        numberTerminalText = null;
        startStopButton = null;
        delayButton = null;
        terminalStateText = null;
        terminalStateDescription = null;
        terminalDelayTimeLeft = null;
        terminalEnergyText = null;
        terminalChargingDurationText = null;
        terminalPowerText = null;
        terminalImageView = null;
        lottieAnimationView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has made this fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is a process-wide singleton, so every instance of this fragment shares it.
        presenter = BluetoothControllerPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view, so onViewChanged sees a non-null
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the id is absent from the layout, so the listeners below
        // are attached only to views that were found.
        mainContainer = ((ConstraintLayout) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_container));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_tab_layout));
        delayTimeText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_delay_time));
        delayContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_delay_container));
        instantContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_instant_container));
        delayInfoContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_delay_info_container));
        numberTerminalText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_number_terminal_text));
        startStopButton = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_stop_button_));
        delayButton = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_delay_button));
        terminalStateText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_state));
        terminalStateDescription = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_description));
        terminalDelayTimeLeft = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_delay_time_left));
        terminalEnergyText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_energy));
        terminalChargingDurationText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_duration));
        terminalPowerText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_power));
        terminalImageView = ((AppCompatImageView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_image));
        lottieAnimationView = ((LottieAnimationView) hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_lottie));
        // Kept as a local: this view gets a click handler but no field.
        View view_startDelayButton = hasViews.internalFindViewById(R.id.bluetooth_controller_fragment_start_delay_button);
        if (delayContainer!= null) {
            delayContainer.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControllerFragment_.this.clickDelayContainer();
                }
            });
        }
        if (startStopButton!= null) {
            startStopButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControllerFragment_.this.stopButtonClicked();
                }
            });
        }
        if (delayButton!= null) {
            delayButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControllerFragment_.this.delayButtonClicked();
                }
            });
        }
        if (view_startDelayButton!= null) {
            view_startDelayButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BluetoothControllerFragment_.this.startButtonDelayClicked();
                }
            });
        }
        // Runs last so setupViews sees every field bound and every listener attached.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BluetoothControllerFragment>
    {

        @Override
        public BluetoothControllerFragment build() {
            // Declared to return the base type but builds this subclass, so the wiring above
            // applies; args is the bundle collected by the builder.
            BluetoothControllerFragment_ fragment_ = new BluetoothControllerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
