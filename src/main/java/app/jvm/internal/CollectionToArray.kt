/*
 * Copies a collection into an object array, either a fresh one or a caller-supplied one reused
 * when it is large enough. Both use size only as a starting length, then walk the iterator,
 * growing or trimming the array when it yields more or fewer elements.
 */
@file:JvmName("CollectionToArray")

package app.jvm.internal

import java.util.Arrays

private val EMPTY: Array<Any?> = emptyArray()

fun toArray(collection: Collection<*>): Array<Any?> {
    val size: Int = collection.size
    // An empty collection shares one zero-length array instead of allocating.
    if (size == 0) return EMPTY

    var es: Array<Any?> = arrayOfNulls<Any>(size)
    val it: Iterator<*> = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var i: Int = 0
    while (it.hasNext()) {
        es[i++] = it.next()
        if (i >= es.size) {
            if (!it.hasNext()) {
                return es
            }

            // grow by half; when that overflows, fall back to the largest allowed size
            var newSize = (i * 3 + 1) ushr 1
            // Example: i = 10 gives (31 ushr 1) = 15; newSize drops to i or below only when i * 3
            // + 1 overflows, and then the cap is used.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            es = Arrays.copyOf(es, newSize)
        }
    }

    // Trims when the iterator yielded fewer elements than the array holds.
    return Arrays.copyOf(es, i)
}

@Suppress("UNCHECKED_CAST")
fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?>? {
    if (array == null) throw NullPointerException()
    var each: Array<Any?> = array
    val size: Int = collection.size
    if (size == 0) {
        // Nulls the first slot to mark where the zero elements end.
        if (each.size > 0) each[0] = null
        return each
    }

    val it: Iterator<*> = collection.iterator()
    if (!it.hasNext()) {
        if (each.size > 0) each[0] = null
        return each
    }

    // A fresh array keeps the runtime component type of the given one.
    var es: Array<Any?> = if (size <= each.size) each else java.lang.reflect.Array.newInstance(each.javaClass.componentType, size) as Array<Any?>
    var i: Int = 0
    while (true) {
        es[i++] = it.next()
        if (i >= es.size) {
            if (!it.hasNext()) {
                return es
            }
            // grow by half; when that overflows, fall back to the largest allowed size
            var newSize: Int = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            es = Arrays.copyOf(es, newSize)
        } else {
            if (!it.hasNext()) {
                // In the caller's own array, a null after the last element marks the end; a new
                // array is trimmed to i instead.
                if (es === each) {
                    each[i] = null
                    return each
                }

                each = Arrays.copyOf(es, i)
                return each
            }
        }
    }
}
