package es.dalrelio.android.data.firebase.model

/**
 * One entry of the prices list: a title, its lines of text and an image URL.
 */
class PriceDTO {
    var title: String? = ""
    var desc: List<String>? = ArrayList()
    var image: String? = ""
}
