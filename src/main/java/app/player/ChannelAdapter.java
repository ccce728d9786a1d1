package app.player;

import android.content.Context;
import android.os.Handler;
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

/**
 * Every count, id and bind reads differ.getCurrentList(). Data must go in through
 * differ.submitList, or positions and contents disagree.
 */
public final class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A prefix that is not in knownTags still counts as a tag if Companion.matches accepts its
     * upper-cased form against this pattern of 1 to 18 characters.
     */
    public static final Regex Companion = new Regex("[A-Z0-9 +._/\\-]{1,18}");
    public final boolean useWideLayout;
    public final Function1 titleMapper;
    public final Function1 subtitleMapper;
    public final Function1 mapper;
    /**
     * Entries must stay upper case, because lookups use the prefix upper-cased with Locale.US.
     */
    public static final Set knownTags = SetsKt.setOf(new String[]{"US", "USA", "UK", "CA", "EU", "DE", "FR", "ES", "IT", "NL", "BE", "SE", "NO", "DK", "FI", "PT", "AR", "ARAB", "TR", "IN", "PK", "AF", "AU", "NZ", "VIP", "LIVE", "TV", "MOVIE", "MOVIES", "VOD", "SERIES", "SHOWS", "SPORT", "SPORTS", "NEWS", "KIDS", "DOC", "DOCUMENTARY", "MUSIC", "HEVC", "H265", "FHD", "UHD", "HD", "SD", "4K", "8K"});
    public final AsyncListDiffer differ;
    public final Function0 artworkEnabled;

    /**
     * Arguments map to mapper, titleMapper and subtitleMapper in that order. Only mapper is read
     * when binding.
     */
    public ChannelAdapter(Function1 function1, Function1 function12, Function1 function13, boolean useWideLayout, Function0 function0) {
        super();
        this.mapper = function1;
        this.titleMapper = function12;
        this.subtitleMapper = function13;
        this.useWideLayout = useWideLayout;
        this.artworkEnabled = function0;
        AsyncListDiffer asyncListDiffer = new AsyncListDiffer(this, new IndexedCallback(18, this));
        this.differ = asyncListDiffer;
        // Ids come from Channel.id.hashCode(), so two channels whose ids hash alike share an item
        // id.
        super.setHasStableIds(true);
        asyncListDiffer.submitList(CollectionsKt.emptyList(), null);
    }

    /**
     * Strips up to four leading tags such as "UK:" or "[FHD] |" from a channel name.
     */
    public static String cleanChannelName(String str) {
        String str2 = StringsKt.trim((CharSequence) str).toString();
        for (int i = 0; i < 4; i++) {
            // Only a colon at index 1 to 28 can end a tag. A colon at index 0 or later than 28
            // stops stripping.
            int colonIndex = StringsKt.indexOf(str2, ':', 0, false);
            if (colonIndex > 0 && colonIndex <= 28) {
                String substring = str2.substring(0, colonIndex);
                // Example: in "UK: BBC One" the colon is at 2, "UK" is in knownTags, and the text
                // after the colon becomes the name for the next round.
                String tag = StringsKt.trim(StringsKt.trim((CharSequence) substring).toString(), '[', ']', '(', ')', '-', '|', '.', '_');
                if (!StringsKt.isBlank(tag)) {
                    Locale locale = Locale.US;
                    String upperCase = tag.toUpperCase(locale);
                    // Locale.US keeps upper-casing independent of the device locale, so a Turkish
                    // locale does not turn "i" into a dotted capital.
                    if (knownTags.contains(upperCase) || Companion.matches(upperCase)) {
                        String substring3 = str2.substring(colonIndex + 1);
                        str2 = StringsKt.trim((CharSequence) substring3).toString();
                        continue;
                    }
                }
            }
            // The first prefix that is not a tag ends stripping. If what remains is blank,
            // the untouched input str is returned instead.
            return !StringsKt.isBlank(str2) ? str2 : str;
        }
        // After four stripped tags the rest is returned, even if it still starts with a tag.
        return !StringsKt.isBlank(str2) ? str2 : str;
    }

    public final void loadArtwork(ImageView imageView, Channel channel) {
        // With artwork off, the drawable is cleared so a reused row does not keep an earlier
        // channel's image.
        if (!((Boolean) this.artworkEnabled.invoke()).booleanValue()) {
            imageView.setTag("");
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(null);
            return;
        }
        Handler handler = BrandingManager.mainHandler;
        Context context = imageView.getContext();
        BrandingManager.loadContentImage(context, channel.logoUrl, imageView);
    }

    @Override
    public final int getItemCount() {
        List currentList = this.differ.getCurrentList();
        return currentList.size();
    }

    @Override
    public final long getItemId(int i) {
        List currentList = this.differ.getCurrentList();
        return ((Channel) currentList.get(i)).id.hashCode();
    }

    /**
     * All rows share one view type: 1 for the wide layout, otherwise 0.
     */
    @Override
    public final int getItemViewType(int i) {
        return this.useWideLayout ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        List currentList = this.differ.getCurrentList();
        Channel channel = (Channel) currentList.get(pos);
        // pair.first fills the subtitle view and pair.second the title view in both row kinds.
        Pair pair = (Pair) this.mapper.invoke(channel);
        if (viewHolder instanceof HighlightedChannelViewHolder) {
            ListItemViews listItemViews = ((HighlightedChannelViewHolder) viewHolder).binding;
            listItemViews.detail.setText(cleanChannelName(channel.name));
            CharSequence obj = (CharSequence) pair.getFirst();
            // Wide rows replace a blank subtitle with a fallback message. Standard
            // rows hide the subtitle instead.
            CharSequence obj2 = true ^ StringsKt.isBlank(obj) ? obj : "No EPG data for this channel";
            TextView textView = listItemViews.subtitle;
            textView.setText(obj2);
            CharSequence obj3 = (CharSequence) pair.getSecond();
            TextView textView2 = listItemViews.title;
            textView2.setText(obj3);
            // 8 and 0 are View.GONE and View.VISIBLE, so the title collapses when it is blank.
            textView2.setVisibility(StringsKt.isBlank(obj3) ? 8 : 0);
            ImageView imageView = listItemViews.icon;
            loadArtwork(imageView, channel);
            // Listeners are set on every bind because a reused holder may now show another
            // channel.
            listItemViews.root.setOnClickListener(new ChannelClickListener(this, channel, 0));
            listItemViews.root.setOnLongClickListener(new ItemLongClickListener(this, channel, 0));
            return;
        }
        if (viewHolder instanceof ChannelViewHolder) {
            ListItemViews listItemViews2 = ((ChannelViewHolder) viewHolder).binding;
            listItemViews2.detail.setText(cleanChannelName(channel.name));
            TextView textView3 = listItemViews2.subtitle;
            textView3.setText((CharSequence) pair.getFirst());
            CharSequence obj4 = (CharSequence) pair.getSecond();
            TextView textView4 = listItemViews2.title;
            textView4.setText(obj4);
            textView3.setVisibility(StringsKt.isBlank((CharSequence) pair.getFirst()) ? 8 : 0);
            textView4.setVisibility(StringsKt.isBlank(obj4) ? 8 : 0);
            ImageView imageView2 = listItemViews2.icon;
            loadArtwork(imageView2, channel);
            listItemViews2.root.setOnClickListener(new ChannelClickListener(this, channel, 1));
            listItemViews2.root.setOnLongClickListener(new ItemLongClickListener(this, channel, 1));
        }
    }

    /**
     * The parameter named pos carries the view type, not a list position.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        int i;
        if (pos == 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_channel_wide, viewGroup, false);
            // Each required child is looked up in turn. The first one missing decides which
            // resource name the NullPointerException below reports.
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.iv_artwork);
            if (imageView != null) {
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_name);
                if (textView != null) {
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_programme);
                    if (textView2 != null) {
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tv_quality);
                        if (textView3 != null) {
                            HighlightedChannelViewHolder highlightedChannelViewHolder = new HighlightedChannelViewHolder(new ListItemViews((LinearLayout) inflate, imageView, textView, textView2, textView3));
                            View view = highlightedChannelViewHolder.itemView;
                            AppUtils.attachFocusScale(view, 1.12f);
                            return highlightedChannelViewHolder;
                        }
                        i = R.id.tv_quality;
                    } else {
                        i = R.id.tv_programme;
                    }
                } else {
                    i = R.id.tv_name;
                }
            } else {
                i = R.id.iv_artwork;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        } else {
            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_channel, viewGroup, false);
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.iv_artwork);
            if (imageView2 != null) {
                TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tv_name);
                if (textView4 != null) {
                    TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tv_programme);
                    if (textView5 != null) {
                        TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.tv_quality);
                        if (textView6 != null) {
                            ChannelViewHolder channelViewHolder = new ChannelViewHolder(new ListItemViews((LinearLayout) inflate2, imageView2, textView4, textView5, textView6));
                            View view2 = channelViewHolder.itemView;
                            AppUtils.attachFocusScale(view2, 1.12f);
                            return channelViewHolder;
                        }
                        i = R.id.tv_quality;
                    } else {
                        i = R.id.tv_programme;
                    }
                } else {
                    i = R.id.tv_name;
                }
            } else {
                i = R.id.iv_artwork;
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i)));
        }
    }
}
