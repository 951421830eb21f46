package es.dalrelio.android.helpers

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only letters, digits and dashes, e.g. "AB-12 c!" becomes "AB-12c".
 */
class AlphaNunericDash : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { Character.isLetterOrDigit(it) || it == '-' }
        return if (kept.length == end - start) null else kept
    }
}
