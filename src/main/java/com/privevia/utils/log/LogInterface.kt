/*
 * A debug log sink; LogStatic.logInterface holds one and callers write through it.
 */
package com.privevia.utils.log

interface LogInterface {
    fun d(tag: String, msg: String)
}
