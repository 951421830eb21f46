/*
 * Serves as a user payload in both directions: Gson reads and writes its nullable fields under the
 * JSON names in the annotations, and the companion map builds one from a UserExtended before it is
 * sent. Most fields are copied straight across, while a few are derived, converted or copied only
 * under a condition.
 */
package es.dalrelio.android.data.network.responses

import com.google.gson.annotations.SerializedName

import es.dalrelio.android.data.serializeObjects.UserExtended
import es.dalrelio.android.storage.Constants

import java.io.Serializable

class UserExtendedRequestResponse : Serializable {

    @SerializedName(value = "nombre")
    var name: String? = null

    @SerializedName(value = "apellido1")
    var surname: String? = null

    @SerializedName(value = "apellido2")
    var suername2: String? = null

    @SerializedName(value = "fechaNacimiento")
    var bornDate: String? = null

    @SerializedName(value = "genero")
    var sex: String? = null

    @SerializedName(value = "cp")
    var postalCode: String? = null

    @SerializedName(value = "email")
    var email: String? = null

    @SerializedName(value = "telefono1")
    var phone1: String? = null

    @SerializedName(value = "telefono2")
    var phone2: String? = null

    @SerializedName(value = "pais")
    var country: String? = null

    @SerializedName(value = "idMunicipio")
    var idMunicipio: Int? = null

    @SerializedName(value = "idProvincia")
    var idProvincia: Int? = null

    @SerializedName(value = "idCa")
    var comunidadAutonoma: Int? = null

    @SerializedName(value = "distancia")
    var idDistance: Int? = null


    @SerializedName(value = "direccion")
    var address: String? = null


    /**
     * map never sets the password, so it stays null in mapped requests.
     */
    @SerializedName(value = "password")
    var password: String? = null

    @SerializedName(value = "tipoUsuario")
    var typeUser: Int = 0

    @SerializedName(value = "nif")
    var nif: String? = null

    /**
     * Starts at 6 in every new instance, and map never changes it, so mapped requests carry 6
     * here.
     */
    @SerializedName(value = "idsubop")
    var idsuboperator: Int? = 6

    @SerializedName(value = "idVehiculo")
    var idVehicle: Int? = null

    companion object {
        /**
         * Creates a fresh request and fills it field by field from userExtended, so any field
         * without a counterpart keeps its default.
         */
        fun map(userExtended: UserExtended): UserExtendedRequestResponse {
            val requestExtra = UserExtendedRequestResponse()

            val isCompany = userExtended.isCompany
            // The boolean isCompany becomes the numeric user type through the two Constants
            // values.
            requestExtra.typeUser = if (isCompany) Constants.IS_COMPANY else Constants.IS_USER
            requestExtra.address = userExtended.address
            // Distance and vehicle are set only when the source objects are present; otherwise
            // they stay null.
            userExtended.userDistance?.let { carKilometerRangeDTO ->
                requestExtra.idDistance = carKilometerRangeDTO.codeRange
            }
            userExtended.userCar?.let { carDTO ->
                requestExtra.idVehicle = carDTO.number.toInt()
            }
            requestExtra.postalCode = userExtended.postalCode
            requestExtra.suername2 = userExtended.suername2
            requestExtra.surname = userExtended.surname
            // A null or blank NIF, such as "  ", leaves nif null instead of sending an empty
            // value.
            if (userExtended.nif != null && userExtended.nif!!.isNotBlank()) {
                requestExtra.nif = userExtended.nif
            }
            requestExtra.email = userExtended.email
            requestExtra.bornDate = userExtended.bornDate
            requestExtra.name = userExtended.name
            requestExtra.idMunicipio = userExtended.idMunicipio
            requestExtra.idProvincia = userExtended.idProvincia
            requestExtra.comunidadAutonoma = userExtended.comunidadAutonoma
            requestExtra.phone1 = userExtended.phone1
            requestExtra.phone2 = userExtended.phone2
            requestExtra.sex = userExtended.sex
            // Only the country's iso2 code is sent, and a missing country yields null.
            requestExtra.country = userExtended.country?.iso2
            return requestExtra
        }
    }
}
