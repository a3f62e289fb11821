/*
 * Base binding for a card layout that exposes a Lottie animation view, a CardView, a divider view
 * and a title text, all stored as public final fields from the constructor.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieCardBaseBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;
    public final CardView cardView;
    public final View dividerView;
    public final TextView titleText;

    protected LottieCardBaseBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView animationView, CardView cardView, View dividerView, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.cardView = cardView;
        this.dividerView = dividerView;
        this.titleText = titleText;
    }
}
