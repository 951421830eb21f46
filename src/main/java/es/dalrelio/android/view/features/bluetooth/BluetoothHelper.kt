/*
 * Saves the card id carried by a result Intent under a single preference key and reads it back, so
 * saveCard must run before cardExist or getIdCard report a card.
 */
package es.dalrelio.android.view.features.bluetooth

import android.content.Intent
import es.dalrelio.android.storage.PreferencesManagerV2
import es.dalrelio.android.view.model.CardsModel

object BluetoothHelper {

    const val CARD_BLUETOOTH_RESULT = 6968
    const val CARD_BLUETOOTH_KEY = "BluetoothKeyResult"

    fun saveCard(data: Intent) {
        // Without this extra, the stored id stays as it was.
        data.getSerializableExtra("IBIL_CARD_KEY")?.let {
            PreferencesManagerV2.setString(CARD_BLUETOOTH_KEY, (it as CardsModel).cardId)
        }
    }

    fun cardExist(): Boolean {
        // A missing or empty value counts as no card.
        return PreferencesManagerV2.getString(CARD_BLUETOOTH_KEY, "")?.isNotEmpty() == true
    }

    fun getIdCard(): String {
        return PreferencesManagerV2.getString(CARD_BLUETOOTH_KEY, "").orEmpty()
    }
}
