package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public abstract class LocaleHelper {
    /** The context in the language stored under prefs "lang" ("" follows the system). */
    public static Context getLocalizedContext(Context context) {
        String lang = context.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("lang", "");
        if (lang.isEmpty()) return context;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        return context.createConfigurationContext(config);
    }
}
