/*
 * Holds one string key, exposed as a static field for Java callers.
 */
package es.dalrelio.android.v2.view.features.promotions.exceptions

class CodeAppliedSuccess {
    companion object {
        @JvmStatic
        val KEY = "CodeAppliedSuccess"
    }
}
