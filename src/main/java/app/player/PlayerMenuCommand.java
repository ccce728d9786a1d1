/*
 * Turns one menu choice into an action on each invoke call and returns Unit.INSTANCE, so the
 * object fits wherever a Kotlin Function0 is expected. Under ExoPlayer, the audio and subtitle
 * kinds read tracks through PlayerActivity.exoTracks and pick the row to mark from the choices'
 * selected flags. They then build one button per row; every row shares a single AlertDialog and
 * passes its row index to a TrackSelectListener. The engine kind builds the same panel over three
 * fixed labels, with PlayerEngineClickListener rows. Each panel ends with a Close button, goes
 * through AppUtils.wrapInScrollView into the dialog, and is then sized by AppUtils.setDialogWidth;
 * the other kinds only delegate to the activity.
 */
package app.player;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.button.MaterialButton;
import com.jallelia.player.R;
import com.jallelia.player.ui.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs one player-menu command chosen by kind: 0 is the audio track dialog, 1 the subtitle dialog,
 * 2 the resize modes, 3 the engine picker, and any other value (4) refreshes the server host and
 * retries playback (PlayerActivity.refreshDns). Every branch returns
 * Unit.INSTANCE.
 */
public final class PlayerMenuCommand extends Lambda implements Function0 {
    /**
     * Chooses the switch branch on every invoke call. It is final and nothing is cached between
     * calls, so invoking the same command twice reads the tracks again and builds a fresh dialog
     * each time.
     */
    public final int kind;
    /**
     * Supplies every context, string, color, drawable, dp conversion and player reference used by
     * the branches; the dialogs and all row views are created against it.
     */
    public final PlayerActivity activity;

    /**
     * kind is fixed at construction. Values outside 0..3 do not fail; they fall through to the
     * server host refresh.
     */
    public PlayerMenuCommand(PlayerActivity activity, int kind) {
        // Kotlin's Lambda takes the function's arity; 0 matches Function0, whose invoke takes no
        // arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // selected and selectedBoxed hold the result of the selected-track scan for the audio and
        // subtitle branches, -1 when no choice is flagged; it is used only by the subtitle label
        // loop.
        int selected;
        int selectedBoxed;
        Iterator<TrackChoice> it;
        // Used by the resize, engine and refresh branches; the track branches take their own alias
        // of the same field, so every branch acts on one activity.
        PlayerActivity playerActivity = this.activity;
        switch (this.kind) {
            case 0:
                PlayerActivity playerActivity2 = this.activity;
                // Under VLC the ExoPlayer track list is never read; showTrackDialog takes over, with
                // true here and false in the subtitle branch.
                if (playerActivity2.engine == PlayerType.VLC) {
                    playerActivity2.showTrackDialog(true);
                } else {
                    // Read once into a local, so the scan and every row listener all get the same
                    // player instance even if the activity's field is replaced while the dialog is
                    // open.
                    ExoPlayer player = playerActivity2.exoPlayer;
                    // With no ExoPlayer the action does nothing at all, not even a message.
                    if (player != null) {
                        // The media3 audio track-type constant tells exoTracks which kind of track
                        // to list; each returned TrackChoice supplies a row label and a selected
                        // flag.
                        List<TrackChoice> choices = PlayerActivity.exoTracks(player, C.TRACK_TYPE_AUDIO);
                        // An empty track list gets a message instead of a dialog with no rows.
                        if (choices.isEmpty()) {
                            playerActivity2.showToast(Toast.LENGTH_SHORT, "No audio tracks found.");
                        } else {
                            // Labels are added in the same order as choices, so button i, names[i]
                            // and choices[i] all refer to the same track.
                            ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(choices, 10));
                            // Copies labels one for one in list order, so names ends up the same
                            // length as choices and the row loop below makes exactly one button
                            // per track.
                            Iterator<TrackChoice> choiceIterator = choices.iterator();
                            while (choiceIterator.hasNext()) {
                                TrackChoice choice = choiceIterator.next();
                                labels.add(choice.label);
                            }
                            // toArray with an empty array allocates a new String array sized to
                            // the label count.
                            String[] names = (String[]) labels.toArray(new String[0]);
                            Iterable<TrackChoice> choiceIterable = choices;
                            // A second, separate pass over choices; the label loop consumed its
                            // own iterator, so a fresh one is needed to find the flagged track.
                            Iterator<TrackChoice> scan = choiceIterable.iterator();
                            int index = 0;
                            // Finds the index of the first choice flagged selected, or -1 if none
                            // is. If several are flagged, only the first is highlighted.
                            while (true) {
                                if (!scan.hasNext()) {
                                    selected = -1;
                                    break;
                                }
                                if (scan.next().selected) {
                                    selected = index;
                                    break;
                                }
                                index++;
                            }
                            // The boxing and null step leaves the value unchanged: -1 stays -1 and
                            // any index is kept. For example, choices [en, fr*] give current 1.
                            Integer boxed = selected;
                            if (selected < 0) {
                                boxed = null;
                            }
                            int current = boxed != null ? boxed.intValue() : -1;
                            // checkNotNullExpressionValue throws if the resource lookup returned
                            // null, so the title set below is never null.
                            String title = playerActivity2.getString(R.string.audio_tracks);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            // The dialog is created before the rows because every row and the
                            // Close button are handed it in their listeners.
                            AlertDialog dialog = new AlertDialog.Builder(playerActivity2).create();
                            Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                            // A vertical LinearLayout stacks the title, message, rows and Close
                            // button top to bottom in the order they are added. Its minimum width
                            // is 470 dp converted by dp and then passed through clampToWidth.
                            LinearLayout linearLayout2 = new LinearLayout(playerActivity2);
                            linearLayout2.setOrientation(LinearLayout.VERTICAL);
                            linearLayout2.setMinimumWidth(playerActivity2.clampToWidth(playerActivity2.dp(470)));
                            // Padding is 18 dp at the sides and bottom and 16 dp on top, given in
                            // left, top, right, bottom order.
                            linearLayout2.setPadding(playerActivity2.dp(18), playerActivity2.dp(16), playerActivity2.dp(18), playerActivity2.dp(18));
                            linearLayout2.setBackgroundResource(R.drawable.bg_login_panel);
                            TextView titleText2 = new TextView(playerActivity2);
                            titleText2.setText(title);
                            titleText2.setTextColor(playerActivity2.getColor(R.color.text_primary));
                            // setTextSize with a plain float uses scaled pixels, so the 19 here
                            // and the 12 on the rows follow the user's font scale.
                            titleText2.setTextSize(19.0f);
                            // Passing the current typeface keeps its family and only adds bold.
                            titleText2.setTypeface(titleText2.getTypeface(), Typeface.BOLD);
                            linearLayout2.addView(titleText2);
                            // A fixed explanatory line in the muted color; 4 dp above and 8 dp
                            // below separate it from the title and the first row.
                            TextView textView2 = new TextView(playerActivity2);
                            textView2.setText("Select the audio stream for this video.");
                            textView2.setTextColor(playerActivity2.getColor(R.color.text_muted));
                            textView2.setTextSize(12.0f);
                            textView2.setPadding(0, playerActivity2.dp(4), 0, playerActivity2.dp(8));
                            linearLayout2.addView(textView2);
                            // row counts rows and is the index each listener receives. Audio
                            // has no extra leading row, so it matches the position in choices.
                            int row = 0;
                            // Iterates names rather than choices, so the button count follows the
                            // label array; both have the same length in this branch.
                            for (String label : names) {
                                // At most one row is marked. With current -1, no row is.
                                boolean isCurrent = row == current;
                                // Passing null attributes builds the button from its default
                                // style; everything visible is then set in code below.
                                MaterialButton materialButton3 = new MaterialButton(playerActivity2, null);
                                StringBuilder text = new StringBuilder();
                                if (isCurrent) {
                                    // The current row is marked three ways: the "Selected  " text
                                    // prefix, the on-accent colors and the check icon.
                                    text.append("Selected  ");
                                }
                                text.append(label);
                                materialButton3.setText(text.toString());
                                // Turning off all caps keeps each track label exactly as exoTracks
                                // returned it, whatever the theme's default.
                                materialButton3.setAllCaps(false);
                                // Start alignment puts the label at the leading edge of the
                                // full-width row, vertically centered within its 46 dp minimum
                                // height.
                                materialButton3.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                materialButton3.setGravity(Gravity.CENTER_VERTICAL);
                                // On-accent text is used only on the current row, whose background
                                // gets the accent tint below; the other rows keep the primary text
                                // color.
                                int textColor = playerActivity2.getColor(isCurrent ? R.color.text_on_accent : R.color.text_primary);
                                materialButton3.setTextColor(textColor);
                                materialButton3.setTextSize(12.0f);
                                materialButton3.setMinHeight(playerActivity2.dp(46));
                                // Zero top and bottom insets remove MaterialButton's default
                                // vertical inset, so the background fills the row and only the 8
                                // dp top margin spaces the rows apart.
                                materialButton3.setInsetTop(0);
                                materialButton3.setInsetBottom(0);
                                // Rows that are not current get a chevron tinted with the accent
                                // color; the current row gets a check in the on-accent color.
                                materialButton3.setIcon(playerActivity2.getDrawable(isCurrent ? R.drawable.ic_check : R.drawable.ic_chevron_right));
                                materialButton3.setIconTint(ColorStateList.valueOf(playerActivity2.getColor(isCurrent ? R.color.text_on_accent : R.color.accent)));
                                materialButton3.setIconPadding(playerActivity2.dp(10));
                                materialButton3.setPadding(playerActivity2.dp(14), playerActivity2.dp(6), playerActivity2.dp(14), playerActivity2.dp(6));
                                materialButton3.setBackgroundResource(R.drawable.bg_settings_action);
                                // Only the current row gets the accent tint; the others keep the
                                // plain bg_settings_action background.
                                if (isCurrent) {
                                    materialButton3.setBackgroundTintList(ColorStateList.valueOf(playerActivity2.getColor(R.color.accent)));
                                }
                                // The choice list is passed third and the player last. The
                                // subtitle branch swaps them, so Java picks a different
                                // TrackSelectListener constructor by argument type; keep each
                                // order as written.
                                materialButton3.setOnClickListener(new TrackSelectListener(dialog, row, choices, playerActivity2, player));
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans
                                // the panel width.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // 8 dp above each row, including the first, which separates it
                                // from the message line.
                                params.topMargin = playerActivity2.dp(8);
                                linearLayout2.addView(materialButton3, params);
                                // Incremented after the listener is built, so the next row's
                                // listener receives the next index.
                                row++;
                            }
                            // Close is added after all rows at a fixed 118 by 38 dp, so it always
                            // sits at the bottom.
                            MaterialButton materialButton4 = new MaterialButton(playerActivity2, null);
                            materialButton4.setText(playerActivity2.getString(R.string.close));
                            materialButton4.setAllCaps(false);
                            // A zero minimum height lets the fixed 38 dp height in closeParams
                            // take effect.
                            materialButton4.setMinHeight(0);
                            materialButton4.setTextColor(playerActivity2.getColor(R.color.text_on_accent));
                            materialButton4.setTextSize(12.0f);
                            materialButton4.setTypeface(materialButton4.getTypeface(), Typeface.BOLD);
                            materialButton4.setBackgroundTintList(ColorStateList.valueOf(playerActivity2.getColor(R.color.accent)));
                            // Close is wired with MultiClickListener kind 0 and this dialog; the
                            // subtitle and engine panels wire their Close buttons the same way.
                            materialButton4.setOnClickListener(new MultiClickListener(0, dialog));
                            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(playerActivity2.dp(118), playerActivity2.dp(38));
                            // END gravity places the 118 dp button at the trailing edge of the
                            // full-width panel.
                            closeParams.gravity = Gravity.END;
                            closeParams.topMargin = playerActivity2.dp(12);
                            linearLayout2.addView(materialButton4, closeParams);
                            // The panel is handed to AppUtils.wrapInScrollView, and that result,
                            // not the panel itself, becomes the dialog's view.
                            dialog.setView(AppUtils.wrapInScrollView(playerActivity2, linearLayout2));
                            // Width is applied after setView, as the last step of building the
                            // panel.
                            AppUtils.setDialogWidth(playerActivity2, dialog);
                        }
                    }
                }
                return Unit.INSTANCE;
            // Mirrors the audio branch with three differences: a leading disable row, the marked
            // index shifted by one, and the reversed TrackSelectListener argument order.
            case 1:
                PlayerActivity playerActivity3 = this.activity;
                if (playerActivity3.engine == PlayerType.VLC) {
                    playerActivity3.showTrackDialog(false);
                } else {
                    ExoPlayer player = playerActivity3.exoPlayer;
                    if (player != null) {
                        // The media3 text track type asks exoTracks for subtitle tracks; an empty
                        // result shows the toast and builds no dialog, so the disable row never
                        // appears on its own.
                        List<TrackChoice> choices = PlayerActivity.exoTracks(player, C.TRACK_TYPE_TEXT);
                        if (choices.isEmpty()) {
                            playerActivity3.showToast(Toast.LENGTH_SHORT, "No subtitle tracks found.");
                        } else {
                            // The first entry turns subtitles off, so track entries are shifted by one.
                            List disableEntry = AppUtils.singletonListOf("Disable subtitles");
                            // subtitles holds only the track labels; the leading disable entry
                            // comes from disableEntry when names is built.
                            ArrayList subtitles = new ArrayList(CollectionsKt.collectionSizeOrDefault(choices, 10));
                            Iterator<TrackChoice> choiceIterator = choices.iterator();
                            while (true) {
                                // it and choiceIterator always hold the same iterator, so this
                                // loop is a plain walk over choices that adds each label in order.
                                it = choiceIterator;
                                if (!it.hasNext()) {
                                    break;
                                }
                                TrackChoice choice = it.next();
                                subtitles.add(choice.label);
                                choiceIterator = it;
                            }
                            // plus places the disable entry before the labels, so names has one
                            // more entry than choices. For choices [en, fr], names is [Disable
                            // subtitles, en, fr], and row 2 is fr, which is choices index 1.
                            String[] names = (String[]) CollectionsKt.plus(disableEntry, subtitles).toArray(new String[0]);
                            Iterable<TrackChoice> choiceIterable = choices;
                            Iterator<TrackChoice> scan = choiceIterable.iterator();
                            int index = 0;
                            while (true) {
                                if (!scan.hasNext()) {
                                    // Despite its name, selectedBoxed is a plain int: the first
                                    // flagged index in choices, or -1.
                                    selectedBoxed = -1;
                                    break;
                                }
                                if (scan.next().selected) {
                                    selectedBoxed = index;
                                    break;
                                }
                                index++;
                            }
                            // The selected track index is shifted by one to step over the disable
                            // row. With no track selected, checked is 0, so "Disable subtitles" is
                            // highlighted. For example, track 2 selected gives checked 3.
                            int checked = selectedBoxed >= 0 ? selectedBoxed + 1 : 0;
                            String title = playerActivity3.getString(R.string.subtitles);
                            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                            // As in the audio branch, the dialog exists before the rows so every
                            // row and the Close listener can hold it.
                            AlertDialog dialog = new AlertDialog.Builder(playerActivity3).create();
                            Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                            LinearLayout linearLayout3 = new LinearLayout(playerActivity3);
                            linearLayout3.setOrientation(LinearLayout.VERTICAL);
                            linearLayout3.setMinimumWidth(playerActivity3.clampToWidth(playerActivity3.dp(470)));
                            linearLayout3.setPadding(playerActivity3.dp(18), playerActivity3.dp(16), playerActivity3.dp(18), playerActivity3.dp(18));
                            linearLayout3.setBackgroundResource(R.drawable.bg_login_panel);
                            TextView titleText3 = new TextView(playerActivity3);
                            titleText3.setText(title);
                            titleText3.setTextColor(playerActivity3.getColor(R.color.text_primary));
                            titleText3.setTextSize(19.0f);
                            titleText3.setTypeface(titleText3.getTypeface(), Typeface.BOLD);
                            linearLayout3.addView(titleText3);
                            TextView textView3 = new TextView(playerActivity3);
                            textView3.setText("Select a subtitle track or turn subtitles off.");
                            textView3.setTextColor(playerActivity3.getColor(R.color.text_muted));
                            textView3.setTextSize(12.0f);
                            textView3.setPadding(0, playerActivity3.dp(4), 0, playerActivity3.dp(8));
                            linearLayout3.addView(textView3);
                            // row starts at the disable entry, so track rows run from 1 to
                            // choices.size().
                            int row = 0;
                            // names includes the disable entry, so this loop makes choices.size()
                            // + 1 buttons.
                            for (String label : names) {
                                // row counts the disable row too. The listener therefore
                                // receives a position in names, not in choices, and 0 means the
                                // disable row.
                                boolean isChecked = row == checked;
                                MaterialButton materialButton5 = new MaterialButton(playerActivity3, null);
                                StringBuilder text = new StringBuilder();
                                if (isChecked) {
                                    text.append("Selected  ");
                                }
                                text.append(label);
                                materialButton5.setText(text.toString());
                                materialButton5.setAllCaps(false);
                                materialButton5.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                materialButton5.setGravity(Gravity.CENTER_VERTICAL);
                                int textColor = playerActivity3.getColor(isChecked ? R.color.text_on_accent : R.color.text_primary);
                                materialButton5.setTextColor(textColor);
                                materialButton5.setTextSize(12.0f);
                                materialButton5.setMinHeight(playerActivity3.dp(46));
                                materialButton5.setInsetTop(0);
                                materialButton5.setInsetBottom(0);
                                materialButton5.setIcon(playerActivity3.getDrawable(isChecked ? R.drawable.ic_check : R.drawable.ic_chevron_right));
                                materialButton5.setIconTint(ColorStateList.valueOf(playerActivity3.getColor(isChecked ? R.color.text_on_accent : R.color.accent)));
                                materialButton5.setIconPadding(playerActivity3.dp(10));
                                materialButton5.setPadding(playerActivity3.dp(14), playerActivity3.dp(6), playerActivity3.dp(14), playerActivity3.dp(6));
                                materialButton5.setBackgroundResource(R.drawable.bg_settings_action);
                                if (isChecked) {
                                    materialButton5.setBackgroundTintList(ColorStateList.valueOf(playerActivity3.getColor(R.color.accent)));
                                }
                                // Here the player is passed third and the choice list last, the
                                // reverse of the audio branch, so this calls the other
                                // constructor.
                                materialButton5.setOnClickListener(new TrackSelectListener(dialog, row, player, playerActivity3, choices));
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.topMargin = playerActivity3.dp(8);
                                linearLayout3.addView(materialButton5, params);
                                row++;
                            }
                            // Close is built the same way as in the audio panel and added after
                            // every track row, including the disable row.
                            MaterialButton materialButton6 = new MaterialButton(playerActivity3, null);
                            materialButton6.setText(playerActivity3.getString(R.string.close));
                            materialButton6.setAllCaps(false);
                            materialButton6.setMinHeight(0);
                            materialButton6.setTextColor(playerActivity3.getColor(R.color.text_on_accent));
                            materialButton6.setTextSize(12.0f);
                            materialButton6.setTypeface(materialButton6.getTypeface(), Typeface.BOLD);
                            materialButton6.setBackgroundTintList(ColorStateList.valueOf(playerActivity3.getColor(R.color.accent)));
                            materialButton6.setOnClickListener(new MultiClickListener(0, dialog));
                            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(playerActivity3.dp(118), playerActivity3.dp(38));
                            closeParams.gravity = Gravity.END;
                            closeParams.topMargin = playerActivity3.dp(12);
                            linearLayout3.addView(materialButton6, closeParams);
                            dialog.setView(AppUtils.wrapInScrollView(playerActivity3, linearLayout3));
                            AppUtils.setDialogWidth(playerActivity3, dialog);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                int i3 = PlayerActivity.stability;
                // Delegates entirely to showResizeDialog; nothing is built in this class for this
                // kind.
                playerActivity.showResizeDialog();
                return Unit.INSTANCE;
            case 3:
                int i4 = PlayerActivity.stability;
                // A local alias of playerActivity, used for everything in the engine branch.
                PlayerActivity activity = playerActivity;
                // The array order fixes the meaning of each index: 0 auto, 1 exo, 2 vlc. Both
                // currentEngine and the index given to each listener depend on it.
                String[] engineLabels = {activity.getString(R.string.engine_auto), activity.getString(R.string.engine_exo), activity.getString(R.string.engine_vlc)};
                // Read once, so the marked row reflects the engine mode at the moment invoke runs,
                // not any later change made while the dialog is open.
                String engineMode = activity.getEngineMode();
                // Any engine string other than "exo" or "vlc" highlights Auto. getEngineMode
                // must not return null, or equals throws a NullPointerException.
                int currentEngine = engineMode.equals("exo") ? 1 : engineMode.equals("vlc") ? 2 : 0;
                String title = activity.getString(R.string.player_engine);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                // Unlike the track panels, the engine panel takes its explanatory line from a
                // string resource, checked for null in the same way as the title.
                String message = activity.getString(R.string.player_engine_msg);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                // As in the track branches, the dialog exists before the rows so each
                // PlayerEngineClickListener and the Close listener can hold it.
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setMinimumWidth(activity.clampToWidth(activity.dp(470)));
                linearLayout.setPadding(activity.dp(18), activity.dp(16), activity.dp(18), activity.dp(18));
                linearLayout.setBackgroundResource(R.drawable.bg_login_panel);
                TextView titleText = new TextView(activity);
                titleText.setText(title);
                titleText.setTextColor(activity.getColor(R.color.text_primary));
                titleText.setTextSize(19.0f);
                titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
                linearLayout.addView(titleText);
                TextView textView = new TextView(activity);
                textView.setText(message);
                textView.setTextColor(activity.getColor(R.color.text_muted));
                textView.setTextSize(12.0f);
                textView.setPadding(0, activity.dp(4), 0, activity.dp(8));
                linearLayout.addView(textView);
                // Iterates engineLabels by index while row counts separately; both start at 0 and
                // advance together, so row always equals labelIndex here.
                int count = engineLabels.length;
                int row = 0;
                for (int labelIndex = 0; labelIndex < count; labelIndex++) {
                    String label = engineLabels[labelIndex];
                    // Exactly one of the three rows is marked, since currentEngine is always 0, 1 or
                    // 2.
                    boolean isCurrent = row == currentEngine;
                    // Engine rows use the same styling as the track rows: the marked row gets the
                    // prefix, on-accent colors, the check icon and the accent tint.
                    MaterialButton materialButton = new MaterialButton(activity, null);
                    StringBuilder text = new StringBuilder();
                    if (isCurrent) {
                        text.append("Selected  ");
                    }
                    text.append(label);
                    materialButton.setText(text.toString());
                    materialButton.setAllCaps(false);
                    materialButton.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    materialButton.setGravity(Gravity.CENTER_VERTICAL);
                    int textColor = activity.getColor(isCurrent ? R.color.text_on_accent : R.color.text_primary);
                    materialButton.setTextColor(textColor);
                    materialButton.setTextSize(12.0f);
                    materialButton.setMinHeight(activity.dp(46));
                    materialButton.setInsetTop(0);
                    materialButton.setInsetBottom(0);
                    materialButton.setIcon(activity.getDrawable(isCurrent ? R.drawable.ic_check : R.drawable.ic_chevron_right));
                    materialButton.setIconTint(ColorStateList.valueOf(activity.getColor(isCurrent ? R.color.text_on_accent : R.color.accent)));
                    materialButton.setIconPadding(activity.dp(10));
                    materialButton.setPadding(activity.dp(14), activity.dp(6), activity.dp(14), activity.dp(6));
                    materialButton.setBackgroundResource(R.drawable.bg_settings_action);
                    if (isCurrent) {
                        materialButton.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.accent)));
                    }
                    // Each listener gets its row's index, 0 to 2, in engineLabels order, together with
                    // this dialog.
                    materialButton.setOnClickListener(new PlayerEngineClickListener(dialog, row, activity, 0));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = activity.dp(8);
                    linearLayout.addView(materialButton, params);
                    row++;
                }
                // Close follows the same end-aligned 118 by 38 dp layout as in the track panels
                // and comes after all three engine rows.
                MaterialButton materialButton2 = new MaterialButton(activity, null);
                materialButton2.setText(activity.getString(R.string.close));
                materialButton2.setAllCaps(false);
                materialButton2.setMinHeight(0);
                materialButton2.setTextColor(activity.getColor(R.color.text_on_accent));
                materialButton2.setTextSize(12.0f);
                materialButton2.setTypeface(materialButton2.getTypeface(), Typeface.BOLD);
                materialButton2.setBackgroundTintList(ColorStateList.valueOf(activity.getColor(R.color.accent)));
                materialButton2.setOnClickListener(new MultiClickListener(0, dialog));
                LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(activity.dp(118), activity.dp(38));
                closeParams.gravity = Gravity.END;
                closeParams.topMargin = activity.dp(12);
                linearLayout.addView(materialButton2, closeParams);
                // Same finishing order as the track panels: the scroll wrapper becomes the view,
                // and then the width is set.
                dialog.setView(AppUtils.wrapInScrollView(activity, linearLayout));
                AppUtils.setDialogWidth(activity, dialog);
                return Unit.INSTANCE;
            // Reached for every kind other than 0 to 3.
            default:
                int i8 = PlayerActivity.stability;
                // The playback error dialog's retry button calls the same refreshDns, so any kind
                // outside 0 to 3 acts like that retry.
                playerActivity.refreshDns();
                return Unit.INSTANCE;
        }
    }
}
