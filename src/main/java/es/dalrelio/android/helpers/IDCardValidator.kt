package es.dalrelio.android.helpers

/**
 * Spanish identity documents: DNI/NIF (eight digits and a letter) or NIE (X, Y or Z, seven digits
 * and a letter). Documents of other countries are not checked.
 */
object IDCardValidator {

    fun getInstance() = this

    fun validateIDCARD(country: String?, idCard: String): Boolean {
        if (!country.equals("es", true)) return true
        val value = idCard.uppercase()
        if (!Regex("[XYZ0-9][0-9]{7}[A-Z]").matches(value)) return false
        // An NIE counts as the number with X, Y or Z replaced by 0, 1 or 2
        val prefix = "XYZ".indexOf(value[0])
        val number = (if (prefix >= 0) "$prefix" + value.substring(1, 8) else value.substring(0, 8)).toInt()
        return value[8] == "TRWAGMYFPDXBNJZSQVHLCKE"[number % 23]
    }
}
