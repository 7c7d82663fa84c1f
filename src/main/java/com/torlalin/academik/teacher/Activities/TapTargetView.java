package com.torlalin.academik.teacher.Activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import androidx.core.content.ContextCompat;

/**
 * The project's copy of TapTargetView: an overlay that draws an outer circle and
 * three target circles (each a little smaller) around the target view.
 */
public class TapTargetView extends View {

    /** Callback type of the library; the callers pass null. */
    public static class Listener {
    }

    private final TapTarget target;
    private final Paint outerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];

    /**
     * boundingParent and userListener are not used here. When parent is given, the view adds
     * itself over it at full size.
     */
    public TapTargetView(Context context, ViewManager parent, ViewGroup boundingParent,
                         TapTarget target, Listener userListener) {
        super(context);
        this.target = target;
        this.density = context.getResources().getDisplayMetrics().density;

        outerCirclePaint.setStyle(Paint.Style.FILL);
        outerCirclePaint.setColor(ContextCompat.getColor(context, target.outerCircleColor));
        outerCirclePaint.setAlpha((int) (255 * target.outerCircleAlpha));
        if (target.drawShadow) {
            outerCirclePaint.setShadowLayer(10 * density, 0, 4 * density, Color.argb(40, 0, 0, 0));
        }

        if (target.transparentTarget) {
            // rings only, so the target view stays visible underneath
            targetCirclePaint.setStyle(Paint.Style.STROKE);
            targetCirclePaint.setStrokeWidth(2 * density);
            // and the outer circle a band around the target, not a disc over it
            outerCirclePaint.setStyle(Paint.Style.STROKE);
            // Band width is 0.6 radii. Drawn at 1.3 radii, it spans 1.0 to 1.6 radii, so at 44 dp
            // it is 26.4 dp wide.
            outerCirclePaint.setStrokeWidth(0.6f * target.targetRadius * density);
        } else {
            targetCirclePaint.setStyle(Paint.Style.FILL);
        }

        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public static TapTargetView showFor(Activity activity, TapTarget target) {
        // Attached to the decor view, so the overlay covers the activity's whole content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return new TapTargetView(activity, decor, null, target, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (target.dimColor != -1) {
            canvas.drawColor(ContextCompat.getColor(getContext(), target.dimColor));
        }

        // Locations are read on every draw, so the circles follow the target if it moves. Both are
        // screen coordinates, so their difference places the target's centre inside this overlay.
        target.view.getLocationOnScreen(targetLocation);
        getLocationOnScreen(ownLocation);
        float cx = targetLocation[0] - ownLocation[0] + target.view.getWidth() / 2f;
        float cy = targetLocation[1] - ownLocation[1] + target.view.getHeight() / 2f;

        // With a 44 dp radius, the outer disc is 70.4 dp and the rings are 44, 37.4 and 30.8 dp.
        float radius = target.targetRadius * density;

        // a band's stroke is centred on its radius: from the target's edge out to 1.6 radii
        canvas.drawCircle(cx, cy, radius * (target.transparentTarget ? 1.3f : 1.6f), outerCirclePaint);

        // Drawn largest first, so each smaller circle stays visible on top of the one before it.
        targetCirclePaint.setColor(ContextCompat.getColor(getContext(), target.targetCircleColor));
        canvas.drawCircle(cx, cy, radius, targetCirclePaint);

        targetCirclePaint.setColor(ContextCompat.getColor(getContext(), target.targetCircleColor2));
        canvas.drawCircle(cx, cy, radius * 0.85f, targetCirclePaint);

        targetCirclePaint.setColor(ContextCompat.getColor(getContext(), target.targetCircleColor3));
        canvas.drawCircle(cx, cy, radius * 0.7f, targetCirclePaint);
    }
}
