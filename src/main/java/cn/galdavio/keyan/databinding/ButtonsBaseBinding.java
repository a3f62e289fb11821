package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the title bar layout: four buttons and a title text. The two guidelines are
 * accepted by the constructor but not stored as fields.
 */
public abstract class ButtonsBaseBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Button fourthButton;
    public final TextView messageText;

    protected ButtonsBaseBinding(Object bindingComponent, View root, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, Guideline guideCenter, Guideline guideEnd, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.messageText = messageText;
    }
}
