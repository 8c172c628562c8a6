/*
 * Text view that draws glyphs from a bundled icon font and can paint a circle behind them. The
 * circle's color and width come from XML attributes, and setStrokeColor can change the color
 * later. Alpha shows the view's state: 0.2 when disabled, 0.5 while pressed, 1.0 otherwise.
 */
package uk.co.nordetor.photoview2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.previewlibrary.R;

public class IconFontTextView extends AppCompatTextView {

  private Paint strokePaint;
  /**
   * Color.TRANSPARENT is the default and turns the circle off.
   */
  private int strokeColor;
  /**
   * With 0 the paint keeps its default fill style, so a solid disc is drawn instead of a ring.
   */
  private int strokeWidth;

  public IconFontTextView(Context context) {
    this(context, null);
  }

  public IconFontTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/tiya_image_picker.ttf"));
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView, defStyleAttr, 0);
    strokeColor = typedArray.getColor(R.styleable.IconFontTextView_if_strokeColor, Color.TRANSPARENT);
    strokeWidth = typedArray.getDimensionPixelSize(R.styleable.IconFontTextView_if_strokeWidth, 0);
    typedArray.recycle();
    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (strokeColor != Color.TRANSPARENT) {
      // The circle's center is (width/2, width/2), so it is centered only in a square view; a
      // 100px-wide view gives (50, 50).
      int centerX = getWidth() / 2;
      if (strokeWidth != 0) {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
      }
      strokePaint.setColor(strokeColor);
      if (strokeWidth == -1) {
        canvas.drawCircle(centerX, centerX, getWidth() / 2, strokePaint);
      } else {
        // The radius shrinks by half the stroke so the ring stays inside the bounds: width 100 and
        // stroke 10 give 50 - 5 = 45.
        canvas.drawCircle(centerX, centerX, getWidth() / 2 - strokeWidth / 2, strokePaint);
      }
    }
    // The circle is drawn first so the glyph is painted on top of it.
    super.onDraw(canvas);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(1.0f);
    } else {
      setAlpha(0.2f);
    }
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // A disabled view keeps the 0.2 alpha from setEnabled and does not react to presses.
    if (!isEnabled()) {
      return;
    }
    if (pressed) {
      setAlpha(0.5f);
    } else {
      setAlpha(1.0f);
    }
  }

  public void setStrokeColor(@ColorInt int strokeColor) {
    this.strokeColor = strokeColor;
    // Triggers a redraw so onDraw applies the new color, or hides the circle when it is
    // TRANSPARENT.
    invalidate();
  }
}
