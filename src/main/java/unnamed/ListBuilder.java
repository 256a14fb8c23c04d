package unnamed;

// Companion of ImmutableList (ImmutableList.LIST_BUILDER); the factories themselves are ImmutableList's.
public final class ListBuilder {
}
