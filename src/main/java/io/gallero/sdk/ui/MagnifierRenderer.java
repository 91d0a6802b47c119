/*
 * Holds the bitmap, shader, paints and fitted layout values that a MagnifierView uses to draw a
 * magnified image. setBitmap replaces the bitmap and rebuilds the shader and paints. It then calls
 * updateViewSize with the view's size minus padding, which derives a scale and centering offsets
 * from the bitmap's size.
 */
package io.gallero.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;

import io.gallero.sdk.util.bitmap.BitmapUtils;

public final class MagnifierRenderer {
  public final MagnifierView magnifierView;
  public final Matrix matrix = new Matrix();

  public Bitmap bitmap;
  public BitmapShader shader;
  public Paint bitmapPaint;
  public Paint fillPaint;

  public int viewWidth;
  public int viewHeight;
  public float magnification;
  public float rotation;
  public float scale;
  public float offsetX;
  public float offsetY;

  public MagnifierRenderer(MagnifierView view) {
    magnifierView = view;
  }

  public final void setBitmap(Bitmap bitmap, float magnification) {
    if (BitmapUtils.isBitmapValid(bitmap)) {
      // A shader is present only after an earlier non-null bitmap was set, so its bitmap is
      // recycled and every derived object is dropped before the new one is installed.
      if (this.shader != null) {
        if (this.bitmap != null) {
          this.bitmap.recycle();
        }
        this.bitmap = null;
        this.bitmapPaint = null;
        this.fillPaint = null;
        this.shader = null;
      }

      if (bitmap != null) {
        final Canvas canvas = new Canvas(bitmap);

        final Paint mBorderRectPaint = new Paint();
        mBorderRectPaint.setColor(Color.BLACK);
        mBorderRectPaint.setStyle(Paint.Style.STROKE);
        mBorderRectPaint.setStrokeWidth(0);

        // A stroke width of 0 draws a one-pixel hairline, so this adds a black border directly
        // into the caller's bitmap.
        canvas.drawRect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, mBorderRectPaint);
      }
      this.bitmap = bitmap;
      if (bitmap != null) {
        // DECAL, available from API 31, leaves pixels outside the bitmap transparent. Older
        // versions use CLAMP instead, which repeats the edge pixels.
        shader = new BitmapShader(bitmap, Build.VERSION.SDK_INT >= 31 ? Shader.TileMode.DECAL : Shader.TileMode.CLAMP, Build.VERSION.SDK_INT >= 31 ? Shader.TileMode.DECAL : Shader.TileMode.CLAMP);
        bitmapPaint = new Paint();
        bitmapPaint.setShader(shader);
      }
      fillPaint = new Paint();

      fillPaint.setColor(Color.BLACK);
      fillPaint.setStyle(Paint.Style.FILL);

      this.magnification = magnification;

      updateViewSize(
          magnifierView.getWidth() - magnifierView.getPaddingLeft() - magnifierView.getPaddingRight(),
          magnifierView.getHeight() - magnifierView.getPaddingTop() - magnifierView.getPaddingBottom());
    }
  }

  public final void updateViewSize(int viewWidth, int viewHeight) {
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;

    // A zero width or height would divide by zero, so the previous scale and offsets are kept.
    if (bitmap != null && viewWidth != 0 && viewHeight != 0) {
      // The larger ratio makes the whole bitmap fit the view. For example, a 400x200 bitmap in a
      // 200x200 view gives scale 2 and a drawn size of 200x100, so offsetX is 0 and offsetY is 50.
      scale = Math.max(((float) bitmap.getWidth()) / viewWidth, ((float) bitmap.getHeight()) / viewHeight);
      offsetX = (viewWidth - bitmap.getWidth() / scale) / 2;
      offsetY = (viewHeight - bitmap.getHeight() / scale) / 2;
    }
  }
}
