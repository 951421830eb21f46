/*
 * Declares an empty Throwable subclass with no message or cause.
 */
package es.dalrelio.android.v2.view.features.account.exceptions

class LoginError : Throwable()
