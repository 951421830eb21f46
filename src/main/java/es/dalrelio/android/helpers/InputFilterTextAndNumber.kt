/*
 * Input filter that keeps letters, digits and space characters and drops everything else. It works
 * like the letters-only filter: an editable SpannableStringBuilder source is edited in place, and
 * any other source is rebuilt as a new string.
 */
package es.dalrelio.android.helpers

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class InputFilterTextAndNumber:InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source is SpannableStringBuilder) {
            // Runs from end - 1 down to start because a deletion shifts only later indices; e.g.
            // "a-1" keeps 1, deletes - to give "a1", then keeps a.
            for (i in end - 1 downTo start) {
                val currentChar = source[i]
                if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)) {
                    source.delete(i, i + 1)
                }
            }
            return source
        } else {
            // A null source gives an empty string, and only the start until end range is kept;
            // tabs and line breaks fail both checks and are dropped.
            val filteredStringBuilder = StringBuilder()
            if (source != null) {
                for (i in start until end) {
                    val currentChar = source[i]
                    // Si el carácter es una letra, un dígito o un espacio, se agrega al StringBuilder filtrado
                    if (Character.isLetterOrDigit(currentChar) || Character.isSpaceChar(currentChar)) {
                        filteredStringBuilder.append(currentChar)
                    }
                }
            }
            return filteredStringBuilder.toString()
        }
    }
}
