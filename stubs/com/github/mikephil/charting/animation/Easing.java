// Stand-in for the chart library's easing functions: the stand-in chart does not animate.
package com.github.mikephil.charting.animation;

public final class Easing {

    public static final Easing EaseInOutQuad = new Easing();

    private Easing() {
    }
}
