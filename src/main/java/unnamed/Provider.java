package unnamed;

/** A Play-services sign-in controller: its callback, under each name its callers use. */
public interface Provider {
    Holder get();

    Holder getHolder();

    Holder getCallback();
}
