/*
 * Wraps one remote method call. It runs the spec's operation against the connected client and
 * reports the outcome to a ResultSource. It can also register that source in a CallbackHolder so
 * that pending calls can be failed together by notifyResults. A failed Status becomes a
 * ResolvableApiError when the status's d field is set, and an ApiError otherwise; exceptions go to
 * the callback unchanged.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class MethodTask extends TaskBase {
   public final ResultSource callback;
   public final MethodSpec request;
   public final CoreCallback resolver;

   public MethodTask(int kind, MethodSpec request, ResultSource callback, CoreCallback resolver) {
      super(kind);
      this.callback = callback;
      this.request = request;
      this.resolver = resolver;
      // Kind 2 may not be combined with autoResolve; such a task is rejected during construction.
      if (kind == 2 && request.autoResolve) {
         Assertions.failWith("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
         throw null;
      }
   }

   @Override
   public final void onFailure(Status status) {
      // Forces a NullPointerException if the resolver is null, before any result is delivered.
      this.resolver.getClass();
      ApiError error;
      if (status.d != null) {
         error = new ResolvableApiError(status);
      } else {
         error = new ApiError(status);
      }

      this.callback.onResult(error);
   }

   @Override
   public final void onException(Exception e) {
      this.callback.onResult(e);
   }

   @Override
   public final void doExecute(ClientCallbacks callbacks) {
      // DeadObjectException escapes doExecute unchecked. Any other RemoteException is turned into
      // a Status and goes through onFailure, and a RuntimeException from the operation goes to the
      // callback as the result.
      try {
         ((RemoteOperation)((MethodSpec)request.operation).operation).accept(callbacks.client, callback);
      } catch (DeadObjectException e) {
         throw sneakyThrow(e);
      } catch (RemoteException e) {
         onFailure(ApiCall.toStatus(e));
      } catch (RuntimeException e) {
         callback.onResult(e);
      }
   }

   /**
    * Stores the callback in the holder's second map with the flag, which notifyResults reads when
    * all is false. It then queues a listener on the callback's dispatcher, using the default
    * executor, to take that entry out again.
    */
   @Override
   public final void register(CallbackHolder holder, boolean flag) {
      Boolean value = flag;
      Map results = (Map)holder.second;
      ResultSource callback = this.callback;
      results.put(callback, value);
      Dispatcher dispatcher = callback.dispatcher;
      // Removes the callback from the holder's map once the result is delivered.
      CallbackHolder removal = new CallbackHolder(holder, callback, (byte)3);
      TaskExecutor executor = ExecutorHolder.DEFAULT;
      CompletionListener listener = new CompletionListener(executor, removal);
      dispatcher.listenerQueue.add(listener);
      dispatcher.notifyIfComplete();
   }

   @Override
   public final boolean shouldAutoResolve(ClientCallbacks callbacks) {
      return this.request.autoResolve;
   }

   @Override
   public final ApiFeature[] getFeatures(ClientCallbacks callbacks) {
      return this.request.features;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
