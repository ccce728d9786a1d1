/*
 * Handles clicks for three unrelated controls, chosen by kind: 0 moves the selection in an item
 * picker, 1 saves a lock code typed into a dialog, and any other value stores an app language
 * choice and recreates the activity. The three Object fields are cast differently in each branch,
 * so whoever builds the listener must pass objects that match the kind. A mismatch fails with
 * ClassCastException at click time, and a null fails the not-null checks.
 */
package app.player;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.content.CookieStore;
import app.util.AppUtils;
import com.jallelia.player.R;
import com.jallelia.player.ui.SectionsActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector read on every click; every value other than 0 and 1 takes the language
     * branch.
     */
    public final int kind;
    /**
     * Item holder for kind 0, the code EditText for kind 1, the activity for any other kind.
     */
    public final Object target;
    /**
     * Picker adapter for kind 0, the activity for kind 1, the language option for any other kind.
     */
    public final Object owner;
    /**
     * Row label String for kind 0, the dialog to dismiss for every other kind.
     */
    public final Object payload;

    /**
     * Takes kind last, after the three objects, unlike the field order.
     */
    public ActionClickListener(Object target, Object owner, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        try {
            Object target = this.target;
            Object owner = this.owner;
            Object payload = this.payload;
            switch (this.kind) {
                case 0: {
                    Intrinsics.checkNotNullParameter((ItemViewHolder) target, "$holder");
                    Intrinsics.checkNotNullParameter((ItemPickerAdapter) owner, "this$0");
                    Intrinsics.checkNotNullParameter((String) payload, "$label");
                    int bindingAdapterPosition = ((ItemViewHolder) target).getBindingAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to an adapter row, so the
                    // click is dropped. Tapping the row that is already selected is also a no-op
                    // and does not fire the callback.
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION && bindingAdapterPosition != ((ItemPickerAdapter) owner).selectedIndex) {
                        // The old index is kept before it is overwritten so both rows get redrawn.
                        // With row 2 selected and row 5 tapped, rows 2 and 5 are notified, then
                        // the callback receives row 5's label.
                        int previousIndex = ((ItemPickerAdapter) owner).selectedIndex;
                        ((ItemPickerAdapter) owner).selectedIndex = bindingAdapterPosition;
                        ((ItemPickerAdapter) owner).notifyItemChanged(previousIndex);
                        ((ItemPickerAdapter) owner).notifyItemChanged(((ItemPickerAdapter) owner).selectedIndex);
                        ((ItemPickerAdapter) owner).onItemSelect.invoke((String) payload);
                        return;
                    }
                    return;
                }
                case 1: {
                    EditText input = (EditText) target;
                    Intrinsics.checkNotNullParameter(input, "$input");
                    SectionsActivity activity = (SectionsActivity) owner;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    AlertDialog dialog = (AlertDialog) payload;
                    Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    Editable text = input.getText();
                    // A null Editable is treated as empty, and surrounding whitespace is removed
                    // before the length check, so ' 12 ' becomes '12' of length 2 and is rejected.
                    String code = StringsKt.trim((CharSequence) (text != null ? text.toString() : "")).toString();
                    // Only the length is checked here; a short code keeps the dialog open and just
                    // shows the warning toast.
                    String message = code.length() < 4 ? "Use at least 4 digits" : null;
                    if (message == null) {
                        CookieStore cookieStore = CookieStore.INSTANCE;
                        // Reads the whole store, changes the profile entry in memory, then writes
                        // the store back; the dialog is dismissed only after the write call
                        // returns.
                        JSONObject store = cookieStore.readStore(activity);
                        CookieStore.getProfile(activity, store).put("lockCode", code);
                        cookieStore.writeStore(activity, store);
                        dialog.dismiss();
                        message = "Lock code saved";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                default: {
                    SectionsActivity activity = (SectionsActivity) target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Object[] formatArgs = new Object[1];
                    AppLanguageOption option = (AppLanguageOption) owner;
                    Intrinsics.checkNotNullParameter(option, "$option");
                    AlertDialog dialog = (AlertDialog) payload;
                    Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    String tag = option.tag;
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the tag is readable before the activity is recreated.
                    activity.getSharedPreferences("jallelia_prefs", Context.MODE_PRIVATE).edit().putString("app_language_tag", tag).apply();
                    AppUtils.setAppLanguage(tag);
                    dialog.dismiss();
                    formatArgs[0] = option.label;
                    // The option's label fills the message's single format argument, and the toast
                    // is queued before recreate() rebuilds the activity in the new language.
                    String restartMessage = activity.getString(R.string.language_restart_message, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(restartMessage, "getString(...)");
                    AppUtils.showToast(activity, restartMessage, Toast.LENGTH_SHORT);
                    activity.recreate();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any failure, including a ClassCastException from a kind and field mismatch, is
            // rethrown as is rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
