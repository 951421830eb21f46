/*
 * Loads the current user's reservations for the contract view. With a connection it shows loading
 * and calls the repository. On success it hides loading and passes the data on, sorted ascending
 * by fechaReservaDesde. On error it passes null. Without a connection it passes the user's stored
 * reservations unsorted and shows no loading.
 */
package es.dalrelio.android.v2.view.features.reserves

import es.dalrelio.android.data.network.repositories.ReservationRepository
import es.dalrelio.android.data.serializeObjects.Reservation
import es.dalrelio.android.helpers.InternetHelperV2
import es.dalrelio.android.helpers.UserHelper
import es.dalrelio.android.v2.IbilBasePresenter
import es.dalrelio.android.v2.view.features.newCallbackI

class ReservesPresenter(contract: ReservesContract,
                      private val reservationRepository: ReservationRepository ) : IbilBasePresenter<ReservesContract>(contract){

    /**
     * Intentionally empty; loading starts when the activity calls getReservations from onCreate.
     */
    override fun onViewReady() {

    }

    fun getReservations(){
        if (InternetHelperV2.checkInternet(getViewContract()?.context, false)) {

            getViewContract()?.loading(true)
            // On error the loading indicator is cleared and the view gets onReservationsReady
            // with null.
            reservationRepository.getReservationForUser(newCallbackI<List<Reservation>>({ data ->

                getViewContract()?.loading(false)

                // sortedBy returns a new list and keeps the repository's list untouched; null data
                // stays null, so the view shows the error dialog.
                getViewContract()?.onReservationsReady(data?.sortedBy { it.fechaReservaDesde })
            }, { code, errorMessage, throwable ->
                getViewContract()?.loading(false)
                getViewContract()?.onReservationsReady(null)


            }))
        } else{
            // Offline: fall back to the reservations stored with the user
            val user = UserHelper.getUser()

            // Requires a stored user, because !! throws when UserHelper.getUser returns null.
            getViewContract()?.onReservationsReady(user!!.reservations)
        }
    }

}
