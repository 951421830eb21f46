package com.privevia.utils.validators

/** Tells a card's brand from the leading digits of its number. */
class CreditCardDetector private constructor() {

    enum class CardType { VISA, MASTERCARD, AMEX, UNKNOWN }

    /** Visa starts with 4, American Express with 34 or 37, Mastercard with 51-55 or 2221-2720. */
    fun detectTypeCard(cardNumber: String): CardType = when {
        cardNumber.startsWith("4") -> CardType.VISA
        cardNumber.startsWith("34") || cardNumber.startsWith("37") -> CardType.AMEX
        cardNumber.take(2).toIntOrNull() in 51..55 || cardNumber.take(4).toIntOrNull() in 2221..2720 -> CardType.MASTERCARD
        else -> CardType.UNKNOWN
    }

    companion object {
        private val instance = CreditCardDetector()

        fun getInstance(): CreditCardDetector = instance
    }
}
