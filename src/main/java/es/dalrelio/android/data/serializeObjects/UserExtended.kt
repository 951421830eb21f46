/*
 * Builds a serializable user profile from a network response by copying its plain fields, then
 * resolving its vehicle, country and distance range by matching the response's ids against
 * reference data passed in by the caller. Each lookup runs only when its id is present, and a
 * lookup that finds no match leaves the field at its constructor default.
 */
package es.dalrelio.android.data.serializeObjects

import es.dalrelio.android.data.firebase.model.CarDTO
import es.dalrelio.android.data.firebase.model.CarKilometerRangeDTO
import es.dalrelio.android.data.firebase.model.CompaniesCarDTO
import es.dalrelio.android.data.firebase.model.CountryDTO
import es.dalrelio.android.data.network.responses.UserExtendedRequestResponse
import es.dalrelio.android.storage.Constants
import java.io.Serializable

/**
 * Every property is mutable and has a default, so map can start from an empty instance and fill in
 * the fields one by one.
 */
data class UserExtended (
    var isCompany: Boolean = false,
    var name: String? = "",
    var surname: String? = "",
    var suername2: String? = "",
    var email: String? = "",
    var nif: String? = "",
    var country: CountryDTO? = CountryDTO(),
    var address: String? = "",
    var postalCode: String? = "",
    var userCar:  CarDTO? = null,
    var userDistance: CarKilometerRangeDTO? = null,
    var sex: String? = "",
    var bornDate: String? = null,
    var comunidadAutonoma: Int? = 0,
    var idProvincia: Int? = null,
    var idMunicipio: Int? = null,
    var phone1: String? = null,
    var phone2: String? = null
) : Serializable {
    companion object{
        fun map(userExtendedRequestResponse: UserExtendedRequestResponse,
                kilometerRangeDTOTreeMap: List<CarKilometerRangeDTO>,
                countryDTOS: List<CountryDTO>,
                companiesCar: CompaniesCarDTO
        ): UserExtended {
            val user= UserExtended()
            user.email  = userExtendedRequestResponse.email
            user.name   = userExtendedRequestResponse.name
            user.surname = userExtendedRequestResponse.surname
            user.suername2 = userExtendedRequestResponse.suername2
            user.address= userExtendedRequestResponse.address
            // A null nif becomes an empty string, while the other copied fields keep any nulls as
            // they arrive.
            user.nif    =userExtendedRequestResponse.nif ?: ""
            user.sex     = userExtendedRequestResponse.sex
            user.bornDate   = userExtendedRequestResponse.bornDate
            user.comunidadAutonoma = userExtendedRequestResponse.comunidadAutonoma
            user.idProvincia = userExtendedRequestResponse.idProvincia
            user.idMunicipio = userExtendedRequestResponse.idMunicipio
            user.phone1     = userExtendedRequestResponse.phone1
            user.phone2     = userExtendedRequestResponse.phone2
            // Any typeUser other than Constants.IS_USER marks the profile as a company.
            user.isCompany = userExtendedRequestResponse.typeUser != Constants.IS_USER
            user.postalCode = userExtendedRequestResponse.postalCode


            // BUSCAMOS EL COCHE QUE TIENE EL USUARIO
            if(userExtendedRequestResponse.idVehicle != null)
            {
                for (companyCar in companiesCar.companyCarDTOHashMap.values)
                {
                    for (car in companyCar.carDTOHashMap.values)
                    {
                        // The vehicle id is turned into text and compared to car.number ignoring
                        // case, so a vehicle id of 42 matches a car numbered "42".
                        if(car.number.equals(userExtendedRequestResponse.idVehicle.toString() , true))
                        {
                            user.userCar = car
                            // This break leaves only the inner loop, so the remaining companies
                            // are still scanned and a later match replaces this car.
                            break
                        }
                    }
                }
            }

            // BUSCAMOS EL PAIS
            if(userExtendedRequestResponse.country != null) {
                for (pais in countryDTOS) {
                    // With no break, the last country whose iso2 matches ignoring case wins, and
                    // if none matches, the default CountryDTO() stays.
                    if(pais.iso2.equals(userExtendedRequestResponse.country, true)) {
                        user.country = pais
                    }
                }
            }

            // BUSCAMOS LA KILOMETRICA
            if(userExtendedRequestResponse.idDistance != null) {
                for (kilometerRangeDTO in kilometerRangeDTOTreeMap) {
                    // The first range whose codeRange equals idDistance is kept, and userDistance
                    // stays null if none matches.
                    if (kilometerRangeDTO.codeRange == userExtendedRequestResponse.idDistance) {
                        user.userDistance = kilometerRangeDTO
                        break
                    }
                }
            }
            return user
        }
    }
}
