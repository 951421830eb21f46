package es.dalrelio.android.helpers

/**
 * Spanish CIF: organisation letter, seven digits and a control character computed from them.
 */
object CIFValidator {

    fun isvalido(cif: String): Boolean {
        val value = cif.uppercase()
        if (!Regex("[ABCDEFGHJNPQRSUVW][0-9]{7}[0-9A-J]").matches(value)) return false
        // Digits in odd places count doubled (as the sum of the two figures), the others as they are
        var sum = 0
        for (i in 1..7) {
            val digit = value[i] - '0'
            sum += if (i % 2 == 0) digit else digit * 2 / 10 + digit * 2 % 10
        }
        val control = (10 - sum % 10) % 10
        val letter = "JABCDEFGHI"[control]
        // P, Q, R, S, N and W take the letter form, A, B, E and H the digit, the rest either
        return when (value[0]) {
            in "PQRSNW" -> value[8] == letter
            in "ABEH" -> value[8] == '0' + control
            else -> value[8] == letter || value[8] == '0' + control
        }
    }
}
