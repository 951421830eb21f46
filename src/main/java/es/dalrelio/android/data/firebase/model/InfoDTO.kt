/*
 * Serializable contact and address record; every field defaults to an empty string, which also
 * gives a no-argument constructor.
 */
package es.dalrelio.android.data.firebase.model

import java.io.Serializable

data class InfoDTO(
    var city: String = "",
    var country: String = "",
    var email: String = "",
    var phoneService: String = "",
    var postalCode: String = "",
    var region: String = "",
    var street: String = "",
    var webSite: String = ""
) : Serializable {

    fun getAddress(): String {
        // Street goes on its own line; empty fields still leave their spaces and comma.
        return "$street\n$postalCode $city , $region"
    }
}
