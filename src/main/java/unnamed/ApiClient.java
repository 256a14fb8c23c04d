package unnamed;

/**
 * The connection to one API that calls run against; client is that API's service client.
 */
public class ApiClient {
    public final ServiceClient client;

    public ApiClient(ServiceClient client) {
        this.client = client;
    }
}
