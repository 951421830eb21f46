package es.dalrelio.android.helpers

/**
 * Company VAT numbers: a Spanish one is the company's CIF, with or without the "ES" prefix.
 * Numbers of other countries are not checked.
 */
object VATValidator {

    fun getInstance() = this

    fun validateVAT(country: String?, vat: String): Boolean =
        !country.equals("es", true) || CIFValidator.isvalido(vat.uppercase().removePrefix("ES"))
}
