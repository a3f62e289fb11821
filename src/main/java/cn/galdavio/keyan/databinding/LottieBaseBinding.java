/*
 * Abstract binding base for a layout with a Lottie animation view; its constructor forwards the
 * component, root and local field count to ViewDataBinding.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieBaseBinding extends ViewDataBinding {

  protected LottieBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              LottieAnimationView loadingLottie) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
