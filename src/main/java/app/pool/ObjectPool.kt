/*
 * Keeps up to maxSize reusable instances in a fixed array used as a stack: release pushes at index
 * size, and acquire pops from size - 1 and nulls that slot, so the last instance released is the
 * first one returned.
 */
package app.pool

open class ObjectPool<T : Any>(maxSize: Int = 256) {
    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
    }

    @JvmField
    val items: Array<Any?> = arrayOfNulls(maxSize)

    @JvmField
    var size: Int = 0

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        val curSize = size
        if (curSize > 0) {
            val lastPos = curSize - 1
            val toReturn = items[lastPos] as T
            items[lastPos] = null
            size--
            return toReturn
        }
        return null
    }

    open fun release(instance: T) {
        val curSize = size

        // A full pool silently drops the instance.
        if (curSize < items.size) {
            items[curSize] = instance
            size++
        }
    }

    // Same as release, but refuses an instance that is already pooled
    open fun releaseUnique(instance: T): Boolean {
        val curSize = size
        // Identity scan of the pooled slots; a duplicate throws rather than returning false, which
        // only means the pool is full.
        for (i in 0 until curSize) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        val curSizeCheck = size
        return if (curSizeCheck < items.size) {
            items[curSizeCheck] = instance
            size++
            true
        } else {
            false
        }
    }
}
