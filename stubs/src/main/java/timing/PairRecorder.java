// Stand-in for an unnamed library interface: a recorder of (time, value) long pairs.
package timing;

public interface PairRecorder {
    void record(long first, long second);

    void finish();

    void reset();
}
