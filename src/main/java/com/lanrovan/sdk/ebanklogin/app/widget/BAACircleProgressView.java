/*
 * Draws a circular indicator: a filled center disc, a full ring in the unfinished color, and a
 * gradient arc on top that either spins as a 60-degree segment or, once success is set, covers the
 * whole ring. A Handler loop started on attach advances the spinner angle and redraws until
 * success is set or the view detaches. A separate counter, currProgress, chases the progress
 * target one unit per draw, and when enabled two small dots mark the start angle and the reached
 * angle. Attributes are read once in the constructor, and onMeasure rebuilds the arc bounds and
 * gradient from the measured size.
 */
package com.lanrovan.sdk.ebanklogin.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.sdkebanklogin.R;

import unnamed.DensityUtils;

public class BAACircleProgressView extends View {

    private final int defaultMax = 100;
    private final int defaultUnfinishedColor = Color.parseColor("#F6F6F6");
    private final int defaultFinishedStartColor = Color.parseColor("#F05B56");
    private final int defaultFinishedEndColor = Color.parseColor("#F05B56");
    private final String defaultSuffix = "%";
    private final int defaultSuffixTextColor = Color.parseColor("#FF5E5B");
    private final int defaultCenterTextColor = Color.parseColor("#FF5E5B");
    private final int defaultProgress = 0;
    private final int defaultBottomTextColor = Color.parseColor("#FF5E5B");
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white, used for the center disc and dots.
     */
    private final int defaultBackground = -1;
    private final int defaultStartDegree = 270;
    private final float defaultSuffixMargin;
    private final float defaultBottomMargin;
    private final float defaultStrokeWidth;
    private final int defaultSize;
    private final float defaultBottomTextSize;
    private final float defaultCenterTextSize;
    private final float defaultSuffixTextSize;
    /**
     * Animated value that trails progress; onDraw raises it by one per frame until it equals
     * progress.
     */
    private int currProgress;
    private String suffixText;
    private float suffixTextSize;
    private int suffixTextColor;
    private float suffixTextMargin;
    private String bottomText;
    private float bottomTextSize;
    private int bottomTextColor;
    private float bottomTextMargin;
    private int progress;
    private float strokeWidth;
    private int centerTextColor;
    private int maxProgress;
    private float centerTextSize;
    private int unfinishedColor;
    private int finishedStartColor;
    private int finishedEndColor;
    /**
     * Built in onMeasure, so it is null until the first measure pass.
     */
    private Shader sweepShader;
    private RectF arcBounds;
    private int backgroundColor;
    private Paint textPaint;
    private Paint arcPaint;
    private Paint dotPaint;
    private int startDegree;
    /**
     * Start angle of the spinning segment; it only grows, and drawContent wraps it with % 360.
     */
    private float spinnerAngle = 270f;
    /**
     * False shows the spinning segment; true shows the full gradient ring and ends the loop.
     */
    private boolean success = false;
    private Paint circlePaint;
    public Handler handler;
    private Boolean needSmallCircle;
    private boolean attached;
    private Runnable refreshRunnable;
    private String finishedBottomText;

    public BAACircleProgressView(Context context) {
        this(context, null);
    }

    public BAACircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BAACircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcBounds = new RectF();
        handler = new Handler();
        // Overwritten in initAttributes, whose default is false, so the dots stay off unless the
        // attribute enables them.
        needSmallCircle = true;
        attached = false;
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Removing pending copies first collapses duplicate posts, from onAttachedToWindow
                // and setmIsSuccess, into a single tick chain.
                handler.removeCallbacks(this);
                if (!attached) {
                    // After detach the chain ends here; onAttachedToWindow starts a new one.
                    return;
                }
                if (success) {
                    // One last redraw shows the full ring, and with no repost the loop stops.
                    invalidate();
                } else {
                    // 4 degrees every 16 ms is about 250 degrees per second, roughly one turn in
                    // 1.4 s.
                    spinnerAngle += 4;
                    invalidate();
                    handler.postDelayed(refreshRunnable, 16);
                }
            }
        };
        // These fields must be set before initAttributes, which uses them as fallbacks.
        defaultSuffixMargin = DensityUtils.dp2px(getContext(), 0.0F);
        defaultBottomMargin = DensityUtils.dp2px(getContext(), 5.0F);
        defaultStrokeWidth = DensityUtils.dp2px(getContext(), 10.0F);
        defaultSize = DensityUtils.dp2px(getContext(), 120.0F);
        defaultBottomTextSize = DensityUtils.sp2px(getContext(), 12.0F);
        defaultCenterTextSize = DensityUtils.sp2px(getContext(), 25.0F);
        defaultSuffixTextSize = DensityUtils.sp2px(getContext(), 25.0F);

        initAttributes(context, attrs, defStyleAttr);
        // Runs after initAttributes because the paints copy colors and sizes read there.
        initPaints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // The flag set just above lets the runnable keep reposting; the first tick comes after 48
        // ms.
        handler.postDelayed(refreshRunnable, 48);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A tick still pending runs once, sees the flag cleared and does not repost.
        attached = false;
    }

    /**
     * Paints are configured here; later only setBackgroundColor updates them. The other setters
     * below store values without updating these paints or requesting a redraw.
     */
    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(centerTextColor);
        textPaint.setTextSize(centerTextSize);
        textPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setColor(backgroundColor);
        circlePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setColor(backgroundColor);
        dotPaint.setAntiAlias(true);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Resolves values from the XML attributes and the given default-style theme attribute,
        // with no fallback style resource.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.BAACircleProgressView, defStyle, 0);

        //边框宽度
        strokeWidth = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_strokeWidth, defaultStrokeWidth);

        //百分号
        suffixText = (String) attributes.getText(R.styleable.BAACircleProgressView_baa_cp_suffixText);
        suffixTextColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_suffixTextColor, defaultSuffixTextColor);
        suffixTextSize = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_suffixTextSize, defaultSuffixTextSize);
        suffixTextMargin = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_suffixTextMargin, defaultSuffixMargin);

        //底部描述信息
        bottomText = (String) attributes.getText(R.styleable.BAACircleProgressView_baa_cp_bottomText);
        bottomTextColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_bottomTextColor, defaultBottomTextColor);
        bottomTextSize = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_bottomTextSize, defaultBottomTextSize);
        bottomTextMargin = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_bottomTextMargin, defaultBottomMargin);

        //中心文本
        centerTextSize = attributes.getDimension(R.styleable.BAACircleProgressView_baa_cp_centerTextSize, defaultCenterTextSize);
        centerTextColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_centerTextColor, defaultCenterTextColor);

        // Falls back to -1, opaque white.
        backgroundColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_backgroundColor, defaultBackground);

        maxProgress = attributes.getInt(R.styleable.BAACircleProgressView_baa_cp_maxProgress, defaultMax);
        progress = attributes.getInt(R.styleable.BAACircleProgressView_baa_cp_progress, defaultProgress);

        finishedStartColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_finishedStartColor, defaultFinishedStartColor);
        finishedEndColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_finishedEndColor, defaultFinishedEndColor);
        unfinishedColor = attributes.getColor(R.styleable.BAACircleProgressView_baa_cp_unfinishedColor, defaultUnfinishedColor);

        startDegree = attributes.getInt(R.styleable.BAACircleProgressView_baa_cp_startDegree, defaultStartDegree);

        // getString yields null when the attribute is absent, so reaching the maximum can clear
        // the bottom text.
        finishedBottomText = attributes.getString(R.styleable.BAACircleProgressView_baa_cp_finishedBottomText);
        needSmallCircle = attributes.getBoolean(R.styleable.BAACircleProgressView_baa_cp_needSmallCircle, false);
        // Starting equal to the target means an XML progress value shows at once without stepping.
        currProgress = progress;
        //如果没有设置百分号
        if (suffixText == null) {
            suffixText = defaultSuffix;
        }

        // The TypedArray must not be read after recycle, so every value is copied out first.
        attributes.recycle();
    }

    //=======================GET AND SET===================================
    public int getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(int startDegree) {
        // Dots use the new angle on the next draw, but the gradient rotation is only rebuilt in
        // onMeasure.
        this.startDegree = startDegree;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        // drawContent and drawDot read this field directly, while arcBounds and the arc stroke
        // keep the values set in onMeasure and initPaints.
        this.strokeWidth = strokeWidth;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
    }

    public float getSuffixTextSize() {
        return suffixTextSize;
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
    }

    public int getSuffixTextColor() {
        return suffixTextColor;
    }

    public void setSuffixTextColor(int suffixTextColor) {
        this.suffixTextColor = suffixTextColor;
    }

    public float getSuffixTextMargin() {
        return suffixTextMargin;
    }

    public void setSuffixTextMargin(float suffixTextMargin) {
        this.suffixTextMargin = suffixTextMargin;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public float getBottomTextSize() {
        return bottomTextSize;
    }

    public void setBottomTextSize(float bottomTextSize) {
        this.bottomTextSize = bottomTextSize;
    }

    public int getBottomTextColor() {
        return bottomTextColor;
    }

    public void setBottomTextColor(int bottomTextColor) {
        this.bottomTextColor = bottomTextColor;
    }

    public float getBottomTextMargin() {
        return bottomTextMargin;
    }

    public void setBottomTextMargin(float bottomTextMargin) {
        this.bottomTextMargin = bottomTextMargin;
    }

    public int getProgress() {
        return progress;
    }

    private int getCurrProgress() {
        return currProgress;
    }

    /**
     * Ignored once currProgress is above maxProgress. Progress only moves forward: a value not
     * larger than the current one just posts a redraw, unless a step is already scheduled. On an
     * increase, currProgress restarts from the old target and onDraw steps it toward the new one.
     * Reaching maxProgress swaps in finishedBottomText, which is null if the attribute was not
     * set.
     */
    public void setProgress(int progress) {
        // Example: maximum 100 and target 150; once stepping reaches 101, this and every later
        // call return here.
        if (currProgress > maxProgress) {
            return;
        }
        //如果少前面的进度小于即将设置的进度
        if (progress > this.progress) {
            // Example: at 30 of 30, setProgress(50) restarts from 30 and onDraw needs 20 steps of
            // 200 ms, about 4 s. Mid-step, say at 35 of 50, a call with 60 jumps the counter
            // straight to 50.
            this.currProgress = this.progress;//重置当前进度为需要设置的前进度
            this.progress = progress;
            // Only an exact match swaps the text here; reaching the maximum by stepping is handled
            // in onDraw.
            if(this.progress == maxProgress){
                setBottomText(finishedBottomText);
            }
            postInvalidate();
        } else if (currProgress >= this.progress) {
            // While stepping is under way nothing is posted, since onDraw already schedules the
            // next frame.
            postInvalidate();
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Changes the dot angle and the cutoff in setProgress; no redraw is requested.
        this.maxProgress = maxProgress;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    public float getCenterTextSize() {
        return centerTextSize;
    }

    public void setCenterTextSize(float centerTextSize) {
        this.centerTextSize = centerTextSize;
    }

    public int getUnfinishedColor() {
        return unfinishedColor;
    }

    public void setUnfinishedColor(int unfinishedColor) {
        this.unfinishedColor = unfinishedColor;
    }

    public int getFinishedStartColor() {
        return finishedStartColor;
    }

    public void setFinishedStartColor(int finishedStartColor) {
        // The gradient picks up this color and the end color only when onMeasure rebuilds the
        // shader.
        this.finishedStartColor = finishedStartColor;
    }

    public int getFinishedEndColor() {
        return finishedEndColor;
    }

    public void setFinishedEndColor(int finishedEndColor) {
        this.finishedEndColor = finishedEndColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * True makes the spinner stop on its next tick and show the full ring. Setting false
     * afterwards restarts the loop while the view is attached.
     */
    public void setmIsSuccess(boolean mIsSuccess) {
        this.success = mIsSuccess;
        if (!mIsSuccess && attached) {
            // Posting at once restarts a loop that stopped on success; removeCallbacks in the
            // runnable keeps a still-running chain from doubling.
            handler.post(refreshRunnable);
        }
    }

    private float getProgressAngle() {
        // Example: 25 of 100 gives 25 / 100 * 360 = 90 degrees; the float cast avoids integer
        // division, which would give 0.
        return getCurrProgress() / (float) getMaxProgress() * 360f;
    }

    /**
     * Stores the color and applies it to the center circle and dots. View's own background is
     * left alone.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        circlePaint.setColor(backgroundColor);
        dotPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height resolve independently, so the view can be non-square; drawContent sizes
        // the disc from the width.
        int width = resolveSize(widthMeasureSpec);
        int height = resolveSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // A stroke is drawn centered on its path, so insetting by half its width keeps it inside
        // the view: width 300 and stroke 30 give bounds 15 to 285.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, height - strokeWidth / 2f);
        // Rebuilt on each measure pass, so size, gradient colors and startDegree apply only from
        // here.
        initShader(width / 2f, height / 2f);
    }

    private void initShader(float x, float y) {
        // Ending on the start color makes the gradient meet itself at 360; a null positions array
        // spaces the three colors evenly. With the equal default colors the arc is solid.
        sweepShader = new SweepGradient(x, y,
                new int[]{finishedStartColor, finishedEndColor, finishedStartColor},
                null);
        Matrix gradientMatrix = new Matrix();
        // SweepGradient begins at the 3 o'clock position; rotating by startDegree about the center
        // moves its seam to the start angle.
        gradientMatrix.setRotate(getStartDegree(), x, y);
        sweepShader.setLocalMatrix(gradientMatrix);
    }

    private int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        // An exact parent size wins; under an upper bound the default is capped, so a 360 px
        // default under a 300 px limit gives 300; unspecified gets the default.
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, size);
                break;
            default:
                result = defaultSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);

        // Advances one unit per draw and schedules another redraw in 200 ms. The setProgress call
        // passes a value not above progress, so it posts a redraw only once the target is reached.
        if (currProgress < progress) {
            currProgress++;
            postInvalidateDelayed(200);
            // Covers the case where stepping, not a direct setProgress, reaches the maximum.
            if(currProgress == maxProgress){
                setBottomText(finishedBottomText);
            }
            setProgress(currProgress);//update到进度需要现在到进度
        }
    }

    /**
     * Later draws paint over earlier ones: disc, unfinished ring, gradient arc, then dots. The
     * disc radius (width - stroke) / 2 reaches the ring's centerline, so the ring covers its edge.
     */
    private void drawContent(Canvas canvas) {
        //外圆半径
        float outterRadius = (getWidth() - strokeWidth) / 2.0f;

        //画中心圈
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                outterRadius, circlePaint);

        //画外围的不完整圈
        arcPaint.setShader(null);
        // The shader was cleared just above because a paint's shader overrides its color; the same
        // paint serves both arcs.
        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(arcBounds, 0, 360, false, arcPaint);

        arcPaint.setShader(sweepShader);
        //画外围的完整圈
        if (success == false) {
            // Example: after 92 ticks spinnerAngle is 270 + 368 = 638, so the 60-degree segment
            // starts at 278.
            canvas.drawArc(arcBounds, spinnerAngle % 360, 60, false, arcPaint);
        } else {
            canvas.drawArc(arcBounds, 0, 360, false, arcPaint);
        }

        // With maximum 100 the dots appear only for values 1 through 99.
        if (getCurrProgress() < getMaxProgress() && getCurrProgress() > 0 && needSmallCircle) {
            // A quarter of the stroke gives a diameter of half the stroke, so the dot fits inside
            // the ring.
            float dotRadius = strokeWidth / 4.0f;
            drawDot(canvas, dotRadius, outterRadius, getStartDegree());
            // Example: start 270 plus 90 degrees for 25 of 100 gives 360, the right edge of the
            // ring.
            drawDot(canvas, dotRadius, outterRadius, getStartDegree() + getProgressAngle());
        }
    }

    /**
     * Angle 0 points right and grows clockwise on screen, so the default 270 is the top. The
     * offset of outterRadius + strokeWidth / 2 equals half the width; y uses the height instead.
     */
    private void drawDot(Canvas canvas, float dotRadius, float outterRadius, float angle) {
        // outterRadius + strokeWidth/2 + offset
        canvas.drawCircle((float) Math.cos(toRadians(angle)) * outterRadius + outterRadius + strokeWidth / 2,
                (float) Math.sin(toRadians(angle)) * (getHeight() - strokeWidth) / 2f + getHeight() / 2f, dotRadius, dotPaint);
    }

    /**
     * Uses 3.1415 for pi, so 90 degrees gives 1.57075 radians, close to Math.PI / 2.
     */
    private float toRadians(float angle) {
        return angle / 180.0f * 3.1415f;
    }
}
