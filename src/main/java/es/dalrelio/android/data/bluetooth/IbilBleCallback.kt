/*
 * Defines the events a Bluetooth terminal layer reports to its listener: devices found, keyed by
 * string, adapter on or off, connection state, init check done, command start, delay text and
 * status changes.
 */
package es.dalrelio.android.data.bluetooth

import com.privevia.bluetoothle.wrapers.BluetoothDeviceWrapp

import es.dalrelio.android.view.model.StatusTerminalBluetooth

interface IbilBleCallback {
    fun onDevicesDiscovered(bluetoothDeviceWrapper: Map<String, BluetoothDeviceWrapp>)
    fun onStartSendCommands()
    fun onBluetoothEnabled()
    fun onBluetoothDisabled()
    fun onTerminalInitCheckCompleted()
    fun onDeviceConnected(connected: Boolean)
    fun onDelayDataUpdated(stringValue: String)
    fun onStatusTerminalChange(statusTerminalBluetooth: StatusTerminalBluetooth)
}
