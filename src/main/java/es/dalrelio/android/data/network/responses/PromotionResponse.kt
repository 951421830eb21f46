/*
 * Wraps the integer result of a promotion-code request and turns it into a PromotionResponseCodes
 * value, so callers branch on enum cases instead of raw numbers.
 */
package es.dalrelio.android.data.network.responses

import com.google.gson.annotations.SerializedName

data class PromotionResponse(
    @SerializedName("resultado")
    val result: Int
){

    /**
     * Codes 0 to 3 map one-to-one, while 4 and any unrecognised value, such as 7, both fall back
     * to NO_VALID_CODE.
     */
    fun getResultCode() : PromotionResponseCodes =
        when(result){
            0 -> PromotionResponseCodes.CORRECT_CODE
            1 -> PromotionResponseCodes.USED_CODE
            2 -> PromotionResponseCodes.EXPIRED_CODE
            3 -> PromotionResponseCodes.ERROR_CODE
            4 -> PromotionResponseCodes.NO_VALID_CODE
            else -> {
                PromotionResponseCodes.NO_VALID_CODE
            }
        }

    enum class PromotionResponseCodes{
        CORRECT_CODE,
        USED_CODE,
        EXPIRED_CODE,
        ERROR_CODE,
        NO_VALID_CODE
    }

}
