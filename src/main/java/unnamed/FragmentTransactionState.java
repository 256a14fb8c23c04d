/*
 * Mutable record of one fragment transaction step: a command code, the target fragment, four
 * animation resource values and two lifecycle states. Its fields are public and are read and
 * written directly.
 */
package unnamed;

public final class FragmentTransactionState {
  public int cmd;
  public Fragment fragment;
  public int enterAnim;
  public int exitAnim;
  public int popEnterAnim;
  public int popExitAnim;
  public LifecycleState originalState;
  public LifecycleState currentState;

  /**
   * Both lifecycle states start as RESUMED, and all four animation values stay 0.
   */
  public FragmentTransactionState(int cmd, Fragment fragment) {
    this.cmd = cmd;
    this.fragment = fragment;
    this.originalState = LifecycleState.RESUMED;
    this.currentState = LifecycleState.RESUMED;
  }

  /**
   * The third argument is ignored, so the result matches the two-argument constructor.
   */
  public FragmentTransactionState(int cmd, Fragment fragment, int unused) {
    this.cmd = cmd;
    this.fragment = fragment;
    this.originalState = LifecycleState.RESUMED;
    this.currentState = LifecycleState.RESUMED;
  }

  /**
   * Leaves fragment and both states null, and cmd and all animations at 0.
   */
  public FragmentTransactionState() {}
}
