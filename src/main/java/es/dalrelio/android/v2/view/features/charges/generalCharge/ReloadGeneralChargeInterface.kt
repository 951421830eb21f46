/*
 * Declares a single callback, reloadGeneralCharge, for implementing classes to provide.
 */
package es.dalrelio.android.v2.view.features.charges.generalCharge

interface ReloadGeneralChargeInterface {
    fun reloadGeneralCharge()
}
