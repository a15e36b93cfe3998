/*
 * Pairs a title, held by TitledItem, with an Intent and hands out copies of it, so callers who
 * change a returned Intent leave the stored one unchanged; a null Intent comes back as null.
 */
package app.printer;

import android.content.Intent;

public class IntentWrapper extends TitledItem {
    private final Intent intent;

    public IntentWrapper(String title, Intent intent) {
        super(title);
        this.intent = intent;
    }

    public final Intent getIntent() {
        if (this.intent == null) {
            return null;
        }
        return new Intent(this.intent);
    }
}
