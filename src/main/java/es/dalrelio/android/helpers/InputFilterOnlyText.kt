/*
 * Input filter that keeps only letters and space characters in typed or pasted text. An editable
 * SpannableStringBuilder source is stripped in place, and any other source is copied into a new
 * filtered string.
 */
package es.dalrelio.android.helpers

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class InputFilterOnlyText : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source is SpannableStringBuilder) {
            // Walks backwards so that deleting index i only shifts characters already checked;
            // e.g. "a1b" keeps b, deletes 1 to give "ab", then keeps a.
            for (i in end - 1 downTo start) {
                val currentChar = source[i]
                if (!Character.isLetter(currentChar) && !Character.isSpaceChar(currentChar)) {
                    source.delete(i, i + 1)
                }
            }
            return source
        } else {
            // Only characters from start until end are copied, and a null source yields an empty
            // string; isSpaceChar accepts Unicode space separators but not tabs or line breaks.
            val filteredStringBuilder = StringBuilder()
            if (source != null) {
                for (i in start until end) {
                    val currentChar = source[i]
                    // Si el carácter es una letra o un espacio, se agrega al StringBuilder filtrado
                    if (Character.isLetter(currentChar) || Character.isSpaceChar(currentChar)) {
                        filteredStringBuilder.append(currentChar)
                    }
                }
            }
            return filteredStringBuilder.toString()
        }
    }

}
