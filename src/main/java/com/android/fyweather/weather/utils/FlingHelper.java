/*
 * Applies a spline fling formula that ties a velocity to its stopping distance. The constructor
 * sets the static mPhysicalCoeff from screen density, so one instance must exist before any use.
 * With L = ln(0.35·|v| / (friction·coeff)), the distance is friction·coeff·exp(L·r/(r−1)).
 */
package com.android.fyweather.weather.utils;

import android.content.Context;
import android.view.ViewConfiguration;

public class FlingHelper {
    private static final float INFLEXION = 0.35F;
    public static float DECELERATION_RATE = (float) (Math.log(0.78D) / Math.log(0.9D));
    public static float mPhysicalCoeff;
    public static float mScrollFriction = ViewConfiguration.getScrollFriction();

    public FlingHelper(Context context) {
        // Converts density to dots per inch, e.g. density 2 gives 320.
        float density = context.getResources().getDisplayMetrics().density * 160.0F;
        mPhysicalCoeff = density * 386.0878F * 0.84F;
    }

    public final double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mScrollFriction * mPhysicalCoeff));
    }

    public final double getVelocityFromDistance(double distance) {
        // Inverts the distance formula and returns L for the given distance.
        return (FlingHelper.DECELERATION_RATE - 1.0D) * Math.log(distance / (double) (FlingHelper.mScrollFriction * FlingHelper.mPhysicalCoeff)) / FlingHelper.DECELERATION_RATE;
    }

    public double getFlingDistance(int velocity) {
        double l = this.getSplineDeceleration(velocity);
        double d = FlingHelper.DECELERATION_RATE / (FlingHelper.DECELERATION_RATE - 1.0D);
        return (FlingHelper.mScrollFriction * FlingHelper.mPhysicalCoeff) * Math.exp(d * l);
    }

    public int getFlingDuration(double distance) {
        double velocity = this.getVelocityFromDistance(distance);
        // Applying exp(L)·friction·coeff/0.35 to the inverted L returns the speed whose fling
        // covers the given distance.
        return Math.abs((int) (Math.exp(velocity) * mScrollFriction * mPhysicalCoeff / INFLEXION));
    }

}
