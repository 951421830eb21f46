/*
 * Carries a token and its expiry value from JSON, defaulting to an empty string and 0 when either
 * field is missing.
 */
package es.dalrelio.android.data.network.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokenResponse(
    @Expose
    @SerializedName(value = "token")
    val token: String = "",
    @Expose
    @SerializedName(value = "tokenexp")
    val tokenExp: Long = 0
)
