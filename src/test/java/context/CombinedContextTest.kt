package context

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

    @Test
    fun plusBuildsAChainThatLooksUpFoldsAndPrints() {
        val abc = a + b + c
        assertSame(a, abc[A])
        assertSame(c, abc[C])
        assertNull((a + b)[C])
        assertEquals("abc", abc.fold("") { acc, element -> acc + element })
        assertEquals("[a, b, c]", abc.toString())
        assertEquals("[a, c, b2]", (abc + Named("b2", B)).toString())
        assertSame(abc, abc + EmptyContext)
    }

    @Test
    fun minusKeyDropsOneElement() {
        val abc = a + b + c
        assertEquals("[a, c]", abc.minusKey(B).toString())
        assertSame(a, (a + b).minusKey(B))
        assertSame(b, (a + b).minusKey(A))
        assertSame(abc, abc.minusKey(object : Key<Named> {}))
    }

    @Test
    fun chainsWithTheSameElementsAreEqualInAnyOrder() {
        assertEquals(c + b + a, a + b + c)
        assertEquals((c + b + a).hashCode(), (a + b + c).hashCode())
        assertNotEquals(a + b, a + b + c)
        assertNotEquals(a + b, a + Named("b", B))
    }
}
