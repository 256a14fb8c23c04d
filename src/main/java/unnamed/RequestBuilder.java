package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RequestBuilder {
    /** The request's options as a fixed copy, so later changes to the caller's list don't reach it. */
    public static List toOptions(List options) {
        return Collections.unmodifiableList(new ArrayList(options));
    }
}
