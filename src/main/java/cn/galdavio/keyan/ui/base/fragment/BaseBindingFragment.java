/*
 * Base fragment that inflates its layout through data binding and gets its view model from the
 * subclass's createViewModel. It assigns that view model to the layout variable and ties binding
 * updates to the fragment. The root view receives the status bar margin before it is returned.
 * When the view is destroyed, the view model's coroutine scope is cancelled.
 */
package cn.galdavio.keyan.ui.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelKt;

import cn.galdavio.keyan.ui.base.vm.BaseViewModel;

import kotlinx.coroutines.CoroutineScopeKt;

public abstract class BaseBindingFragment<VB extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {

    private final int layoutId;
    private final int variableId;

    public BaseBindingFragment(int layoutId, int variableId) {
        super(layoutId);
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public VB mBinding;
    public VM mViewModel;

    private void initBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        // createViewModel is called again each time the view is created, not once per fragment.
        mViewModel = createViewModel();
        mBinding.setVariable(variableId, mViewModel);
        // Without a lifecycle owner, LiveData referenced in the layout would not be observed, and
        // the views would not update.
        mBinding.setLifecycleOwner(this);
    }

    public final VB getBinding() {
        return mBinding;
    }

    public final VM getViewModel() {
        return mViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBinding(inflater, container);
        View root = mBinding.getRoot();
        applyStatusBarMargin(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancelling viewModelScope stops coroutines launched there when the view is torn down. A
        // cancelled scope cannot start new work afterwards, so later launches in it do nothing.
        CoroutineScopeKt.cancel(ViewModelKt.getViewModelScope(mViewModel), null);
        super.onDestroyView();
    }

    public abstract VM createViewModel();
}
