/*
 * Abstract data-binding base for the login layout. It exposes the login button, agreement
 * checkbox, phone and code inputs and tip text, and holds a LoginViewModel variable for a subclass
 * to bind.
 */
package cn.galdavio.keyan.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.galdavio.keyan.ui.module.user.login.LoginViewModel;
import cn.galdavio.keyan.ui.widget.richtext.RichTextView;

public abstract class LoginBinding extends ViewDataBinding {

    public final Button loginButton;
    public final CheckBox agreeCheckBox;
    public final EditText phoneEdit;
    public final EditText codeEdit;
    public final TextView tipText;
    protected LoginViewModel viewModel;

    /**
     * logoImage and agreementText are accepted but not kept. Only the five views stored
     * below are exposed.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           Button loginButton, CheckBox agreeCheckBox, EditText phoneEdit,
                           EditText codeEdit, ImageView logoImage,
                           RichTextView agreementText, TextView tipText) {
        // The three leading arguments go only to the parent; the view references are assigned
        // after it returns, and each final field is set once here.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.agreeCheckBox = agreeCheckBox;
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.tipText = tipText;
    }
}
