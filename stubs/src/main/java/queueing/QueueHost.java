// Stand-in for an unnamed library type that a kind-19 MultiTypeHolder keeps (type only).
package queueing;

public interface QueueHost {
}
