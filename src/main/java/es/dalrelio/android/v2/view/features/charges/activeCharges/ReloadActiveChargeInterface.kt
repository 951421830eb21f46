/*
 * Declares a single callback that asks the implementer to reload the active charge.
 */
package es.dalrelio.android.v2.view.features.charges.activeCharges

interface ReloadActiveChargeInterface {

    fun reloadActiveCharge()
}
