/*
 * Draws a three-by-three pattern lock and turns a finger drag across it into a digit string. Touch
 * handling fills the shared selected flags and path list, and each draw reads them: onDraw pads
 * the bounds, drawGrid paints a small indicator grid near the top, layoutCells places the nine hit
 * rectangles below a header, then the connecting lines and the dot bitmaps are painted. When a
 * drag that hit at least one cell ends, the listener gets the 1-based cell numbers in visiting
 * order. Cells are numbered column by column, so the top row read left to right is 1, 4, 7.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenUtils;

public class GesturesPwdView extends View {

    private final int NUM_SQUARE = 3;
    private final int NUM_DOT = 9;
    private final int LINE_BOLD_PIXEL = 12;
    private final String SELECTED_DOT_COLOR = "#21A4FF";
    private final String UNSELECTED_DOT_COLOR = "#FFFFFF";
    /**
     * Eight hex digits, so Color.parseColor reads the first pair as alpha and the line is drawn
     * partly transparent.
     */
    private final String SELECTED_LINE_COLOR = "#6667B9F2";

    /**
     * Set only when both dot bitmaps decode; while false nothing is drawn and the cell rectangles
     * stay null, so touches select nothing.
     */
    private boolean ready = false;
    private Bitmap normalDot, pressedDot;
    private Paint selectedPaint;
    private Paint normalPaint;
    private Paint linePaint;
    /**
     * Recomputed by layoutCells on every draw, just before drawDots reads them.
     */
    private float dotSize;
    private float dotGap;
    private PaintFlagsDrawFilter drawFilter;

    private int topOffset;
    private int circleSpacing;
    private int circleRadius;
    /**
     * Added to the top bound in layoutCells so the nine hit cells start below the indicator grid.
     */
    private int headerHeight;

    private Context context;
    private float scaledDensity;

    /**
     * One flag per cell, indexed column by column like cellRects, so index 3 is the top cell of
     * the middle column; read by both grids and written by touch handling.
     */
    private boolean[] selected = {false, false, false, false, false, false,
            false, false, false};
    private Rect[] cellRects = new Rect[NUM_DOT];
    private boolean needsLayout = true;

    /**
     * Visited cells in touch order, each number at most once; notifyPassword concatenates their
     * numbers.
     */
    private final List<PatternDot> path = new ArrayList<PatternDot>();
    /**
     * Last finger position for the trailing line; set to -1, -1 when a gesture ends so drawPath
     * stops drawing it.
     */
    private float touchX = 0;
    private float touchY = 0;
    private boolean showPwd = true;

    private OnPasswordListener passwordListener;

    /**
     * Becomes true once a touch hits a cell; only then does the end of the gesture report a
     * password.
     */
    private boolean dragging = false;
    private boolean clickEnabled = true;
    /**
     * Reused and reset from the padding on each draw, because drawGrid and layoutCells move its
     * top edge.
     */
    private Rect drawArea = new Rect();

    public interface OnPasswordListener {
        void onPasswordComplete(GesturesPwdView gesturesPwdView, String gesturesPwd);
    }
    
    public GesturesPwdView(Context context) {

        super(context);
        this.context = context;
        initialize();
    }

    public GesturesPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public GesturesPwdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    public void setOnPasswordListener(OnPasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Sets whether this view is interactive.
     *
     * @param clickable set false to make this view inactive.
     */
    @Override
    public void setClickable(boolean clickable) {
        clickEnabled = clickable;
        super.setClickable(clickable);
    }

    private void initialize() {
        normalDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.password_dot);
        pressedDot = BitmapFactory.decodeResource(this.getResources(), R.drawable.password_dot_p);
        // Both bitmaps are required; if either fails to decode, the paints and rectangles are
        // never created.
        if (normalDot != null && pressedDot != null) {
            ready = true;
            selectedPaint = new Paint();
            selectedPaint.setColor(Color.parseColor(SELECTED_DOT_COLOR));
            normalPaint = new Paint();
            normalPaint.setColor(Color.parseColor(UNSELECTED_DOT_COLOR));
            linePaint = new Paint();
            linePaint.setColor(Color.parseColor(SELECTED_LINE_COLOR));
            linePaint.setStrokeWidth(LINE_BOLD_PIXEL);
            // Adds the anti-alias and bitmap-filter flags to paints used on the canvas it is set
            // on in onDraw.
            drawFilter = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            for (int i = 0; i < cellRects.length; i++) {
                cellRects[i] = new Rect();
            }

            // default is need to layout
            needsLayout = true;
            topOffset = DimenUtils.dpToPx(getContext(), 10.0F);
            circleSpacing = DimenUtils.dpToPx(getContext(), 12.0F);
            circleRadius = DimenUtils.dpToPx(getContext(), 6.0F);
            headerHeight = DimenUtils.dpToPx(getContext(), 114.0F) + DimenUtils.spToPx(getContext(), 14.0F);
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        } else {
            ready = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for both EXACTLY and AT_MOST, so wrap_content fills
        // the space offered; only an UNSPECIFIED spec falls back to the suggested minimum.
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!ready) {
            return;
        }

        canvas.setDrawFilter(drawFilter);
        drawArea.left = getPaddingLeft();
        drawArea.top = getPaddingTop();
        drawArea.right = getWidth() - getPaddingRight();
        drawArea.bottom = getHeight() - getPaddingBottom();
        drawContent(canvas, drawArea);
    }

    /**
     * Draw the View's content
     *
     * @param canvas The canvas to draw on.
     */
    private void drawContent(Canvas canvas, Rect boundsRect) {
        // Order matters: drawGrid moves the top bound to the indicator grid before layoutCells
        // adds the header height, and lines are drawn before dots so the dot bitmaps cover the
        // line ends.
        drawGrid(canvas, boundsRect);
        layoutCells(canvas, boundsRect);
        drawPath(canvas);
        drawDots(canvas);
    }

    private void drawGrid(Canvas canvas, Rect boundsRect) {
        if (!showPwd) {
            return;
        }
        // Centres a block 3r + 2s wide and steps back one spacing so the loop's i = 1 lands on the
        // first column; with r = 6, s = 12 and centerX = 100, circleLeft ends at 67 and the three
        // x values are 82, 100 and 118.
        int circleLeft = boundsRect.centerX() - (3 * circleRadius + 2 * circleSpacing) / 2;
        int circleTop = boundsRect.top + topOffset;
        circleLeft -= circleSpacing;
        circleTop -= circleSpacing;

        for (int i = 1; i <= NUM_SQUARE; i++) {
            for (int j = 1; j <= NUM_SQUARE; j++) {
                int x = circleLeft + (circleRadius + circleSpacing) * i - circleRadius / 2;
                int y = circleTop + (circleRadius + circleSpacing) * j - circleRadius / 2;
                // i walks columns and j rows, so this index follows the same column-by-column
                // order as cellRects and the indicator mirrors the big grid.
                Paint paint = selected[(i - 1) * NUM_SQUARE + (j - 1)] ? selectedPaint
                        : normalPaint;
                canvas.drawCircle(x, y, circleRadius, paint);
            }
        }
        // Leaves the top bound at topOffset minus one spacing below the padding; layoutCells adds
        // headerHeight to this. When showPwd is false the top stays at the padding instead.
        boundsRect.top = circleTop;
    }

    private void drawPath(Canvas canvas) {
        if (path.size() < 1) {
            return;
        }

        // Joins consecutive entries, so a path of n dots gives n - 1 segments.
        for (int i = 1; i < path.size(); i++) {
            PatternDot prePoint = path.get(i - 1);
            PatternDot point = path.get(i);
            if (prePoint == null || point == null) {
                continue;
            }
            canvas.drawLine(prePoint.x, prePoint.y, point.x, point.y, linePaint);
        }
        PatternDot lastPoint = path.get(path.size() - 1);
        if (lastPoint != null) {
            // Draws the line from the last dot to the finger unless the gesture has ended, which
            // sets both coordinates to -1.
            if (touchX != -1 || touchY != -1) {
                canvas.drawLine(lastPoint.x, lastPoint.y, touchX, touchY, linePaint);
            }
        }
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < NUM_DOT; i++) {
            if (cellRects[i] != null) {
                float x = cellRects[i].centerX();
                float y = cellRects[i].centerY();
                Bitmap bitmap = null;
                Matrix matrix = new Matrix();
                if (selected[i]) {
                    bitmap = pressedDot;
                } else {
                    bitmap = normalDot;
                }
                // draw bitmap
                float scale = dotSize / bitmap.getWidth();
                float tranlateXY = dotSize / 2;
                matrix.preScale(scale, scale);
                matrix.postTranslate(x - tranlateXY, y - tranlateXY);
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After setClickable(false) touches are returned unconsumed and nothing is selected.
        if (!clickEnabled) {
            return false;
        }

        if (event == null) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();
        touchX = x;
        touchY = y;

        // getAction is not masked, so only a plain down or move matches the first two cases; up,
        // cancel and second-finger actions all fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty selection; the previous pattern stays on
                // screen until here or clear().
                resetState();
                selectCell(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                selectCell(x, y);
                break;

            default:
                touchX = -1;
                touchY = -1;
                // A gesture that never hit a cell is neither reported nor consumed, and no redraw
                // is requested.
                if (dragging) {
                    dragging = false;
                    notifyPassword(false);
                } else {
                    return false;
                }
                break;
        }

        invalidate();
        return true;
    }

    private void notifyPassword(boolean forceComplete) {
        if (passwordListener != null) {
            // Concatenates cell numbers 1 to 9 in visiting order, so a drag down the left column
            // gives "123".
            StringBuilder builder = new StringBuilder();
            for (PatternDot dot : path) {
                if (dot == null) {
                    continue;
                }
                builder.append(dot.number);

            }
            passwordListener.onPasswordComplete(this, builder.toString());
        }
    }

    private void selectCell(float x, float y) {
        // Checks only unselected cells and stops at the first hit, so each event adds at most one
        // cell; a cell the finger crosses between two sampled points is not added.
        for (int position = 0; position < NUM_DOT; position++) {
            if (selected[position] == true) {
                continue;
            }

            if (cellRects[position] != null) {
                // Before layoutCells first runs each rectangle is empty, and an empty Rect
                // contains no point.
                if (cellRects[position].contains((int) x, (int) y)) {
                    dragging = true;
                    selected[position] = true;
                    // Stores the cell centre rather than the touch point, so lines snap to dot
                    // centres; the number is the 1-based index.
                    addToPath(cellRects[position].centerX(), cellRects[position].centerY(),
                            position + 1);
                    break;
                }
            }
        }

    }

    private void addToPath(int x, int y, int number) {
        // Returns without adding when the number is already in the path, keeping each cell at most
        // once.
        for (PatternDot dot : path) {
            if (dot == null) {
                continue;
            }

            if (dot.number == number) {
                return;
            }
        }
        PatternDot dot = new PatternDot(x, y, number);
        path.add(dot);
    }

    /**
     * Takes effect on the next draw, since no redraw is requested here.
     */
    public void setShowPwdable(boolean showPwd) {
        this.showPwd = showPwd;
    }


    private void resetState() {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        path.clear();
    }


    /**
     * If called mid-drag, dragging stays true, so the drag's end still reports, with only the
     * cells hit after this call.
     */
    public void clear() {
        resetState();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Marks the cells for repositioning on the next draw.
        needsLayout = true;
    }

    /**
     * Layout the individual cells, if needed.
     *
     * @param canvas     The canvas used for drawing
     * @param boundsRect The bounds of this view
     */
    private void layoutCells(Canvas canvas, Rect boundsRect) {
        if (!needsLayout) {
            needsLayout = false;
            return;
        }

        // The bound's top already sits where drawGrid left it; the header height pushes the hit
        // grid below it.
        boundsRect.top += headerHeight;

        // Dots start at the wider bitmap's width times scaledDensity, with a gap of 0.4 of that.
        dotSize = Math.max(pressedDot.getWidth(), normalDot.getWidth()) * scaledDensity;
        dotGap = dotSize * 0.4f;
        float side = Math.min(boundsRect.width(), boundsRect.height());

        // Three dots plus five gaps equal five dot widths, so when the shorter side cannot hold
        // that the dot shrinks to a fifth of it; side 250 with dotSize 60 gives dotSize 50 and gap
        // 20.
        if (side < 3 * dotSize + 5 * dotGap) {
            dotSize = side / 5;
            dotGap = dotSize * 0.4f;
        }

        float boundWidth = 3 * dotSize + 2 * dotGap;
        // Centres the block of three dots and two gaps; with dotSize 50 and gap 20 the columns
        // start at centerX - 95, - 25 and + 45, each 50 wide, and the first row starts at the
        // bound's top.
        float startLeft = boundsRect.centerX() - boundWidth / 2;
        float startTop = boundsRect.top;
        startLeft -= dotGap;
        startTop -= dotGap;
        float cellInclusiveSize = dotSize + dotGap;

        // cells are indexed column by column
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                float left = col * cellInclusiveSize + startLeft + dotGap;
                float top = row * cellInclusiveSize + startTop + dotGap;
                int id = 3 * col + row;
                Rect rect = cellRects[id];
                if (rect == null) {
                    rect = new Rect();
                    cellRects[id] = rect;
                }
                rect.set((int) left, (int) top, (int) (left + dotSize), (int) (top + dotSize));
            }
        }
    }

    /**
     * Holds a cell's centre and its 1-based number; as a non-static inner class each instance also
     * keeps a reference to its view.
     */
    class PatternDot {
        private int x, y;
        private int number;

        public PatternDot(int x, int y, int number) {
            this.x = x;
            this.y = y;
            this.number = number;
        }
    }
}
