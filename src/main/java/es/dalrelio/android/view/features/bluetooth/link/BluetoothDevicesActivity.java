/*
 * Lists scanned Bluetooth terminals in a RecyclerView. Tapping a row opens the connecting screen
 * for that device through NavigationHelper. Cancel closes the list and info replays the tutorial
 * on request. The subclass assigns recyclerView and devicesScanned before setupViews runs.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.helpers.NavigationHelper;

public class BluetoothDevicesActivity extends AppCompatActivity implements  BluetoothDevicesAdapter.AdapterInterface{
    RecyclerView recyclerView;

    BluetoothDeviceWrapp[] devicesScanned;

    BluetoothDevicesAdapter bluetoothDevicesAdapter;

    public void setupViews() {
        init();
    }

    private void init() {
        bluetoothDevicesAdapter = new BluetoothDevicesAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(BluetoothDevicesActivity.this));
        recyclerView.setAdapter(bluetoothDevicesAdapter);
        // devicesScanned must be non-null here, since the adapter passes it to Arrays.asList.
        bluetoothDevicesAdapter.setDevices(devicesScanned);
    }

    @Override
    public void onContainerClick(BluetoothDeviceWrapp bluetoothDevice) {
        NavigationHelper.launchConnectDevice(this, bluetoothDevice);
    }

    public void cancelButton() {
        this.finish();
    }

    public void infoClick() {
        // true marks the tutorial as user-requested, unlike the automatic false run from the
        // adapter's first row.
        bluetoothDevicesAdapter.runTutorial(true);
    }

}
