/*
 * Subclass of BluetoothConnectFragment that does its injection and view binding through the
 * androidannotations notifier. onCreate registers this fragment as the view listener and fetches
 * the Bluetooth manager. onCreateView keeps the parent's view or inflates the layout, and
 * onViewCreated triggers onViewChanged to bind the views, attach the click handler and call setup.
 * onDestroyView drops the view and the bound fields.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the connect layout, binds the description and the connect button, and supplies the
 * manager. setup runs once the views are bound.
 */
public final class BluetoothConnectFragment_ extends BluetoothConnectFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // fragment's own notifier is swapped in for the call and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks connectButton before using it.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bluetooth_connect_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        description = null;
        connectButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ibilBluetoothManager = IbilBluetoothManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ has to be assigned before this notification, because every lookup in
        // onViewChanged goes through internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        description = (AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_connect_fragment_description);
        connectButton = (AppCompatButton) hasViews.internalFindViewById(R.id.bluetooth_connect_fragment_button);
        if (connectButton != null) {
            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothConnectFragment_.this.connectButton();
                }
            });
        }
        // setup runs after both fields are assigned, so it sees the bound views.
        setup();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BluetoothConnectFragment> {
        @Override
        public BluetoothConnectFragment build() {
            // build returns the subclass, so fragments built this way get the bindings above.
            BluetoothConnectFragment_ fragment_ = new BluetoothConnectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
