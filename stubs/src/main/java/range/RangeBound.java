// Stand-in for an unnamed library type that a kind-12 MultiTypeHolder keeps (type only).
package range;

public interface RangeBound {
}
