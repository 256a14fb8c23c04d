/*
 * CredentialException with a fixed user-canceled type and the caller's message;
 * SharedHolder.onError checks for it.
 */
package unnamed;

public final class UserCancelledException extends CredentialException {
  public UserCancelledException(String message) {
    super("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message);
  }
}
