/*
 * Holds the id 6 and its interpolated string form, "cpo6".
 */
package es.dalrelio.android

object CpoConstants {
    const val cpoID = 6
    const val stringCpoID = "cpo$cpoID"
}
