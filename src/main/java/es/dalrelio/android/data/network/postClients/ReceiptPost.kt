/*
 * Holds a start and an end value; both begin non-null even though their types allow null.
 */
package es.dalrelio.android.data.network.postClients

class ReceiptPost {
    var fechaInicio: Long? = 0L
    var fechaFin: Long? = 9999999999999L
}
