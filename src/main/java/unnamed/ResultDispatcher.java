/*
 * Forwards a result to its target, which it treats as a DispatchCallback, tagged with a kind byte.
 */
package unnamed;

public final class ResultDispatcher {
  public final byte kind;
  public final DispatchTarget target;

  public ResultDispatcher(DispatchTarget target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  public final void dispatch(Object result) {
    // Throws ClassCastException if the target is not a DispatchCallback.
    DispatchCallback callback = (DispatchCallback) target;
    // Every kind, including unknown ones, calls handle with the same result.
    switch (kind) {
      case 0: {
        callback.handle(result);
        break;
      }
      case 1: {
        callback.handle(result);
        break;
      }
      case 2: {
        callback.handle(result);
        break;
      }
      default: {
        callback.handle(result);
        break;
      }
    }
  }
}
