package app.player;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.content.Channel;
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
    public final i.g_2 dialog;
    public final Object target;
    public final Object payload;
    public final int mode;
    public final ChannelsActivity activity;

    public DialogClickListener(ChannelsActivity channelsActivity, Channel channel, CatchupWindow catchupWindow, i.g_2 alertDialog) {
        this.mode = 1;
        this.activity = channelsActivity;
        this.target = channel;
        this.payload = catchupWindow;
        this.dialog = alertDialog;
    }

    public DialogClickListener(EditText editText, ChannelsActivity channelsActivity, i.g_2 alertDialog, Function1 onOk) {
        this.mode = 0;
        this.target = editText;
        this.activity = channelsActivity;
        this.dialog = alertDialog;
        this.payload = onOk;
    }

    @Override
    public final void onClick(View view) {
        i.g_2 dialog = this.dialog;
        Object payload = this.payload;
        Object target = this.target;
        ChannelsActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                {
                    n1.j_2 nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
                    EditText editText = (EditText) target;
                    Function1 function1 = (Function1) payload;
                    Editable text = editText.getText();
                    // A null Editable counts as empty text, which then fails the length check.
                    String string = text != null ? text.toString() : null;
                    if (string == null) {
                        string = "";
                    }
                    String string2 = u1.g_2.V(string).toString();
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
                    n1.j_2 nonAlphanumeric = ChannelsActivity.NON_ALPHANUMERIC;
                    Channel channel = (Channel) target;
                    CatchupWindow catchupWindow = (CatchupWindow) payload;
                    String url = activity.buildStreamUrl(channel, catchupWindow.durationMinutes, catchupWindow.backMinutes);
                    // When u1.o_2.s flags the built URL, an error toast is shown and the dialog
                    // stays open.
                    if (u1.o_2.s(url)) {
                        Toast.makeText(activity, activity.getString(2131886144), Toast.LENGTH_LONG).show();
                    } else {
                        // The copy gets id "catchup:<id>:<duration>" and name "<name> - <title>".
                        // Example: id 42, 60 minutes and title "Evening" on "News" give
                        // "catchup:42:60" and "News - Evening".
                        Channel channel2 = Channel.copy(channel, "catchup:" + channel.id + ":" + catchupWindow.durationMinutes, channel.name + " - " + catchupWindow.title, url, null, "catchup", 8168);
                        dialog.dismiss();
                        activity.playChannel(K1.d_2.P(channel2), 0);
                    }
                }
        }
    }
}
