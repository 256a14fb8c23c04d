package unnamed;

// An option or filter value (Option, EmptyFilter, EmptyOption).
public interface Condition {}
