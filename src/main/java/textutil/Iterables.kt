@file:JvmName("Iterables")

package textutil

/** The size to give a list built from [items]: their count when known, else 10. */
fun collectionSizeOrDefault(items: Iterable<*>): Int = if (items is Collection<*>) items.size else 10
