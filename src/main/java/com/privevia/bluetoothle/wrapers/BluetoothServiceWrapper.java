package com.privevia.bluetoothle.wrapers;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.BluetoothCharacteristicsContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * A discovered GATT service with a wrapper for each of its characteristics, keyed by UUID.
 */
public class BluetoothServiceWrapper {
    private final String serviceName;
    private final Map<String, BluetoothCharacteristicWrapper> characteristics = new HashMap<>();

    /**
     * Characteristics found in the definitions get their defined name.
     */
    public BluetoothServiceWrapper(BluetoothGattService service, String serviceName, Map<String, BluetoothCharacteristicsContainer> definitions) {
        this.serviceName = serviceName;
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            String uuid = characteristic.getUuid().toString();
            BluetoothCharacteristicsContainer definition = definitions.get(uuid);
            characteristics.put(uuid, new BluetoothCharacteristicWrapper(characteristic, definition == null ? null : definition.getName()));
        }
    }

    /**
     * Null when the service has no such characteristic.
     */
    public BluetoothCharacteristicWrapper getCharacteristicByUUID(String uuid) {
        return characteristics.get(uuid);
    }
}
