package unnamed;

/** What a ResultDispatcher hands its result to. */
public interface DispatchTarget {
}
