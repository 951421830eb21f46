package es.dalrelio.android.helpers

import retrofit2.Call
import retrofit2.Callback

/**
 * A Retrofit callback. The type argument may be the nullable form of the call's body type.
 */
interface CallbackCustom<T> : Callback<T>

/**
 * Enqueues the call with the callback; with a null callback no request is made.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Call<T>.queueExtension(callback: CallbackCustom<in T>?) {
    callback?.let { enqueue(it as Callback<T>) }
}
