package com.privevia.utils.callbacks

/** A request's result: callers override what they handle, and may call the base versions, which do nothing. */
open class CallbackV2<T> {
    open fun onResponse(dataResponse: T) {}
    open fun onError(codeError: Int?, stringError: String?, exceptionError: Throwable?) {}
}
