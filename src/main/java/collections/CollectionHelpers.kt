@file:JvmName("CollectionHelpers")

package collections

/** Java forms of the Kotlin collection extensions that the given files call. */
fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)

fun toMutableSet(items: Iterable<*>): MutableSet<Any?> = items.toMutableSet()

fun toSet(items: Iterable<*>): Set<Any?> = items.toSet()

fun first(items: Iterable<*>): Any? = items.first()
