/*
 * Callbacks a fragment uses to switch its host between three display modes.
 */
package es.dalrelio.android.v2.view.features.register

interface CreateAccountActivityFragmentConnector {
    fun completeMode()
    fun validMode()
    fun emptyMode()
}
