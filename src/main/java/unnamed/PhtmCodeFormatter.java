/*
 * Reformats an EditText as the user types into the pattern PHTM followed by up to three
 * dash-separated groups of four letters or digits, twelve in all. The formatting flag blocks
 * re-entry, because replacing the Editable inside afterTextChanged fires the watcher again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

public final class PhtmCodeFormatter
        implements
        TextWatcher {
    public final EditText editText;
    public boolean formatting;

    public PhtmCodeFormatter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.formatting) {
            return;
        }
        this.formatting = true;
        // For example, "phtm-ab12 cd" becomes "PHTMAB12CD", then "AB12CD" once the prefix is
        // stripped, and is shown as "PHTM-AB12-CD".
        String input = s.toString().toUpperCase(Locale.US).replaceAll("[^A-Z0-9]", "");
        if (input.startsWith("PHTM")) {
            input = input.substring(4);
        }
        if (input.length() > 12) {
            input = input.substring(0, 12);
        }
        // Empty input gives empty text, so clearing the field does not leave a lone prefix behind.
        StringBuilder formatted = new StringBuilder(input.isEmpty() ? "" : "PHTM");
        for (int i = 0; i < input.length(); i += 4) {
            formatted.append('-').append(input, i, Math.min(input.length(), i + 4));
        }
        String result = formatted.toString();
        // The text is replaced only when it differs, which keeps the cursor where it is unless the
        // text changed; after a change the cursor moves to the end.
        if (!result.equals(s.toString())) {
            s.replace(0, s.length(), result);
            this.editText.setSelection(result.length());
        }
        this.formatting = false;
    }
}
