package unnamed;

/**
 * Implemented by types that expose their pending-result registry.
 */
public interface ResultSource {
    ResourceRegistry getPendingResult();
}
