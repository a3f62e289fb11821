/*
 * Binds a TagNode to a single TextView, showing its name with a leading #. setTagNode, or
 * setVariable with id 3, stores the node, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings copies and clears the flags, then builds and writes
 * the text when either bit is set. Unlike CategoryNodeBinding's nameText, the view here is kept in
 * a private field.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cn.galdavio.keyan.apolloserver.fragment.TagNode;

public class TagNodeBindingImpl extends TagNodeBinding {

    private static final SparseIntArray viewsWithIds = null;
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private final TextView tagNameView;
    /**
     * Starts at -1 with every bit set, so hasPendingBindings() is true from construction on.
     */
    private long dirtyFlags = -1;

    public TagNodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private TagNodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.tagNameView = (TextView) bindings[0];
        this.tagNameView.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the flag not tied to a variable. Both bits fall inside the 0x3 mask that executeBindings()
            // checks.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 3 is handled; any other id leaves the state untouched and returns false.
        if (3 == variableId) {
            setTagNode((TagNode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTagNode(TagNode TagNode) {
        this.tagNode = TagNode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 3 is the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setTagNode during the rest of
            // executeBindings() triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String tagNodeNameTag = null;
        TagNode tagNode = this.tagNode;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null tagNode the name stays null, and string concatenation then yields
                // "#null" for the view; a node named Java gives "#Java".
                if (tagNode != null) {
                    // read TagNode.name
                    tagNodeNameTag = tagNode.getName();
                }

            // read (`#` + TagNode.name)
            tagNodeNameTag = "#" + tagNodeNameTag;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Uses the same mask, so invalidateAll alone (flag 0x2) still refreshes the text from
            // the current tagNode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagNameView, tagNodeNameTag);
        }
    }
    /* flag mapping
        flag 0 (0x1L): tagNode
        flag 1 (0x2L): null
    flag mapping end*/
}
