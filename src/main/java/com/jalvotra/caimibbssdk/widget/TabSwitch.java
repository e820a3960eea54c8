/*
 * Draws a two-option switch: a rounded outline, a filled pill-shaped thumb on the chosen side and
 * a label on each half, the chosen label in a contrasting color. onLayout derives the halves,
 * outline and both thumb rects from the view size, onDraw paints from them and isLeft, and a tap
 * released on the other half flips isLeft, redraws and tells switchListener. Colors, border, text
 * size and both labels come from XML attributes.
 */
package com.jalvotra.caimibbssdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvotra.caimibbssdk.R;

import unnamed.OnSwitchListener;

/**
 * 开关样式的切换控件
 *
 */
public class TabSwitch extends View
{
    /**
     * paint
     */
    private Paint paint;
    private Paint textPaint;

    /**
     * 整体的rect边框
     */
    private RectF bounds;

    /**
     * 左右可触摸区域
     */
    private Rect leftArea, rightArea;

    /**
     * 左右滑块
     */
    private Rect leftThumb, rightThumb;

    /**
     * 切换监听器
     */
    private OnSwitchListener switchListener;

    /**
     * 是否在左侧
     */
    private boolean isLeft = true;

    /**
     * 构造函数
     */
    public TabSwitch(Context context)
    {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public TabSwitch(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabSwitch(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray array =
                context.obtainStyledAttributes(attrs,
                        R.styleable.bbs_TabSwitch);

        // Field initializers run before this body, so their values (black, white, 5, 48) are the
        // defaults when an attribute is absent.
        this.selectedColor =
                array.getColor(R.styleable.bbs_TabSwitch_bbs_selectedColor, this.selectedColor);
        this.unSelectedColor =
                array.getColor(R.styleable.bbs_TabSwitch_bbs_unSelectedColor, this.unSelectedColor);
        this.borderWidth =
                array.getDimensionPixelSize(R.styleable.bbs_TabSwitch_bbs_borderWidth, this.borderWidth);
        this.textSize =
                array.getDimensionPixelSize(R.styleable.bbs_TabSwitch_bbs_textSize, this.textSize);
        // getString gives null for a missing label, and both labels are measured and drawn with no
        // null check, so both attributes are expected in XML.
        this.leftStr = array.getString(R.styleable.bbs_TabSwitch_bbs_leftStr);
        this.rightStr = array.getString(R.styleable.bbs_TabSwitch_bbs_rightStr);

        array.recycle();

        //初始化paint和矩形框
        this.initPaints(context);
    }

    /**
     * 选择的颜色
     */
    private int selectedColor = 0xFF000000;
    /**
     * 未被选中的颜色
     */
    private int unSelectedColor = 0xFFFFFFFF;
    /**
     * 边框宽度
     */
    private int borderWidth = 5;
    /**
     * 文字大小
     */
    private int textSize = 48;
    /**
     * 左侧文字
     */
    private String leftStr;
    /**
     * 右侧文字
     */
    private String rightStr;

    /**
     * 初始化Paint和Bounds
     */
    private void initPaints(Context context)
    {
        this.paint = new Paint();
        paint.setAntiAlias(true);

        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // textSize is already in pixels, from getDimensionPixelSize or the default 48.
        textPaint.setTextSize(this.textSize);

        //整体矩形外框
        this.bounds = new RectF();

        //初始化左右区域
        this.leftArea = new Rect();
        this.rightArea = new Rect();

        //初始化左右滑块
        this.leftThumb = new Rect();
        this.rightThumb = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // With AT_MOST the width is estimated from both labels, not limited to the spec size:
        // widths 100 and 60 give (100 + 60) * 1.875 = 300; other modes keep the spec size.
        if (wSpecMode == MeasureSpec.AT_MOST)
        {
            // 粗略的估算字符串显示的长度
            wSpecSize = (int) ((this.textPaint.measureText(this.leftStr) + this.textPaint.measureText(this.rightStr)) * 1.875);
        }

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // With AT_MOST the height is textSize * 2.3, truncated: 48 gives 110.
        if (hSpecMode == MeasureSpec.AT_MOST)
        {
            // 根据文字大小粗略的估算高度
            hSpecSize = (int) (this.textSize * 2.3);
        }

        setMeasuredDimension(wSpecSize, hSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Geometry is recomputed only when size or position changed.
        if (changed)
        {
            int width = this.getWidth();
            int height = this.getHeight();

            //左右区域重新布局
            this.leftArea.set(0, 0, width >> 1, height);
            // Each half of the width is a tap area; Rect.contains excludes the right edge, so x =
            // width / 2 belongs to the right half.
            this.rightArea.set(width >> 1, 0, width, height);

            // 整体的矩形
            this.bounds.set(this.borderWidth, this.borderWidth, width - this.borderWidth, height - borderWidth);

            //左侧滑块的Rect
            this.leftThumb.set(height >> 1, this.borderWidth, width >> 1, height - this.borderWidth);
            // The left thumb runs from height/2 to the middle, inset vertically by the border; the
            // right one is the same rect moved by (width - height) / 2. Width 300, height 100,
            // border 5 gives left (50, 5, 150, 95) and right (150, 5, 250, 95).
            this.rightThumb.set(leftThumb);
            this.rightThumb.offset(((width - height) >> 1), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Half the height is corner radius and circle center, so each thumb is a rect plus an end
        // circle of radius offset - borderWidth.
        int offset = this.getHeight() >> 1;

        //设置画笔边框颜色
        this.paint.setColor(this.selectedColor);

        //画出总体的矩形边框
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.borderWidth);
        // The stroke is centered on bounds, which sits borderWidth inside the view.
        canvas.drawRoundRect(this.bounds, offset, offset, this.paint);

        this.paint.setStyle(Paint.Style.FILL);

        // 画出滑块位置
        if (this.isLeft)
        {
            // 画左侧滑块
            canvas.drawCircle(offset, offset, offset - this.borderWidth, this.paint);
            canvas.drawRect(this.leftThumb, this.paint);
        }
        else
        {
            // 画右侧滑块
            canvas.drawCircle(this.getWidth() - offset, offset, offset - this.borderWidth, this.paint);
            canvas.drawRect(this.rightThumb, this.paint);
        }

        // Now height/8, e.g. 12 for height 100: each label is nudged outward from its thumb's
        // center by that much.
        offset = offset >> 2;

        //文字左侧
        setTextPaintColor(true);

        // Labels are placed by the thumb rects in both states, so text doesn't move when the
        // switch flips.
        canvas.drawText(this.leftStr
                , this.leftThumb.centerX() - offset
                , getTextBaseline(this.textPaint, this.leftThumb)
                , this.textPaint);

        //文字右侧
        setTextPaintColor(false);

        canvas.drawText(this.rightStr
                , offset + this.rightThumb.centerX()
                , getTextBaseline(this.textPaint, this.rightThumb)
                , this.textPaint);

    }

    /**
     * 获取Text中间的Baseline位置
     *
     * @param paint Painter
     * @param rect  文字所在的Rect
     */
    private int getTextBaseline(Paint paint, Rect rect)
    {
        // Centers the font's box in rect: top + (rect height - text height) / 2 - metrics.top,
        // where metrics.top is negative. Rect 5 to 95 with metrics top -50 and bottom 13 gives 5 +
        // 13 + 50 = 68.
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();

        return rect.top + ((rect.bottom - rect.top - metricsInt.bottom + metricsInt.top) >> 1)
                - metricsInt.top;
    }

    /**
     * 设置文字paint的颜色
     *
     * @param isLeft 是否是左侧
     */
    private void setTextPaintColor(boolean isLeft)
    {
        // The chosen side's label takes unSelectedColor to contrast with the thumb filled in
        // selectedColor; the other label takes selectedColor.
        if (isLeft)
        {
            textPaint.setColor(this.isLeft ? this.unSelectedColor : this.selectedColor);
        }
        else
        {
            textPaint.setColor(this.isLeft ? this.selectedColor : this.unSelectedColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the release decides; a tap on the side already chosen changes nothing and fires no
        // callback.
        if (MotionEvent.ACTION_UP == event.getAction())
        {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // 只是点击在另一侧的时候，才进行切换，否则不会切换
            if ((this.leftArea.contains(x, y) && !this.isLeft)
                    || this.rightArea.contains(x, y) && this.isLeft)
            {
                this.isLeft = !this.isLeft;
                this.invalidate();

                // 如果有监听器，就通知切换
                if (this.switchListener != null)
                {
                    this.switchListener.onSwitch(this.isLeft);
                }
            }
        }

        // Returns true for every event so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    /**
     * 设置切换的监听器
     */
    public void setOnSwitchListener(OnSwitchListener listener)
    {
        this.switchListener = listener;
    }

    /**
     * 设置是否选择的是左侧
     */
    public void setIsLeft(boolean isLeft)
    {
        // Sets the side without calling switchListener; only a tap notifies it.
        this.isLeft = isLeft;
        invalidate();
    }

}
