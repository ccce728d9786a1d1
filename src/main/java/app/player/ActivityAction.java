/*
 * Runs one of three deferred actions on an activity when invoked as a no-argument Kotlin function,
 * chosen by kind. Kind 0 requests initial focus once channel results arrive. Kind 1 deletes one
 * file and then reloads the channel screen's data. Any other kind deletes a list of files, limited
 * to the app's downloads folder, and shows a toast with how many went. The payload's type depends
 * on kind (a FilterResult, a File or a List of File), and kinds 0 and 1 need a ChannelsActivity as
 * target or the cast throws.
 */
package app.player;

import android.os.Environment;
import android.widget.Toast;

import app.util.AppUtils;
import com.jallelia.player.ui.ChannelsActivity;

import app.ui.bindings.ChannelsLayoutBinding;
import androidx.appcompat.app.AppCompatActivity;
import com.jallelia.player.R;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ActivityAction extends Lambda implements Function0 {
   public final int kind;
   public final AppCompatActivity target;
   public final Object payload;

   @Override // kotlin.jvm.functions.Function0
   public final Object invoke() {
      int count = 0;
      Object payload = this.payload;
      AppCompatActivity target = this.target;
      switch (this.kind) {
         case 0: {
            ChannelsActivity activity = (ChannelsActivity)target;
            // The initialFocusRequested flag makes this fire at most once per activity, and only
            // for a result with at least one item; an empty result leaves the flag unset so a
            // later non-empty result can still trigger it.
            if (!activity.initialFocusRequested && !((FilterResult)payload).items.isEmpty()) {
               activity.initialFocusRequested = true;
               ChannelsLayoutBinding binding = activity.binding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
               }

               // Posting to the list view queues the runnable on the UI thread to run after
               // pending work, not during this call.
               ChannelsRunnable runnable = new ChannelsRunnable(activity, 1);
               binding.channelList.post(runnable);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            // The delete runs first; on failure the activity's lists stay untouched and only a
            // longer toast is shown.
            boolean deleted = ((File)payload).delete();
            ChannelsActivity activity = (ChannelsActivity)target;
            if (deleted) {
               Toast.makeText(activity, activity.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
               // The reload goes in dependency order: items, then categories, then the index built
               // from the fresh items, then the category list, then the filters; reordering would
               // build the index or the filters from stale data.
               activity.allItems = activity.itemsForSection(activity.section);
               activity.aliases = activity.categoriesForSection(activity.section);
               activity.categoryIndex = ChannelsActivity.indexByCategory(activity, activity.allItems);
               activity.populateCategories();
               activity.applyFilters();
            } else {
               Toast.makeText(activity, activity.getString(R.string.delete_failed), Toast.LENGTH_LONG).show();
            }
            return Unit.INSTANCE;
         }
         default: {
            AppCompatActivity activity = target;
            // getExternalFilesDir can return null, for example when shared storage is unavailable;
            // then nothing is deleted and the toast reports 0.
            File downloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadsDir != null) {
               Object canonical;
               try {
                  canonical = downloadsDir.getCanonicalFile();
               } catch (Throwable e) {
                  canonical = AppUtils.wrapError(e);
               }

               // A failed canonicalisation yields a non-File value, which becomes null here and
               // skips all deletion.
               File canonicalDir = (File)(canonical instanceof File ? canonical : null);
               if (canonicalDir != null) {
                  List files = (List)payload;
                  if (!(files instanceof Collection) || !files.isEmpty()) {
                     Iterator iterator = files.iterator();
                     count = 0;
                     while (iterator.hasNext()) {
                        File file = (File)iterator.next();
                        Object canonicalFile;
                        try {
                           // Canonical paths resolve ".." segments and symbolic links, so the
                           // prefix check below compares real locations; a file that cannot be
                           // resolved or is not a regular file, a directory for instance, is
                           // skipped.
                           canonicalFile = file.getCanonicalFile();
                        } catch (Throwable e) {
                           canonicalFile = AppUtils.wrapError(e);
                        }

                        if (!(canonicalFile instanceof File)) {
                           canonicalFile = null;
                        }

                        File resolved = (File)canonicalFile;
                        if (resolved != null && resolved.isFile()) {
                           String path = resolved.getPath();
                           Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                           String dirPath = canonicalDir.getPath();
                           Intrinsics.checkNotNullExpressionValue(dirPath, "getPath(...)");
                           // Only files inside the app's downloads folder are deleted.
                           if (StringsKt.startsWith(path, dirPath, false) && resolved.delete() && ++count < 0) {
                              throw new ArithmeticException("Count overflow has happened.");
                           }
                        }
                     }
                  }
               }
            }

            // count stays 0 when the folder is missing or the list is empty.
            String message = activity.getString(R.string.deleted_local_files, Integer.valueOf(count));
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            AppUtils.showToast(activity, message, Toast.LENGTH_LONG);
            return Unit.INSTANCE;
         }
      }
   }

   public ActivityAction(AppCompatActivity activity, Object payload, int kind) {
      super(0);
      this.kind = kind;
      this.target = activity;
      this.payload = payload;
   }

   /**
    * Shortcut for the single-file delete action, kind 1.
    */
   public ActivityAction(File file, ChannelsActivity activity) {
      super(0);
      this.kind = 1;
      this.payload = file;
      this.target = activity;
   }
}
