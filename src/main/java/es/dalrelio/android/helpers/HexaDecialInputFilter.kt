package es.dalrelio.android.helpers

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only hexadecimal digits (0-9, A-F in either case), e.g. "0a:Fg" becomes "0aF".
 */
class HexaDecialInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it in '0'..'9' || it in 'A'..'F' || it in 'a'..'f' }
        return if (kept.length == end - start) null else kept
    }
}
