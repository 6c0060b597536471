package com.dorsatia.withmusic.themes;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The theme transitions: upper-case effects are masks (the next photo shows where opaque), the others
 * draw whole frames; frame 0 shows the current photo, frame ANIMATED_FRAME - 1 the next.
 */
public class BitmapMask {

    /**
     * Frames per transition. CreateImageService adds the last one 8 more times, 30 entries in all.
     */
    public static int ANIMATED_FRAME = 22;
    // Rani pink, the colour Dip_to_Rani passes through.
    private static final int RANI = 0xFFE0218A;
    // The order in which RECT_RANDOM fills its cells, drawn anew for each transition.
    private static List<Integer> randomCells;
    // The next photo seen through filter_color's colour filter, and the photo it was made from.
    private static Bitmap filtered;
    private static Bitmap filteredSource;

    public static void reintRect() {
        randomCells = null;
    }

    public static void reintRect3d() {
        filtered = null;
        filteredSource = null;
    }

    private interface MaskShape {
        Path get(int width, int height, float progress);
    }

    private interface FrameDrawing {
        void draw(Canvas canvas, Bitmap current, Bitmap next, float progress);
    }

    public enum EFFECT {
        CIRCLE_IN((w, h, p) -> inverse(circle(w, h, .5f, .5f, 1 - p))),
        CIRCLE_OUT((w, h, p) -> circle(w, h, .5f, .5f, p)),
        CIRCLE_LEFT_TOP((w, h, p) -> circle(w, h, 0, 0, p)),
        CIRCLE_LEFT_BOTTOM((w, h, p) -> circle(w, h, 0, 1, p)),
        CIRCLE_RIGHT_TOP((w, h, p) -> circle(w, h, 1, 0, p)),
        CIRCLE_RIGHT_BOTTOM((w, h, p) -> circle(w, h, 1, 1, p)),
        SQUARE_IN((w, h, p) -> inverse(square(w, h, 1 - p))),
        SQUARE_OUT((w, h, p) -> square(w, h, p)),
        DIAMOND_IN((w, h, p) -> inverse(diamond(w, h, 1 - p))),
        DIAMOND_OUT((w, h, p) -> diamond(w, h, p)),
        ECLIPSE_IN((w, h, p) -> inverse(oval(w, h, 1 - p))),
        CROSS_IN((w, h, p) -> inverse(cross(w, h, .5f, 1 - p))),
        CROSS_OUT((w, h, p) -> cross(w, h, .5f, p)),
        CROSS_TOP((w, h, p) -> cross(w, h, 0, p)),
        CROSS_BOTTOM((w, h, p) -> cross(w, h, 1, p)),
        OPEN_DOOR((w, h, p) -> band(w, h, 0, p)),
        SKEW_LEFT_SPLIT((w, h, p) -> band(w, h, .5f, p)),
        SKEW_RIGHT_SPLIT((w, h, p) -> band(w, h, -.5f, p)),
        SKEW_LEFT_MEARGE((w, h, p) -> inverse(band(w, h, .5f, 1 - p))),
        SKEW_RIGHT_MEARGE((w, h, p) -> inverse(band(w, h, -.5f, 1 - p))),
        TOP((w, h, p) -> bands(w, h, 1, false, 0, p)),
        BOTTOM((w, h, p) -> bands(w, h, 1, false, 1, p)),
        HORIZONTAL_RECT((w, h, p) -> bands(w, h, 8, false, 0, p)),
        VERTICAL_RECT((w, h, p) -> bands(w, h, 8, true, 0, p)),
        Post_out((w, h, p) -> bands(w, h, 5, true, .5f, p)),
        HORIZONTAL_COLUMN_DOWNMASK((w, h, p) -> columnsDown(w, h, p)),
        FOUR_TRIANGLE((w, h, p) -> triangles(w, h, p)),
        PIN_WHEEL((w, h, p) -> sectors(w, h, 4, p)),
        WIND_MILL((w, h, p) -> sectors(w, h, -8, p)),
        LEAF((w, h, p) -> leaf(w, h, p)),
        ripples((w, h, p) -> rings(w, h, p)),
        RECT_RANDOM((w, h, p) -> randomRects(w, h, p)),

        Roll2D_LR((c, a, b, p) -> roll(c, a, b, p, 1, 0)),
        Roll2D_RL((c, a, b, p) -> roll(c, a, b, p, -1, 0)),
        Roll2D_TB((c, a, b, p) -> roll(c, a, b, p, 0, 1)),
        Roll2D_BT((c, a, b, p) -> roll(c, a, b, p, 0, -1)),
        Whole3D_LR((c, a, b, p) -> cube(c, a, b, p, 1, 0)),
        Whole3D_RL((c, a, b, p) -> cube(c, a, b, p, -1, 0)),
        Whole3D_TB((c, a, b, p) -> cube(c, a, b, p, 0, 1)),
        Whole3D_BT((c, a, b, p) -> cube(c, a, b, p, 0, -1)),
        SepartConbine_LR((c, a, b, p) -> strips(c, a, b, p, 2, 1, 0)),
        SepartConbine_RL((c, a, b, p) -> strips(c, a, b, p, 2, -1, 0)),
        SepartConbine_TB((c, a, b, p) -> strips(c, a, b, p, 2, 0, 1)),
        SepartConbine_BT((c, a, b, p) -> strips(c, a, b, p, 2, 0, -1)),
        Row_Split((c, a, b, p) -> strips(c, a, b, p, 8, 1, 0)),
        Col_Split((c, a, b, p) -> strips(c, a, b, p, 8, 0, 1)),
        RollInTurn_LR((c, a, b, p) -> rollInTurn(c, a, b, p, 1, 0)),
        RollInTurn_RL((c, a, b, p) -> rollInTurn(c, a, b, p, -1, 0)),
        RollInTurn_BT((c, a, b, p) -> rollInTurn(c, a, b, p, 0, -1)),
        Jalousie_LR((c, a, b, p) -> blinds(c, a, b, p, false)),
        Jalousie_BT((c, a, b, p) -> blinds(c, a, b, p, true)),
        Erase((c, a, b, p) -> erase(c, a, b, p, false)),
        Erase_Slide((c, a, b, p) -> erase(c, a, b, p, true)),
        Crossfade((c, a, b, p) -> {
            c.drawBitmap(a, 0, 0, null);
            fade(c, b, p);
        }),
        filter_color((c, a, b, p) -> {
            // Through the filtered next photo: the current one fades into it, then it clears.
            c.drawBitmap(p < .5f ? a : filtered(b), 0, 0, null);
            fade(c, p < .5f ? filtered(b) : b, p < .5f ? 2 * p : 2 * p - 1);
        }),
        Dip_to_Rani((c, a, b, p) -> {
            c.drawBitmap(p < .5f ? a : b, 0, 0, null);
            c.drawColor(RANI & 0xFFFFFF | Math.round(255 * (1 - Math.abs(2 * p - 1))) << 24);
        }),
        Pixel_effect((c, a, b, p) -> pixelate(c, p < .5f ? a : b, 1 - Math.abs(2 * p - 1))),
        Cross_Shutter_1((c, a, b, p) -> shutter(c, a, b, p)),
        Tilt_Drift((c, a, b, p) -> {
            int w = a.getWidth(), h = a.getHeight();
            c.drawBitmap(b, 0, 0, null);
            c.save();
            c.translate(p * w / 2, p * h / 4);
            c.rotate(20 * p, w / 2f, h / 2f);
            fade(c, a, 1 - p);
            c.restore();
        }),
        Curved_down((c, a, b, p) -> {
            // The next photo comes down behind an edge that bulges in the middle.
            int w = a.getWidth(), h = a.getHeight();
            float bulge = h / 3f, y = p * (h + bulge) - bulge;
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w, y);
            path.quadTo(w / 2f, y + bulge, 0, y);
            path.close();
            c.drawBitmap(a, 0, 0, null);
            fill(c, b, path);
        });

        // Set for the mask effects, used by themes of value 0.
        private final MaskShape shape;
        // Set for the whole-frame effects, used by themes of value 1.
        private final FrameDrawing drawing;

        EFFECT(MaskShape shape) {
            this.shape = shape;
            this.drawing = null;
        }

        EFFECT(FrameDrawing drawing) {
            this.shape = null;
            this.drawing = drawing;
        }

        /**
         * An ARGB mask, opaque where the next photo shows: empty at frame 0, full at the last
         * frame. A whole-frame effect gives the frame it draws from a clear photo to a black one.
         */
        public Bitmap getMask(int width, int height, int frame) {
            if (shape == null) {
                Bitmap black = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                black.eraseColor(Color.BLACK);
                return getMask(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), black, frame);
            }
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            float progress = progress(frame);
            Canvas canvas = new Canvas(mask);
            if (progress >= 1) {
                canvas.drawColor(Color.BLACK);
            } else if (progress > 0) {
                canvas.drawPath(shape.get(width, height, progress), new Paint(Paint.ANTI_ALIAS_FLAG));
            }
            return mask;
        }

        /**
         * Prepares a transition from current to next; only filter_color keeps something, its
         * filtered copy of next.
         */
        public void initBitmaps(Bitmap current, Bitmap next) {
            if (this == filter_color) {
                filtered(next);
            }
        }

        /**
         * A new frame of the size of current. A mask effect shows next inside its shape.
         */
        public Bitmap getMask(Bitmap current, Bitmap next, int frame) {
            int width = current.getWidth(), height = current.getHeight();
            Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            float progress = progress(frame);
            if (progress <= 0 || progress >= 1) {
                canvas.drawBitmap(progress <= 0 ? current : next, 0, 0, null);
            } else if (drawing != null) {
                drawing.draw(canvas, current, next, progress);
            } else {
                canvas.drawBitmap(current, 0, 0, null);
                fill(canvas, next, shape.get(width, height, progress));
            }
            return out;
        }
    }

    private static float progress(int frame) {
        return Math.max(0, Math.min(1, frame / (float) (ANIMATED_FRAME - 1)));
    }

    // Strip i of n starts when p reaches i / (2 * (n - 1)) and takes half the transition.
    private static float stagger(float p, int i, int n) {
        return Math.max(0, Math.min(1, 2 * p - i / (float) Math.max(1, n - 1)));
    }

    private static Path inverse(Path path) {
        path.setFillType(Path.FillType.INVERSE_WINDING);
        return path;
    }

    // A circle centred at (fx, fy) of the frame that reaches the farthest corner at p = 1.
    private static Path circle(int w, int h, float fx, float fy, float p) {
        Path path = new Path();
        float radius = (float) Math.hypot(Math.max(fx, 1 - fx) * w, Math.max(fy, 1 - fy) * h) + 1;
        path.addCircle(fx * w, fy * h, p * radius, Path.Direction.CW);
        return path;
    }

    private static Path square(int w, int h, float p) {
        Path path = new Path();
        float half = p * (Math.max(w, h) / 2f + 1);
        path.addRect(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half, Path.Direction.CW);
        return path;
    }

    private static Path diamond(int w, int h, float p) {
        Path path = new Path();
        path.moveTo(w / 2f, h / 2f - p * (h + 2));
        path.lineTo(w / 2f + p * (w + 2), h / 2f);
        path.lineTo(w / 2f, h / 2f + p * (h + 2));
        path.lineTo(w / 2f - p * (w + 2), h / 2f);
        path.close();
        return path;
    }

    private static Path oval(int w, int h, float p) {
        Path path = new Path();
        float rx = p * (w * .71f + 1), ry = p * (h * .71f + 1);
        path.addOval(w / 2f - rx, h / 2f - ry, w / 2f + rx, h / 2f + ry, Path.Direction.CW);
        return path;
    }

    // A plus sign: a centred column and a row at height fy, both widening with p.
    private static Path cross(int w, int h, float fy, float p) {
        Path path = new Path();
        float half = p * (Math.max(fy, 1 - fy) * h + 1);
        path.addRect(w / 2f * (1 - p) - p, 0, w / 2f * (1 + p) + p, h, Path.Direction.CW);
        path.addRect(0, fy * h - half, w, fy * h + half, Path.Direction.CW);
        return path;
    }

    // A band opening from the centre line, which leans slant pixels across per pixel down.
    private static Path band(int w, int h, float slant, float p) {
        Path path = new Path();
        float half = p * (w / 2f + Math.abs(slant) * h / 2 + 1), lean = slant * h / 2;
        path.moveTo(w / 2f - lean - half, 0);
        path.lineTo(w / 2f - lean + half, 0);
        path.lineTo(w / 2f + lean + half, h);
        path.lineTo(w / 2f + lean - half, h);
        path.close();
        return path;
    }

    // n bands (columns or rows), each filled to the fraction p from the point from (0: its start).
    private static Path bands(int w, int h, int n, boolean columns, float from, float p) {
        Path path = new Path();
        float size = (columns ? w : h) / (float) n;
        for (int k = 0; k < n; k++) {
            float start = (k + from * (1 - p)) * size, end = start + p * size;
            if (columns) {
                path.addRect(start, 0, end, h, Path.Direction.CW);
            } else {
                path.addRect(0, start, w, end, Path.Direction.CW);
            }
        }
        return path;
    }

    private static Path columnsDown(int w, int h, float p) {
        Path path = new Path();
        int n = 8;
        for (int k = 0; k < n; k++) {
            path.addRect(k * w / (float) n, 0, (k + 1) * w / (float) n, stagger(p, k, n) * h, Path.Direction.CW);
        }
        return path;
    }

    // One triangle on each edge, its apex going from the middle of the edge to the centre.
    private static Path triangles(int w, int h, float p) {
        Path path = new Path();
        float[] x = {0, w, w, 0};
        float[] y = {0, 0, h, h};
        for (int k = 0; k < 4; k++) {
            int j = (k + 1) % 4;
            float mx = (x[k] + x[j]) / 2, my = (y[k] + y[j]) / 2;
            path.moveTo(x[k], y[k]);
            path.lineTo(x[j], y[j]);
            path.lineTo(mx + p * (w / 2f - mx), my + p * (h / 2f - my));
            path.close();
        }
        return path;
    }

    // |n| sectors around the centre, sweeping clockwise when n > 0.
    private static Path sectors(int w, int h, int n, float p) {
        Path path = new Path();
        float r = (float) Math.hypot(w, h) / 2 + 1;
        RectF oval = new RectF(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r);
        for (int k = 0; k < Math.abs(n); k++) {
            path.moveTo(w / 2f, h / 2f);
            path.arcTo(oval, k * 360f / Math.abs(n), p * 360f / n);
            path.close();
        }
        return path;
    }

    // A leaf along the diagonal, just big enough at p = 1 to hold the corners.
    private static Path leaf(int w, int h, float p) {
        Path path = new Path();
        float a = (w + h) / 2f, b = Math.abs(w - h) / 2f, cx = w / 2f, cy = h / 2f;
        float l = p * ((b + (float) Math.hypot(b, 2 * a)) / 4 + 1);
        path.moveTo(cx - l, cy + l);
        path.quadTo(cx + 2 * l, cy + 2 * l, cx + l, cy - l);
        path.quadTo(cx - 2 * l, cy - 2 * l, cx - l, cy + l);
        path.close();
        return path;
    }

    // Rings around the centre that thicken until they meet.
    private static Path rings(int w, int h, float p) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        int n = 5;
        float gap = (float) Math.hypot(w, h) / 2 / n, half = p * gap / 2;
        for (int k = 0; k < n; k++) {
            path.addCircle(w / 2f, h / 2f, (k + .5f) * gap - half, Path.Direction.CW);
            path.addCircle(w / 2f, h / 2f, (k + .5f) * gap + half, Path.Direction.CW);
        }
        return path;
    }

    private static Path randomRects(int w, int h, float p) {
        int cols = 8, rows = 8;
        if (randomCells == null) {
            randomCells = new ArrayList<>();
            for (int i = 0; i < cols * rows; i++) {
                randomCells.add(i);
            }
            Collections.shuffle(randomCells);
        }
        Path path = new Path();
        for (int i = 0; i < Math.round(p * cols * rows); i++) {
            int x = randomCells.get(i) % cols, y = randomCells.get(i) / cols;
            path.addRect(x * w / cols, y * h / rows, (x + 1) * w / cols, (y + 1) * h / rows, Path.Direction.CW);
        }
        return path;
    }

    private static void fill(Canvas canvas, Bitmap bitmap, Path path) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }

    private static void fade(Canvas canvas, Bitmap bitmap, float opacity) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(255 * opacity));
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private static Bitmap filtered(Bitmap next) {
        if (filteredSource != next) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrix tint = new ColorMatrix();
            tint.setScale(1.2f, 1f, .7f, 1f);
            matrix.postConcat(tint);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            filtered = Bitmap.createBitmap(next.getWidth(), next.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(filtered).drawBitmap(next, 0, 0, paint);
            filteredSource = next;
        }
        return filtered;
    }

    // Both photos slide together by (dx, dy), the next one following the current one.
    private static void roll(Canvas c, Bitmap a, Bitmap b, float p, int dx, int dy) {
        int w = a.getWidth(), h = a.getHeight();
        c.drawBitmap(a, dx * p * w, dy * p * h, null);
        c.drawBitmap(b, dx * (p - 1) * w, dy * (p - 1) * h, null);
    }

    // n strips across the motion, rolling in turns one way and the other.
    private static void strips(Canvas c, Bitmap a, Bitmap b, float p, int n, int dx, int dy) {
        int w = a.getWidth(), h = a.getHeight();
        for (int i = 0; i < n; i++) {
            c.save();
            if (dx != 0) {
                c.clipRect(0, i * h / n, w, (i + 1) * h / n);
            } else {
                c.clipRect(i * w / n, 0, (i + 1) * w / n, h);
            }
            int sign = i % 2 == 0 ? 1 : -1;
            roll(c, a, b, p, sign * dx, sign * dy);
            c.restore();
        }
    }

    // Draws part of bitmap turned in 3D about the vertical (aboutY) or horizontal line through
    // (px, py), seen from twice its size away, then moved by (dx, dy).
    private static void turn(Canvas c, Bitmap bitmap, Rect part, float degrees, boolean aboutY,
                             float px, float py, float dx, float dy) {
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float depth = (float) Math.sin(Math.toRadians(degrees)) / (2 * Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.setValues(aboutY ? new float[]{cos, 0, 0, 0, 1, 0, depth, 0, 1} : new float[]{1, 0, 0, 0, cos, 0, 0, depth, 1});
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px + dx, py + dy);
        c.save();
        c.concat(matrix);
        c.drawBitmap(bitmap, part, part, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        c.restore();
    }

    // The photos are two faces of a cube turning by (dx, dy); each turns about the shared edge.
    private static void cube(Canvas c, Bitmap a, Bitmap b, float p, int dx, int dy) {
        int w = a.getWidth(), h = a.getHeight();
        for (int side = 1; side >= -1; side -= 2) {
            float t = side > 0 ? p : p - 1;
            turn(c, side > 0 ? a : b, new Rect(0, 0, w, h), (dx + dy) * 90 * t, dx != 0,
                    w / 2f * (1 - side * dx), h / 2f * (1 - side * dy), dx * t * w, dy * t * h);
        }
    }

    // Strips across the motion flip over one after another, from the side the motion starts.
    private static void rollInTurn(Canvas c, Bitmap a, Bitmap b, float p, int dx, int dy) {
        int w = a.getWidth(), h = a.getHeight(), n = 8;
        for (int i = 0; i < n; i++) {
            Rect strip = dx != 0 ? new Rect(i * w / n, 0, (i + 1) * w / n, h)
                    : new Rect(0, i * h / n, w, (i + 1) * h / n);
            float q = stagger(p, dx + dy > 0 ? i : n - 1 - i, n);
            turn(c, q < .5f ? a : b, strip, (dx + dy) * 180 * (q < .5f ? q : q - 1), dx != 0,
                    strip.exactCenterX(), strip.exactCenterY(), 0, 0);
        }
    }

    // Venetian blinds: in each slat the next photo widens (from the left, or up from the bottom)
    // and squeezes the current one.
    private static void blinds(Canvas c, Bitmap a, Bitmap b, float p, boolean rows) {
        int w = a.getWidth(), h = a.getHeight(), n = 8;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < n; i++) {
            Rect slat = rows ? new Rect(0, i * h / n, w, (i + 1) * h / n)
                    : new Rect(i * w / n, 0, (i + 1) * w / n, h);
            RectF in = new RectF(slat), out = new RectF(slat);
            if (rows) {
                in.top = out.bottom = slat.bottom - p * slat.height();
            } else {
                in.right = out.left = slat.left + p * slat.width();
            }
            c.drawBitmap(b, slat, in, paint);
            c.drawBitmap(a, slat, out, paint);
        }
    }

    // Rows taken in turn, alternately rightwards and leftwards: the next photo is wiped in, or
    // with slide the rows of the current photo slide off it.
    private static void erase(Canvas c, Bitmap a, Bitmap b, float p, boolean slide) {
        int w = a.getWidth(), h = a.getHeight(), n = 6;
        c.drawBitmap(slide ? b : a, 0, 0, null);
        for (int i = 0; i < n; i++) {
            int top = i * h / n, bottom = (i + 1) * h / n;
            float done = stagger(p, i, n) * w;
            boolean right = i % 2 == 0;
            if (slide) {
                float left = right ? done : -done;
                c.drawBitmap(a, new Rect(0, top, w, bottom), new RectF(left, top, left + w, bottom), null);
            } else {
                Rect wiped = right ? new Rect(0, top, Math.round(done), bottom)
                        : new Rect(w - Math.round(done), top, w, bottom);
                c.drawBitmap(b, wiped, wiped, null);
            }
        }
    }

    // Blocks up to 32 pixels wide at coarseness 1.
    private static void pixelate(Canvas c, Bitmap bitmap, float coarseness) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), block = 1 + Math.round(31 * coarseness);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / block), Math.max(1, h / block), true);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        c.drawBitmap(small, null, new Rect(0, 0, w, h), paint);
    }

    // The four quarters of the current photo slide off to their corners.
    private static void shutter(Canvas c, Bitmap a, Bitmap b, float p) {
        int w = a.getWidth(), h = a.getHeight();
        c.drawBitmap(b, 0, 0, null);
        for (int i = 0; i < 4; i++) {
            int sx = i % 2, sy = i / 2;
            Rect quarter = new Rect(sx * w / 2, sy * h / 2, (sx + 1) * w / 2, (sy + 1) * h / 2);
            RectF moved = new RectF(quarter);
            moved.offset((2 * sx - 1) * p * w / 2, (2 * sy - 1) * p * h / 2);
            c.drawBitmap(a, quarter, moved, null);
        }
    }
}
