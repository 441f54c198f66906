// Stand-in for an unnamed library marker interface that MultiTypeHolder implements (no members).
package lifecycle;

public interface Component {
}
