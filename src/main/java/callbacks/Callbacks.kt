/*
 * Single-method interfaces, usable as Kotlin lambdas, through which file operations report back.
 */
package callbacks



/** Told of a failed file operation. */
fun interface Action {
    fun run(error: Throwable)
}

/** Told of a finished file operation, with the number of files it handled. */
fun interface ValueCallback {
    fun onValue(value: Any?)
}
