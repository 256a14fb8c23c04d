package unnamed;

import java.util.Comparator;

/** Orders {index, ms} pairs fastest first; failures (-1) go last. */
public final class PingComparator implements Comparator<int[]> {
    @Override
    public int compare(int[] a, int[] b) {
        return Long.compare(a[1] < 0 ? Long.MAX_VALUE : a[1], b[1] < 0 ? Long.MAX_VALUE : b[1]);
    }
}
