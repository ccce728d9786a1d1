package app.player;

import androidx.appcompat.app.AlertDialog;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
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
    /**
     * mode 0 has an EditText target and a Function1 payload. mode 1 has a Channel target and a
     * CatchupWindow payload. The casts in onClick rely on this pairing.
     */
    public final AlertDialog dialog;
    public final Object target;
    public final Object payload;
    public final int mode;
    public final ChannelsActivity activity;

    public DialogClickListener(ChannelsActivity channelsActivity, Channel channel, CatchupWindow catchupWindow, AlertDialog alertDialog) {
        this.mode = 1;
        this.activity = channelsActivity;
        this.target = channel;
        this.payload = catchupWindow;
        this.dialog = alertDialog;
    }

    public DialogClickListener(EditText editText, ChannelsActivity channelsActivity, AlertDialog alertDialog, Function1 onOk) {
        this.mode = 0;
        this.target = editText;
        this.activity = channelsActivity;
        this.dialog = alertDialog;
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
                    Regex nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
                    EditText editText = (EditText) target;
                    Function1 function1 = (Function1) payload;
                    Editable text = editText.getText();
                    // A null Editable counts as empty text, which then fails the length check.
                    String string = text != null ? text.toString() : null;
                    if (string == null) {
                        string = "";
                    }
                    String string2 = StringsKt.trim((CharSequence) string).toString();
                    // Input shorter than 4 characters keeps the dialog open with a toast, so the
                    // callback only ever gets accepted input.
                    if (string2.length() < 4) {
                        Toast.makeText(activity, "Use at least 4 digits", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        function1.invoke(string2);
                    }
                    break;
                }
            default:
                {
                    Regex nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
                    Channel channel = (Channel) target;
                    CatchupWindow catchupWindow = (CatchupWindow) payload;
                    String url = activity.buildStreamUrl(channel, catchupWindow.offsetMinutes, catchupWindow.lengthMinutes);
                    // When the built URL is blank, an error toast is shown and the dialog stays
                    // open.
                    if (StringsKt.isBlank(url)) {
                        Toast.makeText(activity, activity.getString(R.string.catch_up_unavailable), Toast.LENGTH_LONG).show();
                    } else {
                        // The copy gets id "catchup:<id>:<offset>" and name "<name> - <title>".
                        // Example: id 42, 60 minutes and title "Evening" on "News" give
                        // "catchup:42:60" and "News - Evening".
                        Channel channel2 = Channel.copy(channel, "catchup:" + channel.id + ":" + catchupWindow.offsetMinutes, channel.name + " - " + catchupWindow.title, url, null, "catchup", 8168);
                        dialog.dismiss();
                        activity.playChannel(AppUtils.singletonListOf(channel2), 0);
                    }
                }
        }
    }
}
