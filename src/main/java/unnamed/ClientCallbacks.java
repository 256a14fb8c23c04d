package unnamed;

/**
 * The connection a task executes against (see TaskBase.doExecute).
 */
public class ClientCallbacks extends ApiClient {
    public ClientCallbacks(ServiceClient client) {
        super(client);
    }
}
