/*
 * Builds one application-wide manager lazily. The first getInstance_ call stores the application
 * context, copies it into the inherited context field and runs init(). That way the command
 * delegate exists before any caller receives the instance.
 */
package es.dalrelio.android.data.bluetooth;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IbilBluetoothManager_ extends IbilBluetoothManager {

    private Context context_;

    private static IbilBluetoothManager_ instance_;

    private IbilBluetoothManager_(Context context) {
        context_ = context;
    }

    public static IbilBluetoothManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier =
                    OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, not the caller's, so the long-lived singleton
            // does not hold on to a shorter-lived context.
            instance_ = new IbilBluetoothManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * context must be assigned before init(), which passes it to the delegate.
     */
    private void init_() {
        context = context_;
        init();
    }

}
