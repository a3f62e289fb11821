package cn.galdavio.keyan.ui.base.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import kotlinx.coroutines.cancel

abstract class BaseVMActivity<VB : ViewDataBinding, VM : BaseViewModel>(private val layoutId: Int,
                                                                        private val variableId: Int) : BaseActivity(layoutId) {
    lateinit var mBinding: VB
    lateinit var mViewModel: VM

    abstract fun createViewModel(): VM

    override fun fetchInitializationData() {
        //lifecycle listener. auto cancel listen when onDestroy
        lifecycleScope.launchWhenResumed {
            mViewModel.loadData()
        }
    }

    override fun initLayout() {
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        mViewModel = createViewModel()
        mBinding.setVariable(variableId, mViewModel)
        mBinding.lifecycleOwner = this
    }


    override fun onDestroy() {
        mViewModel.viewModelScope.cancel()
        super.onDestroy()
    }
}
