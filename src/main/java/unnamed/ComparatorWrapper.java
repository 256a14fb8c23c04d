/*
 * Adapts any Comparator to BaseComparator. Comparison, equality, hashing and toString all delegate
 * to the wrapped comparator, so two wrappers around equal comparators are equal and hash alike.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class ComparatorWrapper extends BaseComparator implements Serializable {
   public final Comparator comparator;

   public ComparatorWrapper(Comparator comparator) {
      super(0);
      // getClass() throws NullPointerException on a null argument, so the field is never null.
      comparator.getClass();
      this.comparator = comparator;
   }

   @Override
   public final int compare(Object first, Object second) {
      return this.comparator.compare(first, second);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         if (other instanceof ComparatorWrapper) {
            ComparatorWrapper wrapper = (ComparatorWrapper)other;
            return this.comparator.equals(wrapper.comparator);
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.comparator.hashCode();
   }

   @Override
   public final String toString() {
      return this.comparator.toString();
   }
}
