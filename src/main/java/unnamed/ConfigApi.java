package unnamed;

/**
 * The sign-in API whose calls run on a ConfigClient.
 */
public class ConfigApi {
}
