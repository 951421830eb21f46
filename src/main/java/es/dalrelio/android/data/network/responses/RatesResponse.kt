/*
 * Holds the reservation rate read from JSON, which stays 0.0 when absent and can only be set
 * inside the class or by Gson reflection.
 */
package es.dalrelio.android.data.network.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatesResponse {
    @SerializedName(value = "tarifaReserva")
    @Expose
    var rateResevation : Float = 0.0f
        private set
}
