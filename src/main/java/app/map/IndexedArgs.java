/*
 * Bundles an integer code with an argument array, both set once.
 */
package app.map;

public final class IndexedArgs {
    public final int code;
    public final Object[] args;

    public IndexedArgs(int code, Object[] args) {
        this.code = code;
        this.args = args;
    }
}
