// Stand-in for Skeleton (com.ethanhua:skeleton), which Maven Central does not serve.
package com.ethanhua.skeleton;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

    /**
     * The shimmer: an overlay of the given colour that fades in and out while the view is attached.
     */
    static void shimmer(View view, int color, int duration) {
        ColorDrawable overlay = new ColorDrawable(color);
        overlay.setAlpha(0);
        view.setForeground(overlay);
        ObjectAnimator pulse = ObjectAnimator.ofInt(overlay, "alpha", 0, 128);
        pulse.setDuration(duration);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                pulse.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                pulse.cancel();
            }
        });
    }
}
