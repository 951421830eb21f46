/*
 * Lazily creates the single presenter for the process, bound to the application context and given
 * the shared Bluetooth manager.
 */
package es.dalrelio.android.view.features.bluetooth;

import android.content.Context;

import es.dalrelio.android.data.bluetooth.IbilBluetoothManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BluetoothControllerPresenter_ extends BluetoothControllerPresenter {

    private Context context;
    private static BluetoothControllerPresenter_ instance_;

    private BluetoothControllerPresenter_(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used. The notifier is set to null while building so that
     * init_ registers with no notifier, not even a fragment's own one that is current during its
     * onCreate.
     */
    public static BluetoothControllerPresenter_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BluetoothControllerPresenter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        ibilBluetoothManager = IbilBluetoothManager_.getInstance_(context);
    }

}
