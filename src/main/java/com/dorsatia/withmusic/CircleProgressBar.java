/*
 * Draws a determinate progress ring with the percentage in its centre. The constructor reads the
 * styled attributes into fields and into two paints, one for progress and one for background,
 * which share one style, stroke width and cap. onSizeChanged fits a square bounds inside the view
 * and builds progressPaint's gradient from it, so the gradient only exists once the view has been
 * sized. onDraw rotates the canvas by startDegree, draws either ticks or two arcs (background
 * first, then progress), and then restores the canvas so the text is drawn upright.
 */
package com.dorsatia.withmusic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round download progress (0..100) with the percentage in the middle, drawn as line_count ticks
 * (line), a pie (solid) or an arc (solid_line) as progress_style says.
 */
public class CircleProgressBar extends ProgressBar {
    /**
     * Values of progress_style. Any value other than these two, such as the solid_line style,
     * falls to the arc branch in onDraw with the pie flag false.
     */
    private static final int LINE = 0;
    private static final int SOLID = 1;
    /**
     * Values of progress_shader. Any other value gives a sweep gradient in onSizeChanged.
     */
    private static final int LINEAR = 0;
    private static final int RADIAL = 1;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean drawBackgroundOutsideProgress;
    private int lineCount;
    /**
     * The radial length of each tick in LINE style, measured inward from the circle's edge; the
     * tick thickness comes from progress_stroke_width instead.
     */
    private float lineWidth;
    private int style;
    private int shader;
    private int startDegree;
    private int startColor;
    private int endColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // No default style, so the bar is determinate with a maximum of 100.
        super(context, attrs, 0);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        drawBackgroundOutsideProgress = a.getBoolean(R.styleable.CircleProgressBar_drawBackgroundOutsideProgress, false);
        lineCount = a.getInt(R.styleable.CircleProgressBar_line_count, 45);
        lineWidth = a.getDimension(R.styleable.CircleProgressBar_line_width, 4 * density);
        style = a.getInt(R.styleable.CircleProgressBar_progress_style, LINE);
        shader = a.getInt(R.styleable.CircleProgressBar_progress_shader, LINEAR);
        startDegree = a.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);
        startColor = a.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#3F51B5"));
        // With no end colour set, both gradient ends are the same colour, so the progress is drawn
        // flat.
        endColor = a.getColor(R.styleable.CircleProgressBar_progress_end_color, startColor);
        backgroundPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.LTGRAY));
        textPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_text_color, startColor));
        textPaint.setTextSize(a.getDimension(R.styleable.CircleProgressBar_progress_text_siz, 10 * density));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float blurRadius = a.getDimension(R.styleable.CircleProgressBar_progress_blur_radius, 0);
        if (blurRadius > 0) {
            // The blur style attribute is an ordinal into BlurMaskFilter.Blur.values(), so its
            // default of 0 selects NORMAL.
            progressPaint.setMaskFilter(new BlurMaskFilter(blurRadius,
                    BlurMaskFilter.Blur.values()[a.getInt(R.styleable.CircleProgressBar_progress_blur_style, 0)]));
        }
        // Both paints get the same settings, so the background ticks or arc line up exactly with
        // the progress. FILL in SOLID style makes drawArc with useCenter paint a pie slice.
        for (Paint paint : new Paint[]{progressPaint, backgroundPaint}) {
            paint.setStyle(style == SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, 2 * density));
            // The cap attribute is an ordinal into Paint.Cap.values(): 0 BUTT, 1 ROUND, 2 SQUARE.
            paint.setStrokeCap(Paint.Cap.values()[a.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)]);
        }
        a.recycle();
    }

    /**
     * True draws the background only where there is no progress yet, false under the whole circle.
     */
    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is inset by a whole stroke width so the stroke stays inside the view. For
        // example, a 200x100 view with a 4 px stroke gives radius 46 and bounds (54, 4, 146, 96).
        float radius = Math.min(w, h) / 2f - progressPaint.getStrokeWidth();
        bounds.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        // The linear gradient runs left to right across the bounds, while the radial and sweep
        // gradients are centred on the view. Colours changed after sizing only take effect at the
        // next size change.
        progressPaint.setShader(shader == LINEAR
                ? new LinearGradient(bounds.left, 0, bounds.right, 0, startColor, endColor, Shader.TileMode.CLAMP)
                : shader == RADIAL ? new RadialGradient(w / 2f, h / 2f, radius, startColor, endColor, Shader.TileMode.CLAMP)
                : new SweepGradient(w / 2f, h / 2f, startColor, endColor));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        // For example, progress 25 of max 100 gives a 90 degree sweep.
        float sweep = 360f * getProgress() / getMax();
        canvas.save();
        // The default of -90 moves angle 0 to the top, so the ticks and arcs start at twelve
        // o'clock and run clockwise.
        canvas.rotate(startDegree, cx, cy);
        if (style == LINE) {
            float radius = bounds.width() / 2;
            for (int i = 0; i < lineCount; i++) {
                // The ticks are evenly spaced; the default 45 ticks sit 8 degrees apart.
                double angle = 2 * Math.PI * i / lineCount;
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // The count of lit ticks uses integer division. For example, 45 ticks at progress
                // 50 of 100 gives 2250 / 100 = 22, so ticks 0 to 21 use the progress paint.
                canvas.drawLine(cx + (radius - lineWidth) * cos, cy + (radius - lineWidth) * sin, cx + radius * cos,
                        cy + radius * sin, i < lineCount * getProgress() / getMax() ? progressPaint : backgroundPaint);
            }
        } else {
            boolean pie = style == SOLID;
            // The background either covers only the part not yet reached (from sweep to 360) or
            // the whole circle. The progress arc is drawn after it, so it sits on top.
            canvas.drawArc(bounds, drawBackgroundOutsideProgress ? sweep : 0, drawBackgroundOutsideProgress ? 360 - sweep : 360, pie, backgroundPaint);
            canvas.drawArc(bounds, 0, sweep, pie, progressPaint);
        }
        canvas.restore();
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically on cy. The text shows the raw progress, so it reads as a percent only
        // when max is 100.
        canvas.drawText(getProgress() + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
