/*
 * Coroutine that loads a movie's details on the IO dispatcher through VodInfoLoader, then writes
 * them into the dialog views it was given. onResult overwrites a text only when the returned value
 * is not blank, so otherwise the caller's earlier text stays. The cast block and the stat lines
 * are appended to the given layouts. statText builds each muted line, and addStat leaves out empty
 * values.
 */
package app.player;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallelia.player.ui.ChannelsActivity;

import app.content.CastMember;
import app.content.Channel;
import app.content.MovieDetails;
import com.jallelia.player.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Outer coroutine of VodInfoLoader: fetches the movie details off the main thread, then fills the
 * details dialog (title, poster, genre, plot, cast, and director/rating/release/duration/country rows).
 */
public final class MovieDetailBinder extends BackgroundResultCoroutine {
    public final TextView title;
    public final ChannelsActivity activity;
    public final ImageView poster;
    public final TextView genre;
    public final Channel channel;
    public final TextView description;
    public final LinearLayout castSection;
    public final LinearLayout stats;

    public MovieDetailBinder(TextView title, ChannelsActivity activity, ImageView poster, TextView genre, Channel channel, TextView description, LinearLayout castSection, LinearLayout stats, Continuation completion) {
        super(completion);
        this.title = title;
        this.activity = activity;
        this.poster = poster;
        this.genre = genre;
        this.channel = channel;
        this.description = description;
        this.castSection = castSection;
        this.stats = stats;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // create passes on every view and the channel, so the copy fills the same dialog.
        return new MovieDetailBinder(this.title, this.activity, this.poster, this.genre, this.channel, this.description, this.castSection, this.stats, completion);
    }

    @Override
    public final CoroutineContext context() {
        return Dispatchers.getIO();
    }

    @Override
    public final Function2 body() {
        return new VodInfoLoader(this.activity, this.channel, null);
    }

    @Override
    public final void onResult(Object result) {
        MovieDetails details = (MovieDetails) result;
        ChannelsActivity activity = this.activity;
        if (!StringsKt.isBlank(details.title)) {
            this.title.setText(details.title);
        }
        // The poster is reloaded only for a non-blank image URL that differs from the channel's
        // logoUrl. An equal URL leaves the poster view untouched.
        if (!StringsKt.isBlank(details.imageUrl) && !details.imageUrl.equals(this.channel.logoUrl)) {
            BrandingManager.loadContentImage(activity, details.imageUrl, this.poster);
        }
        if (!StringsKt.isBlank(details.genre)) {
            this.genre.setText(details.genre);
        }
        // A blank plot hides the description view instead of leaving an empty text in the layout.
        if (StringsKt.isBlank(details.plot)) {
            this.description.setVisibility(View.GONE);
        } else {
            this.description.setText(details.plot);
        }
        // The cast block is built when there are structured members or a plain cast string.
        // Members take precedence, and the plain string is shown only when the member list is
        // empty.
        if (!details.castMembers.isEmpty() || !StringsKt.isBlank(details.cast)) {
            TextView heading = new TextView(activity);
            heading.setText("Cast");
            heading.setTextColor(activity.getColor(R.color.accent));
            heading.setTextSize(12.0f);
            heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
            heading.setPadding(0, 0, 0, activity.dp(6));
            this.castSection.addView(heading);
            if (details.castMembers.isEmpty()) {
                this.castSection.addView(statText(details.cast));
            } else {
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (CastMember member : details.castMembers) {
                    LinearLayout item = new LinearLayout(activity);
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setGravity(Gravity.CENTER_HORIZONTAL);
                    if (!StringsKt.isBlank(member.imageUrl)) {
                        ImageView photo = new ImageView(activity);
                        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        photo.setClipToOutline(true);
                        BrandingManager.loadContentImage(activity, member.imageUrl, photo);
                        item.addView(photo, new LinearLayout.LayoutParams(activity.dp(56), activity.dp(56)));
                    }
                    TextView name = statText(member.name);
                    name.setMaxLines(2);
                    name.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Each name has a fixed 72 dp width and at most two lines, so a long name
                    // wraps instead of widening its item.
                    item.addView(name, new LinearLayout.LayoutParams(activity.dp(72), ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMarginEnd(activity.dp(8));
                    row.addView(item, params);
                }
                // The row is wrapped in a HorizontalScrollView with a hidden scrollbar, so a cast
                // wider than the dialog scrolls sideways.
                HorizontalScrollView scroll = new HorizontalScrollView(activity);
                scroll.setHorizontalScrollBarEnabled(false);
                scroll.addView(row);
                this.castSection.addView(scroll);
            }
            // castSection is made visible only here. With no members and no cast string, it keeps
            // its earlier visibility.
            this.castSection.setVisibility(View.VISIBLE);
        }
        // Stats are added in this fixed order and blank ones are skipped. Example: director "X"
        // with a blank rating adds only "Director: X".
        addStat("Director", details.director);
        addStat("Rating", details.rating);
        addStat("Released", details.releaseDate);
        addStat("Duration", details.duration);
        addStat("Country", details.country);
    }

    /**
     * Builds a 12 sp line in the muted color. It is shared by the plain cast string, the member
     * names and the stat rows.
     */
    public final TextView statText(String text) {
        TextView view = new TextView(this.activity);
        view.setText(text);
        view.setTextColor(this.activity.getColor(R.color.muted_text));
        view.setTextSize(12.0f);
        return view;
    }

    public final void addStat(String name, String value) {
        // null is checked before isBlank, which does not accept null.
        if (value == null || StringsKt.isBlank(value)) {
            return;
        }
        this.stats.addView(statText(name + ": " + value));
    }
}
