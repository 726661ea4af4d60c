@file:JvmName("StringChecks")

package textutil

fun isBlank(text: String): Boolean = text.isBlank()
