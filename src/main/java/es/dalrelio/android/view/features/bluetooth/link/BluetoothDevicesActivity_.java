/*
 * Wires BluetoothDevicesActivity in the AndroidAnnotations style. onCreate registers this activity
 * with its own view notifier and reads the scanned-device array from the intent extras. It then
 * runs the parent onCreate, restores the previous notifier and sets the layout. Setting the layout
 * triggers onViewChanged, which finds the RecyclerView, attaches the cancel and info click
 * handlers and calls setupViews, so the adapter fills only after the extras are read.
 * IntentBuilder_ creates launch intents that carry the array under DEVICES_SCANNED_EXTRA.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothDevicesActivity_ extends BluetoothDevicesActivity implements HasViews, OnViewChangedListener  {
    /**
     * Shared by the builder's devicesScanned() and injectExtras_, so writer and reader use the
     * same key.
     */
    public static final String DEVICES_SCANNED_EXTRA = "devicesScanned";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept so it can be restored after the parent onCreate, limiting
        // this activity's registration to its own notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Goes through the overridden setContentView, whose notification binds the views and fills
        // the list.
        setContentView(R.layout.bluetooth_devices_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before any view binding, because setupViews hands devicesScanned
        // to the adapter.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each setContentView call rebinds views and builds a new
        // adapter through setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BluetoothDevicesActivity_.IntentBuilder_ intent(Context context) {
        return new BluetoothDevicesActivity_.IntentBuilder_(context);
    }

    public static BluetoothDevicesActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new BluetoothDevicesActivity_.IntentBuilder_(supportFragment);
    }

    public static BluetoothDevicesActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BluetoothDevicesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.bluetooth_devices_rv);
        View view_cancel_btn = hasViews.internalFindViewById(R.id.bluetooth_devices_cancel_btn);
        View view_info_btn = hasViews.internalFindViewById(R.id.bluetooth_devices_info_btn);
        // Each button is optional: a layout without that id simply gets no listener instead of a
        // null-pointer failure.
        if (view_cancel_btn != null) {
            view_cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothDevicesActivity_.this.cancelButton();
                }
            });
        }
        if (view_info_btn != null) {
            view_info_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothDevicesActivity_.this.infoClick();
                }
            });
        }
        // Called after recyclerView and the listeners are set, since init uses recyclerView
        // straight away.
        setupViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // If the key is missing, devicesScanned keeps its current value, which is null on a
            // fresh activity.
            if (extras_.containsKey(DEVICES_SCANNED_EXTRA)) {
                Object originalExtraObject_ = extras_.getSerializable(DEVICES_SCANNED_EXTRA);
                // The cast requires the stored Serializable to be a BluetoothDeviceWrapp array, as
                // the builder writes it.
                devicesScanned = ((BluetoothDeviceWrapp[]) originalExtraObject_);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the array when the intent is replaced; the adapter is not refreshed by this
        // alone.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BluetoothDevicesActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BluetoothDevicesActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothDevicesActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothDevicesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The result target is chosen in this order: androidx fragment, platform fragment,
         * Activity context. A non-Activity context falls back to startActivity and loses the
         * request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BluetoothDevicesActivity_.IntentBuilder_ devicesScanned(BluetoothDeviceWrapp[] devicesScanned) {
            return super.extra(DEVICES_SCANNED_EXTRA, devicesScanned);
        }
    }
}
