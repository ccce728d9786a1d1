/*
 * On focus, enlarges a view, raises it and overlays an animated shine; on focus loss, reverses all
 * three and puts back the view's earlier foreground, which is held in a reference object between
 * calls.
 */
package app.player;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


public final class FocusShineListener implements View.OnFocusChangeListener {
   public final float scale;
   public final ShimmerDrawable shine;
   /**
    * Holds the foreground to restore; the caller supplies this reference, so it may be shared with
    * other code.
    */
   public final Ref.ObjectRef restoreForeground;

   public FocusShineListener(float scale, ShimmerDrawable shine, Ref.ObjectRef restoreForeground) {
      this.scale = scale;
      this.shine = shine;
      this.restoreForeground = restoreForeground;
   }

   @Override
   public final void onFocusChange(View view, boolean focused) {
      ShimmerDrawable shine = this.shine;
      Ref.ObjectRef restore = this.restoreForeground;
      Intrinsics.checkNotNullParameter(shine, "$shine");
      Intrinsics.checkNotNullParameter(restore, "$restoreForeground");
      float targetScale = this.scale;
      // Scale animates over 90 ms, returning to 1.0 when focus leaves whatever the focused scale
      // was.
      view.animate().scaleX(focused ? targetScale : 1.0F).scaleY(focused ? targetScale : 1.0F).setDuration(90L).start();
      // Elevation and translation Z both go to 24 on focus and back to 0 otherwise.
      float depth = focused ? 24.0F : 0.0F;
      view.setElevation(depth);
      view.setTranslationZ(depth);
      ValueAnimator anim = shine.animator;
      if (focused) {
         // Remember the previous foreground so it can be put back when focus leaves.
         if (view.getForeground() != shine) {
            restore.element = view.getForeground();
         }

         view.setForeground(shine);
         // Starting only when not yet started keeps a repeated focus event from restarting the
         // sweep.
         if (!anim.isStarted()) {
            anim.start();
         }
      } else {
         anim.cancel();
         // Restoring only while the shine is still the foreground leaves in place any foreground
         // that other code set meanwhile.
         if (view.getForeground() == shine) {
            view.setForeground((Drawable)restore.element);
         }
      }

   }
}
