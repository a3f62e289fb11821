// Stand-in for Skeleton (com.ethanhua:skeleton), which Maven Central does not serve.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * While shown, a placeholder layout takes the view's place in its parent; hide() puts the view
 * back.
 */
public class ViewSkeletonScreen implements SkeletonScreen {

    private final View actualView;
    private final View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(builder.skeletonLayout, (ViewGroup) actualView.getParent(), false);
        // Always shimmers in this stub, unlike the library, whose Builder can switch it off with
        // shimmer(false).
        Skeleton.shimmer(skeletonView, ContextCompat.getColor(actualView.getContext(), builder.colorRes), builder.duration);
    }

    public void show() {
        replace(actualView, skeletonView);
    }

    @Override
    public void hide() {
        replace(skeletonView, actualView);
    }

    private static void replace(View current, View next) {
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeView(current);
        parent.addView(next, index, current.getLayoutParams());
    }

    public static class Builder {
        private final View view;
        private int skeletonLayout;
        /**
         * Defaults to the platform's darker grey, unlike the library, whose Builder starts from
         * its own shimmer colour resource.
         */
        private int colorRes = android.R.color.darker_gray;
        private int duration = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int skeletonLayoutResID) {
            this.skeletonLayout = skeletonLayoutResID;
            return this;
        }

        public Builder color(int shimmerColor) {
            this.colorRes = shimmerColor;
            return this;
        }

        public Builder duration(int shimmerDuration) {
            this.duration = shimmerDuration;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
