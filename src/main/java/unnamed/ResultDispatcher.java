package unnamed;

import androidx.credentials.playservices.HiddenActivity;

public final class ResultDispatcher {
  public final byte kind;
  public final DispatchTarget target;

  public ResultDispatcher(DispatchTarget target, byte kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Every kind takes the same path: the target is cast to DispatchCallback and handed the result.
   * The static field value read in each branch is not used.
   */
  public final void dispatch(Object result) {
    DispatchCallback callback = (DispatchCallback) target;
    switch (kind) {
      case 0: {
        int sDirectExecutors = HiddenActivity.c;
        callback.handle(result);
        break;
      }
      case 1: {
        int sDirectExecutors2 = HiddenActivity.c;
        callback.handle(result);
        break;
      }
      case 2: {
        int sDirectExecutors3 = HiddenActivity.c;
        callback.handle(result);
        break;
      }
      default: {
        int sDirectExecutors4 = HiddenActivity.c;
        callback.handle(result);
        break;
      }
    }
  }
}
