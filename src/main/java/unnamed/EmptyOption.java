/*
 * Marker implementation of Condition that adds no fields or methods.
 */
package unnamed;

public final class EmptyOption implements Condition {
}
