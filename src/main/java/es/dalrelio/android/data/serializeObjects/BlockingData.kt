/*
 * Holds an advisory or blocking notice read from JSON. It has active and block flags, separate
 * title and message pairs for the advisory and blocking states, a store value and two button
 * labels.
 */
package es.dalrelio.android.data.serializeObjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so fields missing from the JSON get false or empty strings.
 */
data class BlockingData(
    @SerializedName(value = "active") val active: Boolean? = false,
    @SerializedName(value = "titleAdvise") val titleAdvise: String? ="",
    @SerializedName(value = "messageAdvise") val messageAdvise: String? ="",
    @SerializedName(value = "titleBlock") val titleBlock: String? ="",
    @SerializedName(value = "messageBlock") val messageBlock: String? ="",
    @SerializedName(value = "storeAndroid") val storeAndroid: String? ="",
    @SerializedName(value = "block") val block: Boolean? = false,
    @SerializedName(value = "buttonLeft") val buttonLeft: String? ="",
    @SerializedName(value = "buttonRight") val buttonRight: String? ="",
): Serializable
