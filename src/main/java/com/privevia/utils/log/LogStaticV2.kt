package com.privevia.utils.log

/** Crash and priority logging, set by IbilApp at start. */
object LogStaticV2 {
    var logInterfaceV2: LogInterfaceV2? = null
}
