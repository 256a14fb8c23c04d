package unnamed;

import java.util.AbstractMap;

// Read-only map of CBOR values whose entry set iterates without allowing removal.
public abstract class CborMapView extends AbstractMap {
    @Override
    public abstract ImmutableSet entrySet();
}
