/*
 * Copies a collection's elements into an Object array (toArray) or into a caller-supplied typed
 * array (toTypedArray). Both trust size() for the first allocation, trim when the iterator yields
 * fewer elements, and grow by about half when it yields more. An empty result from toArray is
 * always the one shared EMPTY_ARRAY instance.
 */
package app.collections

object CollectionArrays {

    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>( 0)

    @JvmStatic
    fun toArray(coll: Collection<*>): Array<Any?> {
        // A reported size of zero is trusted: the iterator is not consulted and the shared empty
        // array is returned.
        var collSize = coll.size
        if (collSize != 0) {
            val itr = coll.iterator()
            if (!itr.hasNext()) {
                return EMPTY_ARRAY
            } else {
                var eleType = arrayOfNulls<Any>(collSize)

                var result: Array<Any?>
                var ai = 0
                while (true) {
                    // ai counts stored elements and is the next free slot.
                    eleType[ai] = itr.next()
                    ++ai
                    // When the array is full and the iterator is done, it is returned as is with
                    // no copy; the exact-size case ends here.
                    if (ai >= eleType.size) {
                        if (!itr.hasNext()) {
                            result = eleType
                            return result
                        }

                        // The iterator yields more elements than size() reported: grow by about half
                        var newSize = ai * 3 + 1 ushr 1
                        if (newSize <= ai) {
                            if (ai >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        eleType = eleType.copyOf(newSize)
                    } else if (!itr.hasNext()) {
                        // Fewer elements than size() reported: for example size 5 but 3 yielded
                        // gives copyOf(3).
                        result = eleType.copyOf(ai)
                        return result
                    }
                }
            }
        } else {
            return EMPTY_ARRAY
        }
    }

    @JvmStatic
    fun toTypedArray(coll: Collection<*>, eleType: Array<Any?>): Array<Any?> {
        // Shadowed as a var so it can name the array that is finally returned.
        var eleType = eleType
        var collSize = coll.size
        // An empty collection returns the caller's array with a null at index 0, if it has a slot,
        // to mark the end.
        if (collSize == 0) {
            if (eleType.size > 0) {
                eleType[0] = null
            }

            return eleType
        } else {
            val itr = coll.iterator()
            if (!itr.hasNext()) {
                if (eleType.size > 0) {
                    eleType[0] = null
                }

                return eleType
            } else {
                // The caller's array is filled in place when it holds at least size() elements.
                // Otherwise a new array of the same component type and exactly size() length is
                // made by reflection.
                var dst = if (collSize <= eleType.size) eleType else java.lang.reflect.Array.newInstance(eleType.javaClass.componentType, collSize) as Array<Any?>

                var ai = 0
                while (true) {
                    dst[ai] = itr.next()
                    ++ai
                    if (ai >= dst.size) {
                        if (!itr.hasNext()) {
                            eleType = dst
                            break
                        }

                        // The iterator yields more elements than size() reported: grow by about half
                        var newSize = ai * 3 + 1 ushr 1
                        if (newSize <= ai) {
                            if (ai >= 2147483645) {
                                throw OutOfMemoryError()
                            }

                            newSize = 2147483645
                        }

                        // After growing, dst is no longer the caller's array, so the trim branch
                        // below returns a copy.
                        dst = dst.copyOf(newSize)
                    } else if (!itr.hasNext()) {
                        // Example: caller array of length 10 and 3 elements gives the caller's
                        // array with a null at index 3. The rest beyond index 3 is left as it was.
                        if (dst === eleType) {
                            eleType[ai] = null as Any?
                            break
                        }

                        @Suppress("UNCHECKED_CAST")
                        eleType = dst.copyOf(ai) as Array<Any?>
                        break
                    }
                }

                return eleType
            }
        }
    }
}
