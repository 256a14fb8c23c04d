package unnamed;

// Companion of ImmutableList2 (ImmutableList2.LIST_BUILDER); the factories themselves are ImmutableList2's.
public final class ListBuilder {
}
