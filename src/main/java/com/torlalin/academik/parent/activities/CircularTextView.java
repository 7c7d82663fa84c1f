/*
 * A text view drawn over a filled circle with a coloured ring. The XML constructor reads the
 * stroke width, stroke colour and fill colour from the CircularTextView styleable. draw paints two
 * concentric circles before the normal text. The setters change these values at run time, and the
 * change shows at the next draw.
 */
package com.torlalin.academik.parent.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.torlalin.academik.R;

public class CircularTextView extends AppCompatTextView {

    Paint circlePaint=null;
    Paint strokePaint=null;

    private float strokeWidth;
    int strokeColor;
    int solidColor;

    /**
     * With this constructor the stroke width is 0 and both colours are 0, which is transparent, so
     * only the text shows until the setters run.
     */
    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Load atributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircularTextView,
                0, 0);

        try {
            //Width of perimeter in pixels. By default is 0.
            strokeWidth = a.getInteger(R.styleable.CircularTextView_stroke_width, 0);

            //Color of the perimeter.
            strokeColor = a.getColor(R
                    .styleable.CircularTextView_stroke_color, ContextCompat.getColor(context, R.color.design_default_color_primary));

            //Color of the round area.
            solidColor = a.getColor(R.styleable.CircularTextView_solid, ContextCompat.getColor(context, R.color.c4));

        } finally {
            // Recycling in finally returns the TypedArray even when an attribute read throws.
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {

        //set paint for round area
        circlePaint=new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        //set paint for perimeter
        strokePaint=new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        // The larger side sets the circle size; a 40×60 view gives a diameter of 60, a radius of
        // 30 and a centre at (30,30).
        int diameter = ((h > w) ? h : w);
        int radius = diameter/2;

        // Resizes the view to a square of that diameter; once the minimum height and width both
        // equal it, this branch is skipped.
        if (getMinHeight() != diameter || getMinWidth() != diameter) {
            this.setHeight(diameter);
            this.setWidth(diameter);
        }

        //draw perimeter
        canvas.drawCircle(radius, radius, radius, strokePaint);
        //draw round area
        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);

        // The text is drawn last so it sits on top of both circles.
        super.draw(canvas);
    }

    //Setters
    public void setStrokeWidth(int dp){
        // Converts dp to pixels; 2 dp at density 3 gives 6 px.
        float scale= getContext().getResources().getDisplayMetrics().density;
        strokeWidth=dp*scale;
    }

    public void setStrokeColor(String color){
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        strokeColor= Color.parseColor(color);
    }

    public void setSolidColor(String color){
        solidColor= Color.parseColor(color);
    }
}
