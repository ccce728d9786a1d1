/*
 * Handles the button of two ChannelsActivity dialogs, and the constructor that built the listener
 * decides which one. That constructor fixes mode and what target and payload hold. Mode 0 reads a
 * typed code, checks its length and hands it to a callback. Any other mode builds a catch-up
 * stream URL for a channel and window and plays a one-item list. In both modes the dialog closes
 * only on success, so rejected input leaves it open.
 */
package app.player;

import androidx.appcompat.app.AlertDialog;
import app.util.AppUtils;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.content.Channel;
import com.jallelia.player.R;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.jvm.functions.Function1;

/**
 * Click handler for ChannelsActivity dialogs: digit-code entry and catch-up playback.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    /**
     * An EditText in mode 0 and a Channel otherwise; onClick casts it by mode.
     */
    public final Object target;
    /**
     * The onOk callback in mode 0 and a CatchupWindow otherwise.
     */
    public final Object payload;
    public final int mode;
    public final ChannelsActivity activity;

    public DialogClickListener(ChannelsActivity activity, Channel channel, CatchupWindow window, AlertDialog dialog) {
        this.mode = 1;
        this.activity = activity;
        this.target = channel;
        this.payload = window;
        this.dialog = dialog;
    }

    public DialogClickListener(EditText codeInput, ChannelsActivity activity, AlertDialog dialog, Function1 onOk) {
        this.mode = 0;
        this.target = codeInput;
        this.activity = activity;
        this.dialog = dialog;
        this.payload = onOk;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        Object payload = this.payload;
        Object target = this.target;
        ChannelsActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                {
                    EditText codeInput = (EditText) target;
                    Function1 onOk = (Function1) payload;
                    Editable text = codeInput.getText();
                    // A null Editable counts as empty text.
                    String entered = text != null ? text.toString() : null;
                    if (entered == null) {
                        entered = "";
                    }
                    String code = StringsKt.trim(entered).toString();
                    // The check uses the trimmed length: "  123 " trims to "123", which shows the
                    // toast and keeps the dialog open, while "1234" passes.
                    if (code.length() < 4) {
                        Toast.makeText(activity, "Use at least 4 digits", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed before onOk runs, so the callback sees it
                        // already closed.
                        dialog.dismiss();
                        onOk.invoke(code);
                    }
                    break;
                }
            default:
                {
                    Channel channel = (Channel) target;
                    CatchupWindow window = (CatchupWindow) payload;
                    String url = activity.buildStreamUrl(channel, window.offsetMinutes, window.lengthMinutes);
                    // When the built URL is blank, an error toast is shown and the dialog stays
                    // open.
                    if (StringsKt.isBlank(url)) {
                        Toast.makeText(activity, activity.getString(R.string.catch_up_unavailable), Toast.LENGTH_LONG).show();
                    } else {
                        // The copy gets id "catchup:<id>:<offset>" and name "<name> - <title>".
                        // Example: id 42, 60 minutes and title "Evening" on "News" give
                        // "catchup:42:60" and "News - Evening".
                        Channel catchupChannel = Channel.copy(channel, "catchup:" + channel.id + ":" + window.offsetMinutes, channel.name + " - " + window.title, url, null, "catchup", 8168);
                        dialog.dismiss();
                        // The copy is played as a one-item list starting at index 0.
                        activity.playChannel(AppUtils.singletonListOf(catchupChannel), 0);
                    }
                }
        }
    }
}
