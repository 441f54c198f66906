// Stand-in for an unnamed library holder of two longs.
package timing;

public class LongPair {
    public long first;
    public long second;
}
