/*
 * Keeps a coroutine context as a chain of nodes, each pairing one element with the context to its
 * left, ending in a context that is not a chain node. Lookup and equality walk that chain in
 * loops. Fold recurses to the innermost context first, so elements are visited innermost to
 * outermost, and toString is built on that order.
 */
package context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
      val element: Element,
      val left: CoroutineContext
) : CoroutineContext, Serializable {
      /**
       * Loops instead of recursing. Each node's element answers for its own key, and the first
       * non-chain left gives the final answer, which is null when nothing matched.
       */
      override fun <E : Element> get(key: Key<E>): E? {
            var cur: CombinedContext = this
            while (true) {
                  val e = cur.element.get(key)
                  if (e != null)
                        return e
                  val next = cur.left
                  if (next is CombinedContext) {
                        cur = next
                  } else {
                        return next[key]
                  }
            }
      }

      override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
            return operation(
                  left.fold(initial, operation),
                  element
            )
      }

      /**
       * Returns this when the key is absent and the bare left when this element matches. If
       * removal leaves only EmptyCoroutineContext on the left, it returns the lone element instead of a
       * one-item chain.
       */
      override fun minusKey(key: Key<*>): CoroutineContext {
            // The identity check tells whether the key sits deeper in the chain. When it does not,
            // left.minusKey returns the same instance and this node is reused. When it does, only
            // this node is rebuilt around the shortened left.
            return element[key].takeIf { it != null }
                  ?.let { left }
                  ?: left.minusKey(key).let { newLeft ->
                        newLeft.takeIf { xxx -> xxx === left }
                              ?.let { this }
                              ?: newLeft.takeIf { xx -> xx !== EmptyCoroutineContext }
                                    ?.let { CombinedContext(element, it) }
                              ?: element
                  }
      }

      // Number of elements held by the chain starting at the given context.
      private fun count(element: CombinedContext): Int {
            // Starts at 2 to cover this node's element and the final left, then adds one for each
            // further node. Three nodes ending in an element give 4.
            var cur = element
            var size = 2
            while (cur.left is CombinedContext) {
                  cur = cur.left
                  size++
            }
            return size
      }

      override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CombinedContext) return false
            // Because the sizes match and every element here is found in the other chain by its
            // key, element order does not matter. The final left is compared as an element.
            if (count(other) != count(this)) return false
            var cur = this
            while (true) {
                  if (other[cur.element.key] != cur.element)
                        return false
                  val next = cur.left
                  if (next is CombinedContext) {
                        cur = next
                  } else {
                        return other[(next as Element).key] == next
                  }
            }
      }

      override fun hashCode(): Int {
            // Summing the hashes through the chain makes the result independent of element order,
            // as equals is.
            return left.hashCode() + element.hashCode()
      }


      override operator fun plus(context: CoroutineContext): CoroutineContext {
            return super.plus(context)
      }

      override fun toString(): String {
            return "[${
                  fold("") { acc, element ->
                        val acc_dash = acc.takeIf { it.isNotEmpty() }?.plus(", ") ?: acc
                        acc_dash + element
                  }
            }]"
      }
}
