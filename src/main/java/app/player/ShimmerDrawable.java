/*
 * Draws a rounded rectangle with a vertical base gradient, a diagonal shine band that sweeps
 * across it, and a border on top. onBoundsChange sizes the shapes and builds both gradients, and
 * draw places the shine band from shineProgress. The constructor builds an animator that runs from
 * 0 to 1 every 1200 ms with an update listener attached. Alpha and color filter are applied to all
 * three paints.
 */
package app.player;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import kotlin.jvm.internal.Intrinsics;


public final class ShimmerDrawable extends Drawable {
   public final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   public final Paint borderPaint;
   public final RectF bounds = new RectF();
   public final Matrix shineMatrix = new Matrix();
   public final float strokeWidth;
   public final float maxCornerRadius;
   public float cornerRadius;
   public float shineWidth;
   public float shineProgress;
   public LinearGradient gradient;
   public final ValueAnimator animator;

   /**
    * dp scales every size: with dp 2, the corner radius cap is 32 and the stroke width 5.
    */
   public ShimmerDrawable(float dp) {
      super();
      this.maxCornerRadius = dp * 16.0F;
      this.strokeWidth = dp * 2.5F;
      Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setStrokeWidth(this.strokeWidth);
      borderPaint.setColor(-10929);
      this.borderPaint = borderPaint;
      this.cornerRadius = this.maxCornerRadius;
      ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
      anim.setDuration(1200L);
      // The sweep repeats until the animator is cancelled.
      anim.setRepeatCount(ValueAnimator.INFINITE);
      anim.setInterpolator(new LinearInterpolator());
      anim.addUpdateListener(new AnimatorCallback(2, this));
      this.animator = anim;
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      Intrinsics.checkNotNullParameter(bounds, "bounds");
      float half = this.strokeWidth / 2.0F;
      // Insetting by half the stroke keeps the border, which is centred on its path, inside the
      // drawable's bounds: a width running 0 to 100 with a stroke of 5 becomes 2.5 to 97.5.
      this.bounds.set((float)bounds.left + half, (float)bounds.top + half, (float)bounds.right - half, (float)bounds.bottom - half);
      float height = this.bounds.height();
      // Capping at half the height keeps the corners from overlapping: a height of 40 with a cap
      // of 32 gives 20, a pill shape.
      this.cornerRadius = Math.min(this.maxCornerRadius, height / 2.0F);
      Shader baseShader = new LinearGradient(this.bounds.left, this.bounds.top, this.bounds.left, this.bounds.bottom, new int[]{1090508111, 352310607, 872395520}, null, Shader.TileMode.CLAMP);
      this.basePaint.setShader(baseShader);
      // The band is 40% of the width, so 80 for a width of 200.
      this.shineWidth = this.bounds.width() * 0.4F;
      // The band is built from x 0 to shineWidth in its own space; draw moves it into place with a
      // local matrix.
      LinearGradient shineShader = new LinearGradient(0.0F, this.bounds.top, this.shineWidth, this.bounds.bottom, new int[]{16777215, 1728053247, 16777215}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
      this.shinePaint.setShader(shineShader);
      this.gradient = shineShader;
   }

   @Override
   public final void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      // bounds is set only in onBoundsChange, which also builds both gradients, so before the
      // first bounds change nothing is drawn.
      if (this.bounds.isEmpty()) {
         return;
      }
      canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.basePaint);
      Shader shader = this.gradient;
      if (shader != null) {
         float progress = this.shineProgress;
         // The shine band travels from fully left of the bounds to fully right of them.
         float travel = this.bounds.width() + this.shineWidth * 2.0F;
         // For left 0, width 200 and a band of 80, travel is 360: progress 0 puts the band at x
         // -80 and progress 1 at 280, fully past the right edge at 200.
         float offset = this.bounds.left - this.shineWidth + travel * progress;
         this.shineMatrix.setTranslate(offset, 0.0F);
         shader.setLocalMatrix(this.shineMatrix);
         canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.shinePaint);
      }

      // The border is drawn last so it sits over both fills.
      canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.borderPaint);
   }

   @Override
   public final void setAlpha(int alpha) {
      this.basePaint.setAlpha(alpha);
      this.shinePaint.setAlpha(alpha);
      this.borderPaint.setAlpha(alpha);
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
      this.basePaint.setColorFilter(filter);
      this.shinePaint.setColorFilter(filter);
      this.borderPaint.setColorFilter(filter);
   }

   @Override
   public final int getOpacity() {
      // Reported as translucent whatever alpha or filter is set.
      return PixelFormat.TRANSLUCENT;
   }
}
