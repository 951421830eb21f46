/*
 * Builds the body of an issue report: a user id, title, category, description and up to three
 * Base64 photos, each paired with a generated name. The fields are private and can only be set
 * through the setters, and Gson writes them under the JSON keys on each field. Setting a photo
 * also stamps its name, so the photos can be set in any order.
 */
package es.dalrelio.android.data.network.postClients

import com.google.gson.annotations.SerializedName

import es.dalrelio.android.helpers.Utils

class IssuePost {
    @SerializedName("uid")
    private lateinit var uid: String

    @SerializedName("titulo")
    private lateinit var titulo: String

    @SerializedName("categoria")
    private lateinit var categoria: String

    @SerializedName("descripcion")
    private var description: String = ""

    @SerializedName("foto1")
    private var base64photo1: String? = null

    @SerializedName("foto2")
    private var base64photo2: String? = null

    @SerializedName("foto3")
    private var base64photo3: String? = null

    @SerializedName("nombrefoto1")
    private var namePhoto1: String? = null

    @SerializedName("nombrefoto2")
    private var namePhoto2: String? = null

    @SerializedName("nombrefoto3")
    private var namePhoto3: String? = null

    fun setTitle(titulo: String) {
        this.titulo = titulo
    }

    fun setCategory(categoria: String) {
        this.categoria = categoria
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    // A null description keeps the current value
    fun setDescription(description: String?) {
        if (description != null) {
            this.description = description
        }
    }

    // Each photo gets a generated file name once it is set
    fun setBase64photo1(base64photo1: String?) {
        this.base64photo1 = base64photo1
        // Passing null clears the photo but leaves any earlier name in place.
        if (base64photo1 != null) {
            namePhoto1 = Utils.createImageName("foto1")
        }
    }

    fun setBase64photo2(base64photo2: String?) {
        this.base64photo2 = base64photo2
        if (base64photo2 != null) {
            namePhoto2 = Utils.createImageName("foto2")
        }
    }

    fun setBase64photo3(base64photo3: String?) {
        this.base64photo3 = base64photo3
        if (base64photo3 != null) {
            namePhoto3 = Utils.createImageName("foto3")
        }
    }

}
