/*
 * A dispatch target that receives the dispatched result through handle.
 */
package unnamed;

public interface DispatchCallback extends DispatchTarget {
    void handle(Object result);
}
