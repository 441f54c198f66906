// Stand-in for Kotlin's CoroutineContext, with Element, Key and EmptyCoroutineContext top-level (CombinedContext needs them so).
package context

interface Key<E : Element>

interface Context2 {
    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    fun minusKey(key: Key<*>): Context2

    // The added elements replace those with the same key; the last added is the outermost.
    operator fun plus(context: Context2): Context2 =
        context.fold(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed === EmptyContext) element else CombinedContext(element, removed)
        }
}

interface Element : Context2 {
    val key: Key<*>

    @Suppress("UNCHECKED_CAST")
    override operator fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

    override fun minusKey(key: Key<*>): Context2 = if (this.key == key) EmptyContext else this
}

object EmptyContext : Context2 {
    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun minusKey(key: Key<*>): Context2 = this
}
