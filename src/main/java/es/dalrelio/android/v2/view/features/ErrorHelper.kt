/*
 * Turns the error body of a Retrofit response into an ErrorDTO, using the converter of the main
 * Retrofit instance, and returns null when conversion fails.
 */
package es.dalrelio.android.v2.view.features

import es.dalrelio.android.data.serializeObjects.ErrorDTO
import es.dalrelio.android.helpers.Utils
import es.dalrelio.android.v2.ServiceLocator

import java.io.IOException

import retrofit2.Response

object ErrorHelper {
    fun getErrorDto(response: Response<*>): ErrorDTO? {
        val converter =
            ServiceLocator.retrofit.responseBodyConverter<ErrorDTO>(
                ErrorDTO::class.java,
                arrayOfNulls(0)
            )

        var dto: ErrorDTO? = null

        try {
            // Needs a response that carries an error body, because the non-null assertion throws
            // otherwise.
            dto = converter.convert(response.errorBody()!!)
        } catch (e: IOException) {
            // On an IOException, logs the code and the body, reports the exception, and leaves dto
            // null.
            Utils.logThrowError(response.code().toString() + "")
            Utils.logThrowError(response.errorBody()!!.toString())
            Utils.throwError(e)
        }

        return dto
    }
}
