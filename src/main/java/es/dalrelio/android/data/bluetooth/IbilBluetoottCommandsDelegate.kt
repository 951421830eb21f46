/*
 * Builds a Bluetooth LE device profile and turns each terminal action into a batch of
 * characteristic operations on IbilBluetoothManager's shared queue. buildDeviceConfiguration
 * registers services and characteristics by UUID with the library builder. The other methods look
 * up the same UUIDs through the manager's containers. Every command method clears the queue first,
 * so only the most recent call's batch is pending. Each entry is a wrapper that either has a value
 * set for a write or has its isRead or isNotify flag set.
 */
package es.dalrelio.android.data.bluetooth

import android.content.Context

import com.privevia.bluetoothle.BluetoothManagerFactory
import com.privevia.bluetoothle.BluetoothNotSupportedException
import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.BluetoothCharacteristicsContainer
import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.FormatValueType.FORMAT_STRING
import com.privevia.bluetoothle.wrapers.BluetoothCharacteristicWrapper.FormatValueType.FORMAT_UINT8

import es.dalrelio.android.helpers.TimeHelper
import es.dalrelio.android.view.features.bluetooth.BluetoothHelper

/**
 * Holds only the context and manager it was built with and keeps no state of its own, so every
 * effect lands on the manager's queue and the wrappers it returns.
 */
class IbilBluetoottCommandsDelegate(val context: Context,
                                    val ibilBluetoothManager: IbilBluetoothManager) {

    /**
     * Declares the whole profile in one builder chain. Devices are searched for by a service UUID
     * and three services are named. Each characteristic gets its UUID, a value format (string or
     * unsigned 8-bit) and a label, and build then receives the context and the manager.
     */
    fun buildDeviceConfiguration() {
        // Failures are only printed and the method returns normally, so a caller cannot tell
        // whether the profile was built.
        try {
            BluetoothManagerFactory.BUILDER()
                    .setServiceFilterToSearchDevice("df1ceec0-9a73-11e5-b420-0002a5d5c51b")
                    .addServiceToDefine("97f934e0-9852-11e5-887e-0002a5d5c51b", "Basic Device Configuration")
                    .addServiceToDefine("0000180a-0000-1000-8000-00805f9b34fb", "Device Information")
                    .addServiceToDefine("df1ceec0-9a73-11e5-b420-0002a5d5c51b", "Advance Device Configuration")
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("00002a26-0000-1000-8000-00805f9b34fb", FORMAT_STRING, "Firmware"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("79199190-dbdc-11e6-bf26-cec0c932ce01", FORMAT_UINT8, "Key"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("2301a9e0-99da-11e5-ac08-0002a5d5c51b", FORMAT_UINT8, "DT CONROL"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("48860b60-99db-11e5-ae84-0002a5d5c51b", FORMAT_UINT8, "DT DATA"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("99210860-99d9-11e5-863f-0002a5d5c51b", FORMAT_STRING, "General - Language"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("2910917f-987c-411e-aed5-d2c37ad73920", FORMAT_STRING, "Card UID - idtag"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("c81dbb00-9852-11e5-8b31-0002a5d5c51b", FORMAT_STRING, "Inmediate charging flag"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("ec0add08-c796-11e6-9d9d-cec0c932ce01", FORMAT_STRING, "Inmediate stopping flag"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("827210c0-99d7-11e5-80dd-0002a5d5c51b", FORMAT_STRING, "Postponed Charging - Enable"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("590c4bd9-b5e2-4a1a-867e-0002a5d5c51b", FORMAT_STRING, "Postponed Charging - Mode"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("a4ae2fa0-99d9-11e5-ac22-0002a5d5c51b", FORMAT_STRING, "Postponed Charging - Start Time in progress"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("dee4f240-99d8-11e5-a1f2-0002a5d5c51b", FORMAT_STRING, "Postponed Charging-Start Time"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("ae26cec0-99d9-11e5-82cd-0002a5d5c51b", FORMAT_STRING, "Postponed Charging-Stop Time"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("b811dec0-99d9-11e5-9541-0002a5d5c51b", FORMAT_STRING, "Save configuration"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("c33a50c0-99d9-11e5-bab5-0002a5d5c51b", FORMAT_STRING, "Apply configuration"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("124daddc-c79d-11e6-9d9d-cec0c932ce01", FORMAT_STRING, "Set Local Time"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("c8b7d0d0-47ac-11e8-842f-0ed5f89f718b", FORMAT_STRING, "HeartBeat"))
                    .addCharacteristicsToDefine(BluetoothCharacteristicsContainer("f7c97b32-b294-11e8-96f8-529269fb1459", FORMAT_STRING, "Delay Confirmation"))
                    .build(context, ibilBluetoothManager)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: BluetoothNotSupportedException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    /**
     * Queues the start-up batch in this order: the key write, a firmware read, a start time read,
     * a local time write, notifications on the data characteristic and finally a write of "1" to
     * the control characteristic.
     */
    fun initProcess(initCardId: String) {
        // Dropping whatever an earlier command left queued keeps this batch alone in the queue.
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        val key = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("79199190-dbdc-11e6-bf26-cec0c932ce01")
        // initCardId is written to the key characteristic as given, with no check for empty input.
        key.stringValue = initCardId
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(key)

        // The firmware wrapper comes from basicConfiguration, while the other basic entries come
        // from basicDeviceConfig, so the two containers are looked up separately.
        val firmware = ibilBluetoothManager.basicConfiguration.getCharacteristicByUUID("00002a26-0000-1000-8000-00805f9b34fb")
        // Setting isRead marks the entry as a read rather than a write; the start time entry below
        // uses the same flag.
        firmware.isRead = true
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicConfiguration.getCharacteristicByUUID("00002a26-0000-1000-8000-00805f9b34fb"))

        // Seconds from TimeHelper are sent as decimal text, so 1700000000 becomes "1700000000".
        val currentTime = TimeHelper.getCurrentSecondsWithUTC()

        val startTime = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b")
        startTime.isRead = true
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b"))

        val localTime = ibilBluetoothManager.advanceConfiguration.getCharacteristicByUUID("124daddc-c79d-11e6-9d9d-cec0c932ce01")
        localTime.stringValue = currentTime.toString()
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.advanceConfiguration.getCharacteristicByUUID("124daddc-c79d-11e6-9d9d-cec0c932ce01"))

        val dtData = ibilBluetoothManager.dataTransfer.getCharacteristicByUUID("48860b60-99db-11e5-ae84-0002a5d5c51b")
        // isNotify asks for notifications on the data characteristic. It is queued ahead of the
        // control write, so in queue order the subscription comes before the terminal is sent "1".
        dtData.isNotify = true
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.dataTransfer.getCharacteristicByUUID("48860b60-99db-11e5-ae84-0002a5d5c51b"))

        val controlData = ibilBluetoothManager.dataTransfer.getCharacteristicByUUID("2301a9e0-99da-11e5-ac08-0002a5d5c51b")
        controlData.stringValue = "1"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.dataTransfer.getCharacteristicByUUID("2301a9e0-99da-11e5-ac08-0002a5d5c51b"))
    }

    /**
     * Queues three writes: the stored card id, a start time of "0" and "1" on the characteristic
     * labelled Delay Confirmation. The zero start time is the only difference from
     * startChargingDelay.
     */
    fun startCharging() {
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        //CardId
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()
        // The card id comes from BluetoothHelper.getIdCard() rather than a parameter, so whatever
        // it returns at call time is sent.
        val cardId = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("2910917f-987c-411e-aed5-d2c37ad73920")
        cardId.stringValue = BluetoothHelper.getIdCard()
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("2910917f-987c-411e-aed5-d2c37ad73920"))

        //Charging Time or delayed Time.
        val delayedTime = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b")
        delayedTime.stringValue = "0"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b"))

        val startCharging = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("f7c97b32-b294-11e8-96f8-529269fb1459")
        startCharging.stringValue = "1"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("f7c97b32-b294-11e8-96f8-529269fb1459"))
    }

    /**
     * Queues the same three writes as startCharging, with the caller's time in place of "0": a
     * time of 3600 is sent as "3600". There is no range check, so a negative value goes out as
     * text with a leading minus sign.
     */
    fun startChargingDelay(time: Long) {
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        //CardId
        val cardId = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("2910917f-987c-411e-aed5-d2c37ad73920")
        cardId.stringValue = BluetoothHelper.getIdCard()
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("2910917f-987c-411e-aed5-d2c37ad73920"))

        //Charging Time or delayed Time.
        val delayedTimeWrapper = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b")
        delayedTimeWrapper.stringValue = time.toString()
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b"))

        val startCharging = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("f7c97b32-b294-11e8-96f8-529269fb1459")
        startCharging.stringValue = "1"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("f7c97b32-b294-11e8-96f8-529269fb1459"))
    }

    /**
     * Writes "1" to the characteristic labelled Inmediate charging flag and nothing else, so no
     * card id or time is resent.
     */
    fun startDelayNow() {
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        val startNow = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("c81dbb00-9852-11e5-8b31-0002a5d5c51b")
        startNow.stringValue = "1"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("c81dbb00-9852-11e5-8b31-0002a5d5c51b"))
    }

    /**
     * Writes "1" to the characteristic labelled Inmediate stopping flag as a batch of one.
     */
    fun stopCharging() {
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        val stop = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("ec0add08-c796-11e6-9d9d-cec0c932ce01")
        stop.stringValue = "1"
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("ec0add08-c796-11e6-9d9d-cec0c932ce01"))
    }

    /**
     * Queues a single read of the start time characteristic, the same UUID that startCharging and
     * startChargingDelay write. The value read is not returned by this method.
     */
    fun readDelayedState() {
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.clear()

        val startTime = ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b")
        startTime.isRead = true
        ibilBluetoothManager.bluetoothCharacteristicWrapperQueue.add(ibilBluetoothManager.basicDeviceConfig.getCharacteristicByUUID("dee4f240-99d8-11e5-a1f2-0002a5d5c51b"))
    }
}
