/*
 * View callback through which the presenter delivers the reservations list, or null.
 */
package es.dalrelio.android.v2.view.features.reserves

import com.privevia.mvp.v4.BaseContractV4
import es.dalrelio.android.data.serializeObjects.Reservation

interface ReservesContract : BaseContractV4{

    fun onReservationsReady(reservations: List<Reservation>?)

}
