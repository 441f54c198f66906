package app.map;

// Coroutine body that switches the ports list to show all entries
public final class PortsShowAllTask extends e3.g_2 implements i3.p_2 {

    public final PortsFragment owner;

    public PortsShowAllTask(final PortsFragment owner, final c3.e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Each run gets a fresh task bound to the given continuation, sharing the same owner.
     */
    @Override
    public final c3.e_2 a(final Object instance, final c3.e_2 continuation) {
        return new PortsShowAllTask(this.owner, continuation);
    }

    /**
     * Builds a fresh task and runs h on it directly, returning the same a3.h_2.a value that h
     * returns.
     */
    @Override
    public final Object c(final Object p1, final Object p2) {
        final PortsShowAllTask continuation = (PortsShowAllTask)this.a((q3.o_2)p1, (c3.e_2)p2);
        final a3.h_2 instance = a3.h_2.a;
        continuation.h(instance);
        return instance;
    }

    /**
     * Sets the flag in one step, with nothing to wait for.
     */
    @Override
    public final Object h(final Object result) {
        this.owner.showAll = true;
        return a3.h_2.a;
    }
}
