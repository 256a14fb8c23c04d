package unnamed;

/**
 * A client of one Play-services API, as an API's client builder makes it.
 */
public interface ServiceClient {
}
