/*
 * Single-method callback that is handed a Dispatcher; CallbackHolder implements it for type 3
 * removal.
 */
package unnamed;

public interface Listener {
   void onChanged(Dispatcher dispatcher);
}
