package cn.galdavio.keyan.ui.module.main.detail

import cn.galdavio.keyan.R
import cn.galdavio.keyan.adapter.base.BaseBindingAdapter
import cn.galdavio.keyan.apolloserver.fragment.CommentNode
import cn.galdavio.keyan.databinding.CommentItemBaseBinding
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * Comment rows of the detail page's comment sheet (item_comment), with a load-more footer. The
 * like box in each row reports a child click.
 */
class CommentAdapter : BaseBindingAdapter<CommentNode, CommentItemBaseBinding>(R.layout.item_comment), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.imgLike)
    }

    override fun convert(holder: BaseDataBindingHolder<CommentItemBaseBinding>, item: CommentNode) {
        holder.dataBinding?.apply {
            setComment(item)
            executePendingBindings()
        }
    }
}
