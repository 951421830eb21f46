/*
 * Wires BluetoothConnectingActivity in the AndroidAnnotations style by injecting its dependencies,
 * reading its intent extra and binding its views. onCreate swaps in this activity's own view
 * notifier, registers it, obtains the Bluetooth manager and reads the device extra. It then runs
 * the parent onCreate, which registers EventBus, and puts the previous notifier back. Setting the
 * layout fires onViewChanged, which finds the views and calls setupViews. That call starts the
 * card check and the connection, so the manager and device must already be set. IntentBuilder_
 * builds the launch intent carrying the device under DEVICE_TO_CONNECT_EXTRA.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.R;
import es.dalrelio.android.data.bluetooth.IbilBluetoothManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothConnectingActivity_ extends BluetoothConnectingActivity implements HasViews, OnViewChangedListener  {

    /**
     * The same key is used to write the extra in the builder and to read it in injectExtras_, so
     * the two always match.
     */
    public static final String DEVICE_TO_CONNECT_EXTRA = "devicesTpConnect";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; registering in init_ therefore
        // attaches this activity to its own notifier, and the old one is restored at the end.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Calls the overridden setContentView below, whose notification binds the views and runs
        // setupViews after all injection is done.
        setContentView(R.layout.bluetooth_devices_connecting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before any view binding because init calls setCallbacks on it.
        ibilBluetoothManager = IbilBluetoothManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so every call rebinds the views and reruns
        // setupViews, and with it another card check and connection attempt.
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

    public static BluetoothConnectingActivity_.IntentBuilder_ intent(Context context) {
        return new BluetoothConnectingActivity_.IntentBuilder_(context);
    }

    public static BluetoothConnectingActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new BluetoothConnectingActivity_.IntentBuilder_(supportFragment);
    }

    public static BluetoothConnectingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BluetoothConnectingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's widget types; a layout holding other types throws
        // ClassCastException here.
        serialNumberText = (AppCompatTextView) hasViews.internalFindViewById(R.id.bluetooth_devices_vh_number);
        status_image = (ImageView) hasViews.internalFindViewById(R.id.bdc_phone_image);
        description1 = (TextView) hasViews.internalFindViewById(R.id.bdc_text1);
        description2 = (TextView) hasViews.internalFindViewById(R.id.bdc_text2);
        button1 = (TextView) hasViews.internalFindViewById(R.id.bdc_button1);
        button2 = (TextView) hasViews.internalFindViewById(R.id.bdc_button2);
        lottieAnimationView = (LottieAnimationView) hasViews.internalFindViewById(R.id.bdc_lottie);
        // setupViews is called last so init sees every view field already assigned.
        setupViews();
    }

    /**
     * If there are no extras, or the key is absent, deviceToConnect keeps its previous value,
     * which is null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_TO_CONNECT_EXTRA)) {
                Object originalExtraObject_ = extras_.getSerializable(DEVICE_TO_CONNECT_EXTRA);
                deviceToConnect = ((BluetoothDeviceWrapp) originalExtraObject_);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extra so a replaced intent updates deviceToConnect; the views and the
        // connection are not restarted by this.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Fluent builder; the fragment constructors take the host activity as context and remember the
     * fragment so results go back to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<BluetoothConnectingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BluetoothConnectingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothConnectingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BluetoothConnectingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses who receives the result: an androidx fragment first, then a platform fragment,
         * then an Activity context. Any other context uses plain startActivity, so the request
         * code is dropped and no result comes back.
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

        /**
         * The device is read back with getSerializable, so it travels as a Serializable extra.
         */
        public BluetoothConnectingActivity_.IntentBuilder_ deviceToConnect(BluetoothDeviceWrapp deviceToConnect) {
            return super.extra(DEVICE_TO_CONNECT_EXTRA, deviceToConnect);
        }
    }
}
