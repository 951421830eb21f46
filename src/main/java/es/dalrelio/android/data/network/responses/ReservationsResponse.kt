/*
 * Holds the user's reservations list, which starts empty rather than null.
 */
package es.dalrelio.android.data.network.responses

import es.dalrelio.android.data.serializeObjects.Reservation

class ReservationsResponse {
    var reservations: List<Reservation> = ArrayList()
}
