/*
 * Empty abstract subtype of AbstractSafeParcelable that adds no members.
 */
package unnamed;

public abstract class AbstractParcelable extends AbstractSafeParcelable {
}
