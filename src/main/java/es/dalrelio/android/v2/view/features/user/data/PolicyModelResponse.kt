/*
 * Gson response body that maps the aceptada field to isAccept.
 */
package es.dalrelio.android.v2.view.features.user.data

import com.google.gson.annotations.SerializedName

data class PolicyModelResponse(

		@SerializedName("aceptada")
		val isAccept: Boolean
)
