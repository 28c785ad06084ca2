/*
 * A RelativeLayout row that pins an optional start view to the left edge and an optional end view
 * to the right edge, both vertically centred. At draw time it slides each one sideways by an
 * offset taken from where the row's centre sits on screen, so rows away from the screen middle
 * bend along a curve. addViews must run before drawing, since dispatchDraw draws only those two
 * children and calculatetrans turns the row's screen position into the offset.
 */
package com.norvira.gongbastory.adapter.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class CircleLayout extends RelativeLayout {
    /**
     * Set only by addViews; a null side is neither added nor drawn.
     */
    private View stratView,endView;

    /**
     * Screen height in pixels, with showCircleHeight as the radius for calculatetrans; only the
     * one-argument constructor fills them, so the XML constructors leave both at 0.
     */
    private int screenheight = 0;
    private int showCircleHeight = 0;
    public CircleLayout(Context context) {
        super(context);
        WindowManager mWindowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenheight=mWindowManager.getDefaultDisplay().getHeight();
        showCircleHeight=screenheight;
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addViews(View startView,View endview){
        if(startView!=null){
            stratView = startView;
            // addView comes before getLayoutParams so the child carries RelativeLayout params,
            // which the cast and addRule need.
            this.addView(startView);
            LayoutParams mLayoutParams2 = (LayoutParams) startView.getLayoutParams();
            mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            startView.setLayoutParams(mLayoutParams2);
        }
        if(endview!=null){
            endView = endview;
            this.addView(endview);
            LayoutParams mLayoutParams2 = (LayoutParams) endview.getLayoutParams();
            mLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            endview.setLayoutParams(mLayoutParams2);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        int location[] = new int[2];
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // Vertical centre of this row in screen coordinates.
        float trans = calculatetrans(y+(this.getHeight()/2));

        if(stratView!=null){
            Matrix m2 = canvas.getMatrix();
            m2.preTranslate(-2/getWidth(), -2/getHeight());
            // setTranslate resets m2 to a pure horizontal shift of screenheight/2 - trans; with
            // screenheight 1000 that is 0 at mid-screen and about 134 at the bottom edge.
            m2.setTranslate(((screenheight/2)-trans), 0);
            canvas.concat(m2);
            drawChild(canvas, stratView, getDrawingTime());
        }

        if(endView!=null){
            // Restoring to the state saved above keeps the start view's shift from adding to the
            // end view's.
            canvas.restore();
            canvas.save();
            Matrix m2 = canvas.getMatrix();
            m2.preTranslate(-2/getWidth(), -2/getHeight());
            m2.setTranslate((trans-this.getWidth()/2), 0);
            canvas.concat(m2);
            drawChild(canvas, endView, getDrawingTime());
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float calculatetrans(int top){
        // With screenheight 1000, a centre at 500 gives top1 0 and a result of |500 - 1000| = 500;
        // a centre at 1000 gives top1 500, sqrt(750000) ≈ 866 and a result of about 366. A
        // distance beyond showCircleHeight makes the square root NaN.
        float top1 = Math.abs((float)screenheight/2-top);
        return Math.abs(((float)screenheight/2) - (float) Math.sqrt((float)showCircleHeight*showCircleHeight-top1*top1));
    }

}
