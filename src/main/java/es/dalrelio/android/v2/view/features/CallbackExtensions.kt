/*
 * Wraps plain lambdas into the callback types used by the data layer and by Retrofit, so callers
 * pass a success block and an optional failure block instead of writing anonymous objects.
 */
package es.dalrelio.android.v2.view.features

import com.privevia.utils.callbacks.CallbackV2

import es.dalrelio.android.data.CallbackI

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun <T> newCallbackI(
    success: (T) -> Unit,
    failure: ((Int?, String?, Throwable?) -> Unit)? = null
): CallbackI<T> {
    return object : CallbackI<T> {
        override fun onResponse(dataResponse: T) {
            success(dataResponse)
        }

        override fun onError(codeError: Int, stringError: String?, e: Throwable?) {
            // With no failure lambda, errors are silently ignored.
            failure?.invoke(codeError, stringError, e)
        }
    }
}

fun <T> newCallbackV2(
    success: (T) -> Unit,
    failure: ((Int?, String?, Throwable?) -> Unit)? = null
): CallbackV2<T> {
    return object : CallbackV2<T>() {
        override fun onResponse(dataResponse: T) {
            success(dataResponse)
        }

        override fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {
            failure?.invoke(codeError, stringError, exceptionError)
            // Runs after the caller's handler, so the base class error handling still happens.
            super.onError(codeError, stringError, exceptionError)
        }
    }
}

/**
 * Enqueues the call at once. Retrofit sends non-2xx HTTP responses to success as well, so only
 * transport failures reach failure.
 */
fun <T> Call<T>.newCallback(
    success: (Response<T>) -> Unit,
    failure: ((Throwable?) -> Unit)? = null
) {
    this.enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            failure?.invoke(t)
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            success(response)
        }
    })
}
