package unnamed;

// Reads what an InputSource delivers.
public final class Reader {
    public final InputSource input;

    public Reader(InputSource input) {
        this.input = input;
    }
}
