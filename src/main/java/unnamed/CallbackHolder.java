/*
 * Holds two untyped slots, first and second, whose meaning depends on the type byte that the
 * constructor sets. Type 2 collects name=value strings through addParam and prints them as
 * SimpleName{a=1, b=2} in toString. Type 1 pairs a ClientHost with a copy-on-write list that the
 * notify methods read. The byte-only constructor, for any type except 6, makes two synchronized
 * weak-keyed maps that notifyResults completes with a Status. Type 3, built by
 * MethodTask.register, holds a ResultSource in first and another holder in second, and onChanged
 * removes that source from the other holder's map.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackHolder implements Listener {
   /**
    * Only toString reads this byte, and it switches on 2 alone. Every other method assumes the
    * caller picked a holder of the matching shape, so calling one on the wrong shape fails with
    * ClassCastException when first or second is cast.
    */
   public final byte type;
   public Object first;
   public Object second;

   /**
    * Fixes type 7 and stores both CBOR values as given; toString falls back to the default form
    * for this shape.
    */
   public CallbackHolder(CborValue first, CborValue second) {
      this.type = 7;
      this.first = first;
      this.second = second;
   }

   /**
    * Note the parameter order is second, then first. So new CallbackHolder(holder, callback, 3)
    * puts the callback in first and the holder in second, which is the layout onChanged expects.
    */
   public CallbackHolder(Object second, Object first, byte type) {
      this.type = type;
      this.second = second;
      this.first = first;
   }

   /**
    * Type 2: second is the object whose simple class name heads toString, and first starts as an
    * empty list that addParam appends to in call order.
    */
   public CallbackHolder(Object second) {
      this.type = 2;
      this.second = second;
      this.first = new ArrayList();
   }

   /**
    * Type 0 keeps the name in second and the utils object in first.
    */
   public CallbackHolder(String name, VpnUtils utils, CoreCallback callback) {
      this.type = 0;
      this.second = name;
      this.first = utils;
   }

   /**
    * Type 1: the copy-on-write list lets the notify methods iterate over a snapshot without
    * locking while other threads add or remove entries; second is the host whose session is
    * consulted.
    */
   public CallbackHolder(ClientHost host) {
      this.type = 1;
      this.first = new CopyOnWriteArrayList();
      this.second = host;
   }

   /**
    * Type 6 leaves both slots null. Any other type gets two synchronized WeakHashMaps, first keyed
    * by pending results and second by result sources, each mapped to a Boolean. An entry
    * disappears once its key is no longer strongly reachable elsewhere.
    */
   public CallbackHolder(byte type) {
      this.type = type;
      switch(type) {
         case 6:
            return;
         default:
            this.first = Collections.synchronizedMap(new WeakHashMap());
            this.second = Collections.synchronizedMap(new WeakHashMap());
      }
   }

   /**
    * Completion action for a type 3 holder: first is the ResultSource and second is the holder
    * whose second map registered it, so the entry MethodTask.register added there is dropped when
    * the dispatcher calls back.
    */
   @Override
   public void onChanged(Dispatcher dispatcher) {
      ((Map)((CallbackHolder)this.second).second).remove((ResultSource)this.first);
   }

   /**
    * String.valueOf turns a null value into the text null, so addParam(null, "x") records x=null.
    * For example, addParam(5, "id") appends id=5.
    */
   public void addParam(Object value, String name) {
      String param = StringConcat.concatThree(name, "=", String.valueOf(value));
      ((ArrayList)this.first).add(param);
   }

   /**
    * When the host has a session, forwards to the same-named logger method on its fragment
    * manager, passing true whatever flag is.
    */
   public void notifyC(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyC(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   /**
    * notifyD through notifyN repeat notifyC's shape, each forwarding to the logger method with its
    * own letter; notifyD and notifyI also read the owner's context first.
    */
   public void notifyD(boolean flag) {
      ClientHost host = (ClientHost)this.second;
      Context context = host.owner.context;
      Fragment session = host.session;
      if (session != null) {
         session.getFragmentManager().logger.notifyD(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyE(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyE(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyF(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyF(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyG(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyG(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyH(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyH(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyI(boolean flag) {
      ClientHost host = (ClientHost)this.second;
      Context context = host.owner.context;
      Fragment session = host.session;
      if (session != null) {
         session.getFragmentManager().logger.notifyI(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyJ(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyJ(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyK(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyK(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyL(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyL(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyM(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyM(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   public void notifyN(boolean flag) {
      Fragment session = ((ClientHost)this.second).session;
      if (session != null) {
         session.getFragmentManager().logger.notifyN(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.first).iterator();
      if (iterator.hasNext()) {
         if (iterator.next() == null) {
            if (flag) {
               throw null;
            }
            throw null;
         }
         Assertions.fail();
      }
   }

   /**
    * Copies each map while holding its own lock, then runs callbacks on the copies with no lock
    * held. A callback that changes the maps therefore cannot deadlock on them or trigger
    * ConcurrentModificationException. With all false, only entries flagged true are completed: for
    * {r1=true, r2=false}, only r1 gets the status.
    */
   public void notifyResults(boolean all, Status status) {
      HashMap pending;
      synchronized((Map)this.first) {
         pending = new HashMap((Map)this.first);
      }

      HashMap sources;
      synchronized((Map)this.second) {
         sources = new HashMap((Map)this.second);
      }

      Iterator iterator = pending.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // The Boolean comes from the flag stored at registration, as in MethodTask.register.
         if (all || (Boolean)entry.getValue()) {
            ((BasePendingResult)entry.getKey()).c(status);
         }
      }

      iterator = sources.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // Sources are given an ApiError that wraps the status, not the raw Status that pending
         // results receive.
         if (all || (Boolean)entry.getValue()) {
            ((ResultSource)entry.getKey()).onResult(new ApiError(status));
         }
      }

   }

   /**
    * Only type 2 has a custom form. Second of class Foo with params [a=1, b=2] gives Foo{a=1,
    * b=2}, and an empty list gives Foo{}. Every other type uses Object.toString.
    */
   @Override
   public String toString() {
      switch(this.type) {
         case 2:
            StringBuilder builder = new StringBuilder(100);
            builder.append(this.second.getClass().getSimpleName());
            builder.append('{');
            ArrayList params = (ArrayList)this.first;
            int size = params.size();

            for(int i = 0; i < size; ++i) {
               builder.append((String)params.get(i));
               // Puts the separator only between entries, so none follows the last one.
               if (i < size - 1) {
                  builder.append(", ");
               }
            }

            builder.append('}');
            return builder.toString();
         default:
            return super.toString();
      }
   }
}
