/*
 * Shrinks a TextView's text so it fits the view's inner width within a line limit, by
 * binary-searching a pixel size. After setEnabled(true) attaches the watcher and layout listener,
 * each text change reruns autoSizeText. That method lays out the transformed text at currentSize
 * and, if it overflows, searches between 0 and currentSize with findLargestTextSize. The setters
 * rerun sizing only when a value actually changes, and maxTextSize acts as a lower bound on every
 * size applied.
 */
package com.dorrivo.futures.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class AutoSizeTextHelper {


    // Binary search for the text size that fits the given width and line count
    private static float findLargestTextSize(CharSequence text, TextPaint paint,
                                             float targetWidth, int maxLines, float min, float max, float precision,
                                             DisplayMetrics displayMetrics) {
        // Each pass tries size = (min + max) / 2 and narrows the range. The loop exits only
        // through a return: either a line count at or above maxLines meets a range narrower than
        // precision, or the widest line equals targetWidth exactly.
        while (true) {
            float size = (min + max) / 2;
            // COMPLEX_UNIT_PX returns size unchanged, so the paint is set to size pixels.
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    size, displayMetrics));

            // No layout is built for a single line: lineCount stays 1, which always equals
            // maxLines, so the width test below decides the step.
            int lineCount = 1;
            StaticLayout layout = null;
            if (maxLines != 1) {
                layout = new StaticLayout(text, paint, (int) targetWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
                lineCount = layout.getLineCount();
            }

            // Too many lines, so size is too large and the upper bound drops to it. From min 0,
            // max 32 and precision 0.5, seven halvings leave a range of 0.25, and the next
            // overflowing or exact-count pass returns min.
            if (lineCount > maxLines) {
                if (max - min < precision) {
                    return min;
                }
                max = size;
            } else if (lineCount < maxLines) {
                // Fewer lines than allowed raises the lower bound; this branch has no precision
                // check, so only a later overflowing or exact-count pass can return.
                min = size;
            } else {
                // Exactly maxLines lines: compare the widest line with targetWidth, measuring the
                // whole text for one line or taking the largest getLineWidth across the layout.
                float maxLineWidth = 0;
                if (maxLines == 1) {
                    maxLineWidth = paint.measureText(text, 0, text.length());
                } else {
                    for (int i = 0; i < lineCount; i++) {
                        if (layout.getLineWidth(i) > maxLineWidth) {
                            maxLineWidth = layout.getLineWidth(i);
                        }
                    }
                }

                // Once the range is within precision, the lower bound min is returned rather than
                // the midpoint.
                if (max - min < precision) {
                    return min;
                } else if (maxLineWidth > targetWidth) {
                    max = size;
                } else if (maxLineWidth < targetWidth) {
                    min = size;
                } else {
                    return size;
                }
            }
        }
    }

    ArrayList listeners;

    private final TextWatcher textWatcher =
            new AutoSizeTextWatcher(this, (byte) 0);

    private final View.OnLayoutChangeListener layoutChangeListener =
            new LayoutChangeListener(this, (byte) 0);

    /**
     * The TextView being sized; setEnabled attaches the watcher and layout listener to it.
     */
    final TextView textView;

    /**
     * Scratch paint, copied from the view's paint in each autoSizeText call, so measuring never
     * alters the view's own paint.
     */
    private TextPaint textPaint;

    /**
     * Whether this feature is enabled.
     */
    private boolean enabled;

    /**
     * In pixels; every size applied is raised to at least this value. It starts at 8 ×
     * scaledDensity, e.g. 24 px when scaledDensity is 3.
     */
    float maxTextSize;
    /**
     * The desired precision at which the TextView's text size will be optimally sized.
     */
    float precision;
    /**
     * Upper bound of every search and the size applied when the text fits. It is set only in the
     * constructor, so each pass measures from the starting size and shorter text grows back to it.
     */
    float currentSize;
    /**
     * The TextView's pixel text size at construction; setEnabled(false) restores it.
     */
    private float minTextSize;
    /**
     * 1 for single-line, otherwise getMaxLines(); autoSizeText does nothing while this is not
     * positive or equals Integer.MAX_VALUE.
     */
    private int maxLines;
    /**
     * Set while the text size is being adjusted.
     */
    boolean inAutoSize;

    AutoSizeTextHelper(TextView view) {
        // scaledDensity includes the user's font scale, so the floor of 8 units below scales like
        // 8sp.
        final float density = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        textView = view;
        textPaint = new TextPaint();

        setMinTextSize(textView.getTextSize());
        // -1 remains only below API 16 without a single-line transformation, since getMaxLines
        // needs JELLY_BEAN; autoSizeText then returns at once.
        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = textView.getMaxLines();
        }
        this.maxLines = maxLines;
        maxTextSize = 8 * density;
        currentSize = minTextSize;
        precision = 0.5f;
    }

    private void notifyListeners() {
        if (listeners != null) {
            for (Object listener : listeners) {
            }
        }
    }

    /**
     * Set the precision at which the auto-sizing logic with try and fit the text to the available
     * space.
     *
     * @return This {@link AutoSizeTextHelper} instance
     */
    public final AutoSizeTextHelper setPrecision(float precision) {
        // A larger precision ends the search sooner with a coarser size.
        if (this.precision != precision) {
            this.precision = precision;
            autoSizeText();
        }

        return this;
    }

    /**
     * Specify the maximum number of lines of the TextView
     *
     * Call this method with 1 to specify a single-line TextView.
     *
     * @return This {@link AutoSizeTextHelper} instance
     */
    public final AutoSizeTextHelper setMaxLines(int maxLines) {
        // 0, negative values and Integer.MAX_VALUE make autoSizeText return without changing
        // anything.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autoSizeText();
        }

        return this;
    }


    public final AutoSizeTextHelper setMaxTextSize(int unit, float maxSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        // Converts to pixels, e.g. unit SP with 12 at scaledDensity 2 gives 24; the floor and a
        // rerun change only when this pixel value differs.
        float size = TypedValue.applyDimension(unit, maxSize, r.getDisplayMetrics());
        if (size != maxTextSize) {
            maxTextSize = size;
            autoSizeText();
        }

        return this;
    }

    @SuppressLint("NewApi")
    public final AutoSizeTextHelper setEnabled(boolean enabled) {
        // Repeating the current state does nothing, so the listeners are never attached twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                autoSizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Disabling restores the starting size and undoes any shrink.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            }
        }

        return this;
    }

    /**
     * Returns without touching the view when maxLines is unusable or the inner width is not
     * positive; otherwise it always applies a pixel size, with inAutoSize cleared on every exit.
     */
    final void autoSizeText() {
        final float oldTextSize = textView.getTextSize();
        inAutoSize = true;

        final TextView tv = textView;
        final TextPaint textPaint = this.textPaint;
        final float maxTextSize = this.maxTextSize;
        final float currentSize = this.currentSize;
        final int maxLines = this.maxLines;
        final float precision = this.precision;

        // Only resolve size if all the requirements are met
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            inAutoSize = false;
            return;
        }

        // Inner width without horizontal padding; getWidth() is 0 before the first layout, so
        // nothing happens until a later call.
        final int textWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (textWidth <= 0) {
            inAutoSize = false;
            return;
        }

        // Measures what is drawn, since a transformation such as single-line or password replaces
        // characters and changes widths.
        CharSequence text = tv.getText();
        final TransformationMethod transformationMethod = tv.getTransformationMethod();
        if (transformationMethod != null) {
            text = transformationMethod.getTransformation(text, tv);
        }
        Context context = tv.getContext();
        Resources r = Resources.getSystem();;
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();

        // Copies typeface, flags and the other settings of the view's paint, then measures at
        // currentSize.
        textPaint.set(tv.getPaint());
        textPaint.setTextSize(currentSize);

        // Single line: only an overflow starts a search over 0..currentSize. A single line that
        // fits goes to the else branch, where its one-line layout cannot exceed maxLines and
        // currentSize is applied.
        if (maxLines == 1 && textPaint.measureText(text, 0, text.length()) > textWidth) {
            final float bestSize = findLargestTextSize(
                    text,
                    textPaint,
                    textWidth,
                    maxLines,
                    0,
                    currentSize, /* initial largest text size */
                    precision,
                    displayMetrics);
            // Floored at maxTextSize: bestSize 10 with maxTextSize 24 applies 24, while bestSize
            // 30 applies 30.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize < maxTextSize ? maxTextSize : bestSize);
        } else {
            // A wrapped layout at currentSize gives the line count to compare with maxLines.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentSize, displayMetrics));
            final int lineCount =
                    new StaticLayout(
                            text,
                            textPaint,
                            textWidth,
                            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).getLineCount();
            if (lineCount > maxLines) {
                final float bestSize = findLargestTextSize(
                        text,
                        textPaint,
                        textWidth,
                        maxLines,
                        0,
                        currentSize, /* initial largest text size */
                        precision,
                        displayMetrics);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize < maxTextSize ? maxTextSize : bestSize);
            } else {
                // The text already fits at currentSize, so that size is applied, again raised to
                // maxTextSize if it is smaller.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize < maxTextSize ? maxTextSize : currentSize);
            }
        }

        inAutoSize = false;
        if (textView.getTextSize() != oldTextSize) {
            // Report change
            notifyListeners();
        }
    }

    /**
     * Only stores the value; it neither reruns sizing nor changes currentSize, and is applied only
     * by setEnabled(false).
     */
    final void setMinTextSize(float minTextSize) {
        if (this.minTextSize != minTextSize) {
            this.minTextSize = minTextSize;
        }
    }
}
