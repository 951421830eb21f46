package com.privevia.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.BluetoothCharacteristicsContainer;

import java.util.HashMap;
import java.util.Map;

public class BluetoothManagerFactory {

    public static Builder BUILDER() {
        return new Builder();
    }

    /**
     * Collects the scan filter and the service and characteristic definitions, then hands them to
     * a manager in build. UUIDs are kept as given (lower case), the form the manager reports them in.
     */
    public static class Builder {
        private String serviceFilter;
        private final Map<String, String> services = new HashMap<>();
        private final Map<String, BluetoothCharacteristicsContainer> characteristics = new HashMap<>();

        /**
         * Only devices advertising this service are found by discovery.
         */
        public Builder setServiceFilterToSearchDevice(String serviceUuid) {
            serviceFilter = serviceUuid;
            return this;
        }

        public Builder addServiceToDefine(String uuid, String name) {
            services.put(uuid, name);
            return this;
        }

        public Builder addCharacteristicsToDefine(BluetoothCharacteristicsContainer characteristicsContainer) {
            characteristics.put(characteristicsContainer.getUuid(), characteristicsContainer);
            return this;
        }

        /**
         * Configures the given manager with the context, the device's adapter and the definitions.
         */
        public BluetoothManagerBase build(Context context, BluetoothManagerBase manager) throws BluetoothNotSupportedException {
            BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter == null || !BluetoothLEHelper.hasBluetoothLEAvailable(context)) {
                throw new BluetoothNotSupportedException();
            }
            manager.context = context;
            manager.bluetoothAdapter = adapter;
            manager.serviceFilter = serviceFilter;
            manager.servicesDefined.putAll(services);
            manager.characteristicsDefined.putAll(characteristics);
            return manager;
        }
    }
}
