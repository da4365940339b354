package app.collections

import kotlin.Pair

/**
 * Sized so the default 0.75 load factor is not exceeded, avoiding a rehash. For example, 12
 * entries give a capacity of 16, and 16 * 0.75 = 12.
 */
internal fun mapCapacity(expectedSize: Int): Int {
    if (expectedSize < 3) return expectedSize + 1
    if (expectedSize < (1 shl 30)) return expectedSize + expectedSize / 3
    // At or above 2^30, adding a third would overflow Int.
    return Int.MAX_VALUE // any large value
}

@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()

/**
 * Returns a new read-only map containing only the specified entries.
 *
 * The returned map preserves the entry iteration order of the original array.
 * If any of entries have the same [key], the last one of them stored in the map.
 */
public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
    if (pairs.size > 0) pairs.toMapTo(LinkedHashMap(mapCapacity(pairs.size))) else emptyMap()

/**
 * Entries are put in array order, so a later pair with a duplicate key overwrites the earlier
 * value.
 */
internal fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K,V>>.toMapTo(destination: M): M {
    destination.putAll(this)
    return destination
}

/**
 * Puts all the given [pairs] into this [MutableMap].
 */
public fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>): Unit {
    for ((key, value) in pairs) {
        put(key, value)
    }
}

/**
 * Returns the value for the given [key], looked up through [getValue].
 */
public fun <K, V> Map<K, V>.getWithDefault(key: K): V {
    return getValue(key)
}
