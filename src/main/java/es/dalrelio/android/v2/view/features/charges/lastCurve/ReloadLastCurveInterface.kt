/*
 * Declares one callback that asks its implementer to reload the last curve.
 */
package es.dalrelio.android.v2.view.features.charges.lastCurve

interface ReloadLastCurveInterface {
    fun reloadLastCurve()
}
