/*
 * Builds the channel list the channel screen shows, as a coroutine body that filters and sorts
 * inputs captured in its constructor and returns a FilterResult. invokeSuspend works in stages: an
 * optional union of the channels in the selected categories, a choice of source list, removal of
 * hidden channels and categories, a mode filter (continue watching, Favorites, Just Added or
 * category matching), a text query filter, and a sort picked by sortOrder. invoke builds a fresh
 * copy through create and runs that copy, and every field is final, so the same inputs can be run
 * again.
 */
package app.player;

import app.content.Channel;
import app.util.AppUtils;
import kotlin.collections.CollectionsKt;
import com.jallelia.player.ui.ChannelsActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ChannelListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ChannelsActivity activity;
   public final String query;
   public final Set recentIds;
   public final Set favoriteIds;
   public final Set hiddenIds;
   public final Set hiddenCategories;
   public final List recentList;
   public final boolean continueWatching;
   public final boolean justAdded;
   public final String category;
   public final Set selectedCategories;
   public final String sortOrder;
   public final List allChannels;
   /**
    * Maps a category name, as looked up after normalizeName, to its channels; it is read only when
    * building the category union.
    */
   public final Map categoryIndex;

   public ChannelListLoader(ChannelsActivity activity, String query, Set recentIds, Set favoriteIds, Set hiddenIds, LinkedHashSet hiddenCategories, List recentList, boolean continueWatching, boolean justAdded, String category, Set selectedCategories, String sortOrder, List allChannels, Map categoryIndex, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.query = query;
      this.recentIds = recentIds;
      this.favoriteIds = favoriteIds;
      this.hiddenIds = hiddenIds;
      this.hiddenCategories = hiddenCategories;
      this.recentList = recentList;
      this.continueWatching = continueWatching;
      this.justAdded = justAdded;
      this.category = category;
      this.selectedCategories = selectedCategories;
      this.sortOrder = sortOrder;
      this.allChannels = allChannels;
      this.categoryIndex = categoryIndex;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Passes Unit as the result the body resumes with.
      return ((ChannelListLoader)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String sortOrder = this.sortOrder;
      LinkedHashSet hiddenCategories = (LinkedHashSet)this.hiddenCategories;
      // Makes a fresh copy with the same inputs. hiddenCategories must be a LinkedHashSet or this
      // cast
      // throws.
      return new ChannelListLoader(this.activity, this.query, this.recentIds, this.favoriteIds, this.hiddenIds, hiddenCategories, this.recentList, this.continueWatching, this.justAdded, this.category, this.selectedCategories, sortOrder, this.allChannels, this.categoryIndex, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppUtils.throwIfFailure(result);
      ChannelsActivity activity = this.activity;
      String category = this.category;
      // The label comparisons are exact and case-sensitive, so "all categories" counts as a real
      // category name.
      boolean allCategories = Intrinsics.areEqual(category, "All Categories");
      List categoryChannels = CollectionsKt.emptyList();
      boolean continueWatching = this.continueWatching;
      boolean justAdded = this.justAdded;
      Set selectedCategories = this.selectedCategories;
      // The category union is built only when a real category is chosen (not the "All Categories"
      // or "Favorites" labels), neither continue-watching nor Just Added mode is on, and at least one
      // category is selected.
      if (!allCategories && !Intrinsics.areEqual(category, "Favorites") && !continueWatching && !justAdded && !selectedCategories.isEmpty()) {
         Map categoryIndex = this.categoryIndex;
         if (!categoryIndex.isEmpty()) {
            // Collect the channels of every selected category, keeping the first entry per id.
            LinkedHashMap byId = new LinkedHashMap<>();
            // Selected names go through normalizeName and a filter, and distinct drops repeats, so
            // each key is looked up once. putIfAbsent keeps the first channel seen per id: with A
            // then B selected and id 7 in both, the entry from A stays, at A's position.
            Sequence selected = CollectionsKt.asSequence(selectedCategories);
            ChannelNameLambda normalize = new ChannelNameLambda(1, activity, ChannelsActivity.class, "normalizeName", "normalizeName(Ljava/lang/String;)Ljava/lang/String;", 0);
            Sequence normalized = SequencesKt.map(selected, normalize);
            UrlFunction notBlank = UrlFunction.NOT_BLANK;
            Sequence nonBlank = SequencesKt.filter(normalized, notBlank);
            Iterator keys = SequencesKt.distinct(nonBlank).iterator();
            while (keys.hasNext()) {
               Iterable channels = (List)categoryIndex.get((String)keys.next());
               // A name missing from the index adds nothing, because categoryChannels is still the
               // empty list at this point.
               if (channels == null) {
                  channels = categoryChannels;
               }

               for (Channel channel : (Iterable<Channel>)channels) {
                  byId.putIfAbsent(channel.id, channel);
               }
            }

            Collection values = byId.values();
            Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
            categoryChannels = CollectionsKt.toList(values);
         }
      }

      // Source priority: the recent list in continue-watching mode, else the category union when
      // it found anything, else every channel. An empty union falls through to allChannels, which
      // the category filter below then narrows.
      Iterable source = continueWatching ? this.recentList : !categoryChannels.isEmpty() ? categoryChannels : this.allChannels;
      ArrayList items = new ArrayList<>();
      for (Object item : source) {
         Channel channel = (Channel)item;
         // Hidden ids and hidden categories are removed before any mode filter, so they never
         // reach the result in any mode.
         if (!this.hiddenIds.contains(channel.id) && !ChannelsActivity.matchesSelected(channel, this.hiddenCategories)) {
            items.add(item);
         }
      }

      Set recentIds = this.recentIds;
      Set favoriteIds = this.favoriteIds;
      // Continue-watching keeps only ids in recentIds, although the source is already recentList,
      // since the two are separate inputs.
      if (continueWatching) {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            if (recentIds.contains(((Channel)item).id)) {
               matched.add(item);
            }
         }
         items = matched;
      } else if (Intrinsics.areEqual(category, "Favorites")) {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            if (favoriteIds.contains(((Channel)item).id)) {
               matched.add(item);
            }
         }
         items = matched;
      } else if (!justAdded) {
         // Category matching runs only when the union gave nothing; a non-empty union is already
         // the wanted set and passes through unchanged.
         if (!Intrinsics.areEqual(category, "All Categories") && categoryChannels.isEmpty()) {
            ArrayList matched = new ArrayList<>();
            for (Object item : items) {
               if (ChannelsActivity.matchesSelected((Channel)item, selectedCategories)) {
                  matched.add(item);
               }
            }

            // The fuzzy pass runs only when exact matching found no channel at all, so one exact
            // hit switches it off for the whole list.
            if (matched.isEmpty()) {
               // Fall back to fuzzy matching on the normalized group title and category id.
               matched = new ArrayList<>();
               for (Object item : items) {
                  Channel channel = (Channel)item;
                  // A blank category skips every channel, so the fuzzy pass then yields an empty
                  // list.
                  if (StringsKt.isBlank(category)) {
                     continue;
                  }

                  // If normalizeName gives wanted "sport" and group "sports", both have at least 3
                  // characters and "sports" contains "sport", so the channel is kept; with wanted
                  // "tv" the containment tests are skipped and only exact membership can keep it.
                  // A channel whose group and category id are both blank is always dropped here.
                  String wanted = ChannelsActivity.normalizeName(category);
                  String group = ChannelsActivity.normalizeName(channel.groupTitle);
                  String categoryId = ChannelsActivity.normalizeName(channel.categoryId);
                  // Exact membership of the normalised group or category id in selectedCategories
                  // keeps a channel. The two-way containment test is tried only when both strings have at
                  // least 3 characters, so one- or two-letter names never match loosely.
                  if (StringsKt.isBlank(group) && StringsKt.isBlank(categoryId)
                        || !selectedCategories.contains(group) && !selectedCategories.contains(categoryId)
                        && (wanted.length() < 3 || group.length() < 3 || !StringsKt.contains(group, wanted, false) && !StringsKt.contains(wanted, group, false))
                        && (wanted.length() < 3 || categoryId.length() < 3 || !StringsKt.contains(categoryId, wanted, false) && !StringsKt.contains(wanted, categoryId, false))) {
                     continue;
                  }

                  matched.add(item);
               }
            }

            items = matched;
         }
      } else {
         ArrayList matched = new ArrayList<>();
         for (Object item : items) {
            // Just Added mode keeps only channels with added above 0.
            if (((Channel)item).added > 0L) {
               matched.add(item);
            }
         }
         items = matched;
      }

      String query = this.query;
      // A blank query skips text filtering.
      if (!StringsKt.isBlank(query)) {
         ArrayList matched = new ArrayList<>();
         Iterator iterator = items.iterator();
         while (iterator.hasNext()) {
            Object item = iterator.next();
            Channel channel = (Channel)item;
            Locale locale = Locale.ROOT;
            // Name and group title are lowercased with Locale.ROOT so the result does not depend
            // on the device language; a channel passes if either contains query, compared
            // case-sensitively against the lowercased text.
            String name = channel.name.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(name, "toLowerCase(...)");
            if (!StringsKt.contains(name, query, false)) {
               String group = channel.groupTitle.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(group, "toLowerCase(...)");
               if (!StringsKt.contains(group, query, false)) {
                  continue;
               }
            }

            matched.add(item);
         }

         items = matched;
      }

      // total is the count after every filter, taken before sorting; sorting does not change it.
      int total = items.size();
      List sorted = new ArrayList<>(items);
      // CollectionsKt.sortedWith returns a new list and is stable, so channels that tie keep their
      // filtered order.
      switch (this.sortOrder) {
         case "Continue Watching First":
            // Both "first" orders use FavoriteComparator, which puts channels whose id is in the
            // given set ahead of the rest.
            sorted = CollectionsKt.sortedWith(sorted, new FavoriteComparator(0, recentIds));
            break;
         case "Favorites First":
            sorted = CollectionsKt.sortedWith(sorted, new FavoriteComparator(1, favoriteIds));
            break;
         case "Name A-Z":
            sorted = CollectionsKt.sortedWith(sorted, new ChannelComparator(3));
            break;
         case "Name Z-A":
            sorted = CollectionsKt.sortedWith(sorted, new ChannelComparator(4));
            break;
         case "Newest Added":
            sorted = CollectionsKt.sortedWith(sorted, new ChannelComparator(5));
            break;
         case "Rating High-Low":
            // The rating order comes from the comparator built with code 2, and ThenComparator in
            // mode 0 breaks its ties by lowercased name.
            sorted = CollectionsKt.sortedWith(sorted, new ThenComparator(new ChannelComparator(2), 0));
            break;
         // An unknown order keeps filter order, except in Just Added mode.
         default:
            if (!justAdded) {
               break;
            }
            sorted = CollectionsKt.sortedWith(sorted, new ChannelComparator(6));
            break;
      }

      return new FilterResult(sorted, total);
   }
}
