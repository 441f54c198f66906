// Stand-in for an unnamed AppCompat action run by a click.
package actions;

public interface ActionHandler {
    void handle();
}
