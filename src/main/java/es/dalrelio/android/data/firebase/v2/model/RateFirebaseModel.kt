package es.dalrelio.android.data.firebase.v2.model

import java.io.Serializable

/**
 * A rate of a CPO; a terminal points at it by idRate.
 */
class RateFirebaseModel : Serializable {
    var id = 0
    var reservationRate = 0f
    var resumePriceTarif = ""
}
