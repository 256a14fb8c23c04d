package unnamed;

// The source of results that a Reader takes from.
public final class InputSource {
    public final ResultSource sink;

    public InputSource(ResultSource sink) {
        this.sink = sink;
    }
}
