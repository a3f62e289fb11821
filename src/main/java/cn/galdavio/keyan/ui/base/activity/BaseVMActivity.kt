/*
 * Adds data binding and a view model to the base activity. initLayout inflates the layout through
 * DataBindingUtil, creates the view model and binds it to the layout variable named by variableId.
 * The activity is set as the lifecycle owner so that observable values update the views.
 */
package cn.galdavio.keyan.ui.base.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import cn.galdavio.keyan.ui.base.vm.BaseViewModel
import kotlinx.coroutines.cancel

abstract class BaseVMActivity<VB : ViewDataBinding, VM : BaseViewModel>(private val layoutId: Int,
                                                                        private val variableId: Int) : BaseActivity(layoutId) {
    lateinit var binding: VB
    lateinit var viewModel: VM

    abstract fun createViewModel(): VM

    override fun fetchInitializationData() {
        //lifecycle listener. auto cancel listen when onDestroy
        lifecycleScope.launchWhenResumed {
            viewModel.loadData()
        }
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, layoutId)
        viewModel = createViewModel()
        binding.setVariable(variableId, viewModel)
        binding.lifecycleOwner = this
    }


    override fun onDestroy() {
        // Coroutines started in the view model stop here rather than continuing after the screen
        // is gone.
        viewModel.viewModelScope.cancel()
        super.onDestroy()
    }
}
