package unnamed;

// A channel that results are read from (WrappedChannel).
public interface Source {}
