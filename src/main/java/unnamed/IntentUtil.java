/*
 * Fills an Intent with a type tag, a request flag and a copy of a ResultReceiver, and turns off
 * the launch animation. The static block also sets up a fixed, insertion-ordered set of allowed
 * codes, 7 and 20.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.Collections;
import java.util.LinkedHashSet;

public abstract class IntentUtil {
   public static final int MODE_NONE = 0;

   public static final LinkedHashSet ALLOWED_CODES = new LinkedHashSet(CollectionSizes.initialCapacity(2));

   public static final boolean ENABLED;

   static {
      Integer[] codes = new Integer[]{7, 20};
      Collections.addAll(ALLOWED_CODES, codes);
      ENABLED = true;
   }

   public static void putReceiver(ResultReceiver receiver, Intent intent, String type) {
      intent.putExtra("TYPE", type);
      // ENABLED is set to true in the static block, so this extra is always 1.
      intent.putExtra("ACTIVITY_REQUEST_CODE", ENABLED ? 1 : 0);
      // Round-trip through a Parcel to get a plain ResultReceiver copy.
      Parcel parcel = Parcel.obtain();
      receiver.writeToParcel(parcel, 0);
      // The parcel must be rewound to the start before it can read back what was just written.
      parcel.setDataPosition(0);
      ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
      parcel.recycle();
      intent.putExtra("RESULT_RECEIVER", copy);
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
   }

}
