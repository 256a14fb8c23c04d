package unnamed;

import java.util.Collections;
import java.util.Set;

public final class OptionDefaults {
    /** Allowed providers of an option; empty lets every provider answer. */
    public static final Set DEFAULT_DATA = Collections.emptySet();
}
