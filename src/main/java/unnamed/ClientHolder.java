package unnamed;

/** The sign-in intent controller: its callback, under each name its callers use. */
public interface ClientHolder {
    Holder getHolder();

    Holder getCallback();
}
