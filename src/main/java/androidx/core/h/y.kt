@file:JvmName("y")

package androidx.core.h

import android.view.View
import android.view.ViewGroup

/**
 * Returns child view that is found at the specified [index].
 * If [index] is not a valid index for children of this [ViewGroup],
 * throws [IndexOutOfBoundsException].
 */
public fun ViewGroup.get(index: Int): View {
    return getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
}

/**
 * Returns an [Iterator] that iterates through child views of this [ViewGroup].
 *
 * This is a shorthand of [ViewGroup.getChildCount] and [ViewGroup.getChildAt]
 */
public fun ViewGroup.iterator(): Iterator<View> = object : MutableIterator<View> {
    private var index = 0

    override fun next(): View = nextChild()

    override fun hasNext(): Boolean = index < childCount

    fun nextChild(): View {
        return getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        removeViewAt(--index)
    }
}

/**
 * Returns a [Sequence] to iterate over the child views of this [ViewGroup].
 *
 * This is a shorthand of [ViewGroup.getChildCount] and [ViewGroup.getChildAt]
 */
public fun ViewGroup.children(): Sequence<View> = object : Sequence<View> {
    override fun iterator() = this@children.iterator()
}
