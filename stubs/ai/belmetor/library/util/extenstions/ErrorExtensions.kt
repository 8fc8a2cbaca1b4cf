// Stand-in for the core SDK's utilities (the core SDK can't be had): error messages and reporting.
package ai.belmetor.library.util.extenstions

import ai.belmetor.library.core.InstabugCore
import ai.belmetor.library.util.BelmetorSDKLogger

/** The message followed by the error's class and message. */
fun String.constructErrorMessage(throwable: Throwable) = "$this: ${throwable.javaClass.simpleName}(${throwable.message})"

/** Gives the value; a failure is logged under [tag], reported to the core, and gives null. */
fun <T> Result<T>.runOrLogAndReport(message: String, tag: String): T? = onFailure {
    val errorMessage = message.constructErrorMessage(it)
    BelmetorSDKLogger.e(tag, errorMessage, it)
    InstabugCore.reportError(it, errorMessage)
}.getOrNull()
