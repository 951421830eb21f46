/*
 * A sink for crash reports and prioritised log lines; LogStaticV2 holds one, and it may be null.
 */
package com.privevia.utils.log

interface LogInterfaceV2 {
    fun crashError(message: String?, exception: Throwable?)
    fun log(priority: Int, tag: String, msg: String)
}
