/*
 * Feeds a RecyclerView with channel rows taken from an AsyncListDiffer, whose current list backs
 * the item count, stable ids and binding. One adapter uses one layout for every row, chosen by
 * useWideLayout: view type 1 inflates the wide row into a HighlightedChannelViewHolder, and any
 * other type inflates the standard row into a ChannelViewHolder. Binding shows the name after
 * cleanChannelName strips leading tags, the now and next guide lines from programLines, and
 * artwork only while artworkEnabled returns true. Click and long-press handlers are rebuilt on
 * each bind, so a recycled row reports the channel it now shows.
 */
package app.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;
import app.util.AppUtils;
import app.content.Channel;
import app.ui.bindings.ListItemViews;
import com.jallelia.player.R;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import androidx.viewbinding.ViewBindings;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A prefix that is not in knownTags still counts as a tag if TAG_PATTERN.matches accepts its
     * upper-cased form against this pattern of 1 to 18 characters.
     */
    public static final Regex TAG_PATTERN = new Regex("[A-Z0-9 +._/\\-]{1,18}");
    /**
     * Fixed for the adapter's lifetime: when true, getItemViewType returns 1 for every row,
     * otherwise 0.
     */
    public final boolean useWideLayout;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    /**
     * Called on every bind and never cached, so guide text updates whenever a row is rebound.
     */
    public final Function1 programLines;
    /**
     * Compared with the upper-cased prefix, so "uk" and "Uk" match "UK" too.
     */
    public static final Set knownTags = SetsKt.setOf(new String[]{"US", "USA", "UK", "CA", "EU", "DE", "FR", "ES", "IT", "NL", "BE", "SE", "NO", "DK", "FI", "PT", "AR", "ARAB", "TR", "IN", "PK", "AF", "AU", "NZ", "VIP", "LIVE", "TV", "MOVIE", "MOVIES", "VOD", "SERIES", "SHOWS", "SPORT", "SPORTS", "NEWS", "KIDS", "DOC", "DOCUMENTARY", "MUSIC", "HEVC", "H265", "FHD", "UHD", "HD", "SD", "4K", "8K"});
    /**
     * Holds the list that every position lookup reads, so item count, ids and binding always agree
     * on one list.
     */
    public final AsyncListDiffer differ;
    /**
     * Read on every loadArtwork call, so a change takes effect as rows are rebound.
     */
    public final Function0 artworkEnabled;

    /**
     * programLines gives each row's (now, next) guide lines when binding. onItemClick and
     * onItemLongClick get the row's channel on click and on long press.
     */
    public ChannelAdapter(Function1 programLines, Function1 onItemClick, Function1 onItemLongClick, boolean useWideLayout, Function0 artworkEnabled) {
        super();
        this.programLines = programLines;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.useWideLayout = useWideLayout;
        this.artworkEnabled = artworkEnabled;
        // Passing this adapter as the target makes the differ send insert, remove, move and change
        // events straight to it once ChannelDiffCallback has compared the lists.
        AsyncListDiffer listDiffer = new AsyncListDiffer(this, new ChannelDiffCallback(18, this));
        this.differ = listDiffer;
        // RecyclerView refuses to change stable-id mode once observers are registered, so this
        // must run here, before the adapter is attached.
        super.setHasStableIds(true);
        // Starts with an empty list, so getItemCount is 0 until a real list is submitted.
        listDiffer.submitList(CollectionsKt.emptyList(), null);
    }

    /**
     * Strips up to four leading tags such as "UK:" or "[FHD] |" from a channel name.
     */
    public static String cleanChannelName(String name) {
        // Only the working copy is trimmed; the untrimmed argument is what comes back when nothing
        // is left.
        String cleaned = StringsKt.trim(name).toString();
        // The loop strips at most four prefixes: "A: B: C: D: E: Title" loses A to D, and the
        // final return gives "E: Title".
        for (int i = 0; i < 4; i++) {
            int colonIndex = StringsKt.indexOf(cleaned, ':', 0, false);
            // A colon at index 0 or past index 28 does not end a tag, so ":Title" and names with a
            // long text before the colon come back trimmed but otherwise unchanged.
            if (colonIndex > 0 && colonIndex <= 28) {
                String prefix = cleaned.substring(0, colonIndex);
                // After whitespace, brackets, parentheses, dashes, bars, dots and underscores at
                // either end are removed, so "(UK)" yields "UK".
                String tag = StringsKt.trim(StringsKt.trim(prefix).toString(), '[', ']', '(', ')', '-', '|', '.', '_');
                if (!StringsKt.isBlank(tag)) {
                    // Locale.US keeps the upper-casing the same whatever the device locale is.
                    Locale locale = Locale.US;
                    String upperTag = tag.toUpperCase(locale);
                    // Example: "UK: FHD: Evening Show" drops "UK" as a known tag, then "FHD". The
                    // next pass finds no colon and returns "Evening Show".
                    if (knownTags.contains(upperTag) || TAG_PATTERN.matches(upperTag)) {
                        String rest = cleaned.substring(colonIndex + 1);
                        cleaned = StringsKt.trim(rest).toString();
                        continue;
                    }
                }
            }
            // The first prefix that is not a tag ends stripping. If what remains is blank,
            // the untouched input name is returned instead.
            return !StringsKt.isBlank(cleaned) ? cleaned : name;
        }
        // Reached only when all four passes stripped a prefix.
        return !StringsKt.isBlank(cleaned) ? cleaned : name;
    }

    /**
     * When artwork is off, the tag, scale type and drawable are reset, which clears any image a
     * recycled row last showed. Otherwise loading goes to BrandingManager with the channel's
     * logoUrl.
     */
    public final void loadArtwork(ImageView imageView, Channel channel) {
        if (!((Boolean) this.artworkEnabled.invoke()).booleanValue()) {
            imageView.setTag("");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(null);
            return;
        }
        Context context = imageView.getContext();
        BrandingManager.loadContentImage(context, channel.logoUrl, imageView);
    }

    @Override
    public final int getItemCount() {
        List currentList = this.differ.getCurrentList();
        return currentList.size();
    }

    @Override
    public final long getItemId(int position) {
        List currentList = this.differ.getCurrentList();
        // The id comes from the channel's own id field, so it stays with that channel when a
        // diffed list moves it to another position.
        return ((Channel) currentList.get(position)).id.hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        // The type ignores position, so every row uses one layout. Type 1 leads onCreateViewHolder
        // to a HighlightedChannelViewHolder, which selects the first branch of onBindViewHolder.
        return this.useWideLayout ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        List currentList = this.differ.getCurrentList();
        Channel channel = (Channel) currentList.get(pos);
        // pair.first fills the now view and pair.second the next view in both row kinds.
        Pair pair = (Pair) this.programLines.invoke(channel);
        // The holder's class, not the view type, picks the branch; a holder of any other class is
        // left unbound.
        if (viewHolder instanceof HighlightedChannelViewHolder) {
            ListItemViews views = ((HighlightedChannelViewHolder) viewHolder).binding;
            views.name.setText(cleanChannelName(channel.name));
            CharSequence nowText = (CharSequence) pair.getFirst();
            // Wide rows replace a blank now line with a fallback message. Standard
            // rows hide the now line instead.
            CharSequence shownNow = !StringsKt.isBlank(nowText) ? nowText : "No EPG data for this channel";
            TextView nowView = views.nowLine;
            nowView.setText(shownNow);
            CharSequence nextText = (CharSequence) pair.getSecond();
            TextView nextView = views.nextLine;
            nextView.setText(nextText);
            // The next line collapses when it is blank.
            nextView.setVisibility(StringsKt.isBlank(nextText) ? View.GONE : View.VISIBLE);
            ImageView artwork = views.icon;
            loadArtwork(artwork, channel);
            // Listeners are replaced on every bind because a reused row may now show another
            // channel. The last argument is 0 here and 1 for standard rows.
            views.root.setOnClickListener(new ChannelClickListener(this, channel, 0));
            views.root.setOnLongClickListener(new ItemLongClickListener(this, channel, 0));
            return;
        }
        if (viewHolder instanceof ChannelViewHolder) {
            ListItemViews views = ((ChannelViewHolder) viewHolder).binding;
            views.name.setText(cleanChannelName(channel.name));
            TextView nowView = views.nowLine;
            nowView.setText((CharSequence) pair.getFirst());
            CharSequence nextText = (CharSequence) pair.getSecond();
            TextView nextView = views.nextLine;
            nextView.setText(nextText);
            nowView.setVisibility(StringsKt.isBlank((CharSequence) pair.getFirst()) ? View.GONE : View.VISIBLE);
            nextView.setVisibility(StringsKt.isBlank(nextText) ? View.GONE : View.VISIBLE);
            ImageView artwork = views.icon;
            loadArtwork(artwork, channel);
            views.root.setOnClickListener(new ChannelClickListener(this, channel, 1));
            views.root.setOnLongClickListener(new ItemLongClickListener(this, channel, 1));
        }
    }

    /**
     * viewType 1 inflates the wide row; any other value the standard row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int missingId;
        // Each branch looks up the four child views in a fixed order and builds the holder only if
        // all exist. The resource name of the first missing view goes into a NullPointerException.
        if (viewType == 1) {
            View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_channel_wide, viewGroup, false);
            ImageView artwork = (ImageView) ViewBindings.findChildViewById(row, R.id.iv_artwork);
            if (artwork != null) {
                TextView nameView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_name);
                if (nameView != null) {
                    TextView nowView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_programme);
                    if (nowView != null) {
                        TextView nextView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_quality);
                        if (nextView != null) {
                            HighlightedChannelViewHolder holder = new HighlightedChannelViewHolder(new ListItemViews((LinearLayout) row, artwork, nameView, nowView, nextView));
                            View itemView = holder.itemView;
                            // Both row kinds get the same 1.12 focus scale, so focused rows look
                            // alike in either layout.
                            AppUtils.attachFocusScale(itemView, 1.12f);
                            return holder;
                        }
                        missingId = R.id.tv_quality;
                    } else {
                        missingId = R.id.tv_programme;
                    }
                } else {
                    missingId = R.id.tv_name;
                }
            } else {
                missingId = R.id.iv_artwork;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(row.getResources().getResourceName(missingId)));
        } else {
            View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_channel, viewGroup, false);
            ImageView artwork = (ImageView) ViewBindings.findChildViewById(row, R.id.iv_artwork);
            if (artwork != null) {
                TextView nameView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_name);
                if (nameView != null) {
                    TextView nowView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_programme);
                    if (nowView != null) {
                        TextView nextView = (TextView) ViewBindings.findChildViewById(row, R.id.tv_quality);
                        if (nextView != null) {
                            ChannelViewHolder holder = new ChannelViewHolder(new ListItemViews((LinearLayout) row, artwork, nameView, nowView, nextView));
                            View itemView = holder.itemView;
                            AppUtils.attachFocusScale(itemView, 1.12f);
                            return holder;
                        }
                        missingId = R.id.tv_quality;
                    } else {
                        missingId = R.id.tv_programme;
                    }
                } else {
                    missingId = R.id.tv_name;
                }
            } else {
                missingId = R.id.iv_artwork;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(row.getResources().getResourceName(missingId)));
        }
    }
}
