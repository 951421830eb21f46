/*
 * Concrete subclass used at runtime: it injects the Bluetooth manager, inflates the main layout,
 * binds the container and toolbar, wires the info and settings buttons, and then calls setupViews.
 * Binding runs through a view-change notifier: onCreate registers this fragment as its listener,
 * onViewCreated fires it, and onViewChanged does the lookups.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothMainFragment_ extends BluetoothMainFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registration lands on this
        // fragment's own notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, which is why the click
        // wiring checks for null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the bluetooth_main_fragment layout when the base class supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bluetooth_main_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed view be released; onViewChanged assigns
        // them again when a new view is created.
        contentView_ = null;
        mainContainer = null;
        toolbar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so the base class can use the manager from its first lifecycle
        // call.
        ibilBluetoothManager = IbilBluetoothManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainContainer = (FrameLayout) hasViews.internalFindViewById(R.id.bluetooth_main_fragment_container);
        toolbar = (RelativeLayout) hasViews.internalFindViewById(R.id.bluetooth_main_fragment_toolbar);
        View view_info = hasViews.internalFindViewById(R.id.bluetooth_main_fragment_info);
        View view_settings = hasViews.internalFindViewById(R.id.bluetooth_main_fragment_settings);
        if (view_info != null) {
            view_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothMainFragment_.this.onInfoClick();
                }
            });
        }
        if (view_settings != null) {
            view_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothMainFragment_.this.onSettingsClick();
                }
            });
        }
        // Called last so the toolbar and container are bound before screen selection touches them.
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BluetoothMainFragment> {
        @Override
        public BluetoothMainFragment build() {
            // Returns the subclass typed as the base class, carrying any arguments set on the
            // builder.
            BluetoothMainFragment_ fragment_ = new BluetoothMainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
