package es.dalrelio.android.data.firebase.v2.model

/**
 * A rate of a CPO; a terminal points at it by idRate.
 */
class RateFirebaseModel {
    var id = 0
    var reservationRate = 0f
}
