/*
 * Keeps a notification inbox, newest first, as a JSON array in the private preferences file
 * "inbox" under the key "items". addItem loads the list, ignores an id that is already present,
 * adds a new unread item at the front and saves. saveItems writes at most 100 entries, so the
 * oldest drop off, and then posts changeListener through MAIN_HANDLER. addItem and loadItems lock
 * on the class, but saveItems takes no lock of its own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class InboxStore {

    // Posted to the main thread after every save.
    public static volatile Runnable changeListener;

    public static synchronized void addItem(Context context, long id, String title, String body, long timestamp) {
        // The whole read, the duplicate check and the save run under the class lock, so two
        // concurrent adds cannot overwrite each other's item.
        ArrayList list = loadItems(context);

        for (int i = 0; i < list.size(); i++) {

            // Items are matched by id alone; a second item with the same id is dropped even if its
            // text differs.
            boolean isDuplicate = ((NotificationItem) list.get(i)).id == id;

            if (isDuplicate) {
                return;
            }
        }

        // A new item always starts unread.
        NotificationItem item = new NotificationItem(id, title, body, timestamp, false);
        list.add(0, item);

        saveItems(context, list);
    }

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static synchronized ArrayList loadItems(Context context) {
        ArrayList<NotificationItem> arrayList = new ArrayList<>();

        // Any parse failure ends reading quietly and returns the items read before it; an absent
        // entry reads as "[]" and gives an empty list.
        try {
            SharedPreferences prefs = context.getSharedPreferences("inbox", Context.MODE_PRIVATE);
            JSONArray jsonArray = new JSONArray(prefs.getString("items", "[]"));
            int i = 0;
            while (i < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The id field is required, because getLong throws when it is missing. The other
                // fields fall back to "", 0 and false.
                arrayList.add(new NotificationItem(jsonObject.getLong("id"), jsonObject.optString("title"),  jsonObject.optString("body"),  jsonObject.optLong("ts"),  jsonObject.optBoolean("read")  ));
                i = 1 + i;
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    // Stores at most the first 100 items.
    public static void saveItems(Context context, ArrayList list) {
        JSONArray jSONArray = new JSONArray();
        try {
            // Because new items sit at index 0, stopping at 100 drops the oldest entries.
            for (int i = 0; i < list.size() && i < 100; i++) {
                NotificationItem item = (NotificationItem) list.get(i);
                jSONArray.put(new JSONObject().put("id", item.id).put("title", item.title).put("body", item.body).put("ts", item.timestamp).put("read", item.read));
            }
        } catch (Exception e) {
        }
        // apply() writes asynchronously, but a load that follows in the same process already sees
        // the new value.
        context.getSharedPreferences("inbox", Context.MODE_PRIVATE).edit().putString("items", jSONArray.toString()).apply();
        // The volatile field is read once, so the null check and the post use the same listener.
        Runnable listener = changeListener;
        if (listener != null) {
            MAIN_HANDLER.post(listener);
        }
    }

}
