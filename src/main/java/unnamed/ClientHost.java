package unnamed;

/**
 * Core of a fragment manager: its host (owner), its parent fragment (session, null at top level)
 * and the dispatcher of fragment lifecycle callbacks (logger).
 */
public class ClientHost {
    public FragmentHost owner;
    public Fragment session;
    public final CallbackHolder logger = new CallbackHolder(this);
}
