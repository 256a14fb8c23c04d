package unnamed;

import android.content.Context;

/**
 * What hosts fragments: its context and the fragment manager of its top-level fragments.
 */
public class FragmentHost {
    public final Context context;
    public final FragmentManager fragmentManager = new FragmentManager();

    public FragmentHost(Context context) {
        this.context = context;
    }
}
