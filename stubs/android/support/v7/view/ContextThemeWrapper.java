// Stand-in for the AppCompat library's android.support.v7.view.ContextThemeWrapper (appcompat-v7),
// which the app does not ship. Glide 4.8 names it when it loads a placeholder drawable; with this
// class present Glide's own fallback (no AppCompatResources -> ResourcesCompat) takes over.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * A context wrapper with its own theme, as Glide builds one for a placeholder drawable.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
