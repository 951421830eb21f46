/*
 * Throwable with no message or cause, told apart from others by type alone.
 */
package es.dalrelio.android.v2.view.features.promotions.exceptions

class NeedAddCardError : Throwable()
