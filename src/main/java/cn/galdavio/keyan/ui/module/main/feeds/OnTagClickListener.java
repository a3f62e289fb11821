/*
 * Callback that receives the TagNode of a tapped tag.
 */
package cn.galdavio.keyan.ui.module.main.feeds;

import cn.galdavio.keyan.apolloserver.fragment.TagNode;

public interface OnTagClickListener {
    void onTagClick(TagNode tagNode);
}
