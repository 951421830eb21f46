package com.privevia.bluetoothle.wrapers;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One GATT characteristic of a connected device, with the operation pending on it (read, write or
 * notify). The same wrapper stands for the characteristic for as long as its services are
 * processed, so the flags stay on it between operations.
 */
public class BluetoothCharacteristicWrapper {
    private final BluetoothGattCharacteristic characteristic;
    private final String characteristicName;
    private boolean read;
    private boolean write;
    private boolean notify;

    public BluetoothCharacteristicWrapper(BluetoothGattCharacteristic characteristic, String characteristicName) {
        this.characteristic = characteristic;
        this.characteristicName = characteristicName;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public String getCharacteristicUUID() {
        return characteristic.getUuid().toString();
    }

    /**
     * The name given in its definition, or null for a characteristic that was not defined.
     */
    public String getCharacteristicName() {
        return characteristicName;
    }

    /**
     * The current value as text, null before anything was read, written or notified.
     */
    public String getStringValue() {
        return characteristic.getStringValue(0);
    }

    /**
     * Sets the value as text and marks the characteristic for writing.
     */
    public void setStringValue(String value) {
        characteristic.setValue(value);
        write = true;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * The value format a characteristic is declared with. Values of both are carried as text.
     */
    public enum FormatValueType {
        FORMAT_STRING,
        FORMAT_UINT8
    }

    /**
     * Definition of a characteristic: its UUID and the name its wrapper carries.
     */
    public static class BluetoothCharacteristicsContainer {
        private final String uuid;
        private final String name;

        public BluetoothCharacteristicsContainer(String uuid, FormatValueType formatValueType, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }
    }
}
