/*
 * Gson request body that carries an email, with idsubop defaulting to 6.
 */
package es.dalrelio.android.v2.view.features.user.data

import com.google.gson.annotations.SerializedName

data class PolicyModelRequest(

		@SerializedName("email")
		val email: String,

		@SerializedName("idsubop")
		val idsubop: Int = 6
)
