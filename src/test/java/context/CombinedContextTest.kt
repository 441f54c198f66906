/*
 * Checks CombinedContext, built as (element, left), so abc holds a, then b, then c, and folds and
 * prints in that order. Adding an element whose key is already present drops the old one and
 * appends the new one last. minusKey on a pair returns the single remaining element, and returns
 * the same chain when the key is absent. Equality ignores order but needs the same element
 * instances.
 */
package context

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.*
import org.junit.Test

class CombinedContextTest {
    class Named(private val name: String, override val key: Key<*>) : Element {
        override fun toString() = name
    }

    object A : Key<Named>
    object B : Key<Named>
    object C : Key<Named>

    private val a = Named("a", A)
    private val b = Named("b", B)
    private val c = Named("c", C)
    private val ab = CombinedContext(b, a)
    private val abc = CombinedContext(c, ab)

    @Test
    fun chainLooksUpFoldsPrintsAndReplacesOnPlus() {
        assertSame(a, abc[A])
        assertSame(c, abc[C])
        assertNull(ab[C])
        assertEquals("abc", abc.fold("") { acc, element -> acc + element })
        assertEquals("[a, b, c]", abc.toString())
        assertEquals("[a, c, b2]", (abc + Named("b2", B)).toString())
        assertSame(abc, abc + EmptyCoroutineContext)
    }

    @Test
    fun minusKeyDropsOneElement() {
        assertEquals("[a, c]", abc.minusKey(B).toString())
        assertSame(a, ab.minusKey(B))
        assertSame(b, ab.minusKey(A))
        assertSame(abc, abc.minusKey(object : Key<Named> {}))
    }

    @Test
    fun chainsWithTheSameElementsAreEqualInAnyOrder() {
        val cba = CombinedContext(a, CombinedContext(b, c))
        assertEquals(cba, abc)
        assertEquals(cba.hashCode(), abc.hashCode())
        assertNotEquals(ab, abc)
        // A new Named with the same name and key differs, because Named keeps identity equality.
        assertNotEquals(ab, CombinedContext(Named("b", B), a))
    }
}
