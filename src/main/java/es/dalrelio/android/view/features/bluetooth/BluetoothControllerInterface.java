/*
 * Calls the presenter makes on the screen: push a snapshot, toggle loading, set delay text, open
 * card selection.
 */
package es.dalrelio.android.view.features.bluetooth;

import com.privevia.mvp.BaseInteface;

public interface BluetoothControllerInterface extends BaseInteface {
    void viewState(BluetoothControllerViewState bluetoothControllerViewState);

    void showLoading(boolean show);

    void setTimeDelayed(String timeDelay);

    void launchCardSelector();
}
