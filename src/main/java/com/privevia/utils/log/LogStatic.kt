package com.privevia.utils.log

/** The app's debug log: IbilApp sets [logInterface] at start; Java code calls LogStatic.logInterface.d(tag, msg). */
object LogStatic {
    @JvmField
    var logInterface: LogInterface = object : LogInterface {
        override fun d(tag: String, msg: String) {
            android.util.Log.d(tag, msg)
        }
    }
}
