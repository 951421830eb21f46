/*
 * Shows scanned Bluetooth devices as rows that display each terminal number and report taps to an
 * AdapterInterface. setDevices replaces the whole list and refreshes it. Each time row 0 is bound,
 * its terminal image is recorded as the tutorial anchor and the automatic tutorial is requested.
 * runTutorial passes that anchor, the activity and whether the user asked for it to
 * TutorialHelper, which decides what to show.
 */
package es.dalrelio.android.view.features.bluetooth.link;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp;

import es.dalrelio.android.R;
import es.dalrelio.android.helpers.TutorialHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothDevicesAdapter extends RecyclerView.Adapter<BluetoothDevicesAdapter.BluetoothDeviceViewHolder> {
    /**
     * Owned copy of the devices; it is refilled only through setDevices.
     */
    List<BluetoothDeviceWrapp> bluetoothDevices = new ArrayList<>();
    AdapterInterface adapterInterface;
    Activity activity;
    /**
     * Stays null until row 0 has been bound; a runTutorial call before that passes null on.
     */
    View viewTutorial;

    public BluetoothDevicesAdapter(Activity activity, AdapterInterface adapterInterface) {
        this.adapterInterface = adapterInterface;
        this.activity = activity;
    }

    @Override
    public BluetoothDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bluetooth_devices_viewholder, parent, false);
        return new BluetoothDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BluetoothDeviceViewHolder holder, int position) {
        holder.bind(bluetoothDevices.get(position));
        // Runs on every bind of position 0, including rebinds after scrolling back, so the
        // automatic tutorial request can repeat.
        if(position==0){
            viewTutorial = holder.getViewTutorial();
            runTutorial(false);
        }
    }

    @Override
    public int getItemCount() {
        return bluetoothDevices.size();
    }

    public void setDevices(BluetoothDeviceWrapp[] devices) {
        bluetoothDevices.clear();
        // addAll copies the elements, so later changes to the caller's array don't appear in the
        // list.
        bluetoothDevices.addAll(Arrays.asList(devices));
        notifyDataSetChanged();
    }

    public void runTutorial(boolean isUserDirected){
        TutorialHelper tutorialHelper = TutorialHelper.INSTANCE;
        tutorialHelper.showListDevicesShowCase(activity, viewTutorial, isUserDirected);
    }

    public class BluetoothDeviceViewHolder extends RecyclerView.ViewHolder {
        BluetoothDeviceWrapp bluetoothDeviceWrapper;

        AppCompatTextView bluetoothSerialNumber;
        AppCompatTextView terminalText;
        AppCompatImageView terminalImage;
        View container;

        public BluetoothDeviceViewHolder(View itemView) {
            super(itemView);
            bluetoothSerialNumber = itemView.findViewById(R.id.bluetooth_devices_vh_number);
            container = itemView.findViewById(R.id.bluetooth_devices_vh_container);
            terminalText = itemView.findViewById(R.id.bluetooth_devices_vh_terminal);
            terminalImage = itemView.findViewById(R.id.bluetooth_devices_vh_terminal_image);
            // The listener is set once per holder but reads bluetoothDeviceWrapper when clicked,
            // so a recycled holder reports the device it most recently bound.
            container.setOnClickListener(v -> {
                if (adapterInterface != null) adapterInterface.onContainerClick(bluetoothDeviceWrapper);
            });
        }

        public void bind(BluetoothDeviceWrapp bluetoothDeviceWrapper) {
            this.bluetoothDeviceWrapper = bluetoothDeviceWrapper;
            bluetoothSerialNumber.setText(bluetoothDeviceWrapper.getTerminalNumber());
        }

        /**
         * The terminal image, not the whole row, is the view the tutorial highlights.
         */
        public View getViewTutorial(){
            return terminalImage;
        }
    }

    public interface AdapterInterface {
        void onContainerClick(BluetoothDeviceWrapp clickedBluetoothDevice);
    }
}
