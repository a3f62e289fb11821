/*
 * Binds a login screen to a LoginViewModel. The view model's five LiveData fields each feed one
 * view, and three inverse listeners write user edits back into three of them. A LiveData change
 * reaches onFieldChange, whose onChange method sets one dirty bit. executeBindings then snapshots
 * the bits and, through masks, re-reads and rewrites only the views that depend on that bit.
 * Clicks on three views come back through onItemClick by number and call the view model's actions.
 * All of these steps do nothing while the view model is null.
 */
package cn.galdavio.keyan.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.galdavio.keyan.R;
import cn.galdavio.keyan.ui.module.user.login.LoginViewModel;
import cn.galdavio.keyan.ui.widget.richtext.RichTextView;

/**
 * As an ItemClickCallback, this binding receives the numbered clicks of the three
 * PositionClickListener callbacks.
 */
public class LoginFragmentBinding extends LoginBinding implements cn.galdavio.keyan.binding.callback.PositionClickListener.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only loading_title (slot 7) and rich_text (slot 8) are found by id. The constructor casts
     * slots 1 to 6 as well and clears the tags of the views it keeps.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private final ImageView clearImage;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback2;
    private androidx.databinding.InverseBindingListener checkBoxListener;
    private androidx.databinding.InverseBindingListener phoneTextListener;
    private androidx.databinding.InverseBindingListener codeTextListener;
    /**
     * Read and written only inside synchronized (this), because LiveData callbacks, setters and
     * executeBindings can all touch it.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_title, 7);
        sViewsWithIds.put(R.id.rich_text, 8);
    }

    public LoginFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // 9 slots: the root in 0, bound views in 1 to 6 and the two id-mapped views in 7 and 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 5 is the number of observed local fields and must match the five onChange methods
        // and the cases in onFieldChange.
        super(bindingComponent, view, 5, (Button) bindings[4], (CheckBox) bindings[6], (EditText) bindings[3], (EditText) bindings[1], (ImageView) bindings[7], (RichTextView) bindings[8], (TextView) bindings[2]);
        // Copies agreeCheckBox's checked state into sendEnabled. A null view model or a null
        // LiveData drops the change. Because executeBindings writes sendEnabled back into the
        // checkbox, the two stay paired.
        this.checkBoxListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                boolean checked = agreeCheckBox.isChecked();
                LoginViewModel viewModel = LoginFragmentBinding.this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    MutableLiveData<Boolean> sendEnabled = viewModel.getSendEnabled();
                    boolean sendEnabledNotNull = sendEnabled != null;
                    if (sendEnabledNotNull) {
                        sendEnabled.setValue(checked);
                    }
                }
            }
        };
        // Copies the text of phoneEdit into the view model's phoneNumber. Rebinding writes
        // phoneNumber back into phoneEdit, so the two stay paired.
        this.phoneTextListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                String textPhoneEdit = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
                LoginViewModel viewModel = LoginFragmentBinding.this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    MutableLiveData<String> phoneNumber = viewModel.getPhoneNumber();
                    boolean phoneNumberNotNull = phoneNumber != null;
                    if (phoneNumberNotNull) {
                        phoneNumber.setValue(textPhoneEdit);
                    }
                }
            }
        };
        // Copies the text of codeEdit into the view model's codeNumber. Rebinding writes
        // codeNumber back into codeEdit.
        this.codeTextListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                String textCodeEdit = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(codeEdit);
                LoginViewModel viewModel = LoginFragmentBinding.this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    MutableLiveData<String> codeNumber = viewModel.getCodeNumber();
                    boolean codeNumberNotNull = codeNumber != null;
                    if (codeNumberNotNull) {
                        codeNumber.setValue(textCodeEdit);
                    }
                }
            }
        };
        // This value is replaced by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1L;
        this.loginButton.setTag(null);
        this.agreeCheckBox.setTag(null);
        this.phoneEdit.setTag(null);
        this.codeEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clearImage = (ImageView) bindings[5];
        this.clearImage.setTag(null);
        this.tipText.setTag(null);
        setRootTag(view);
        // The numbers match onItemClick's cases. executeBindings attaches 1 to tipText (sendCode),
        // 2 to loginButton (login) and 3 to clearImage (loginWithWeChat).
        this.callback3 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 3);
        this.callback1 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 1);
        this.callback2 = new cn.galdavio.keyan.binding.callback.PositionClickListener(this, 2);
        // Sets only bit 6, which every mask in executeBindings includes, so the first pass binds every view and
        // installs every listener.
        this.invalidateAll();
    }

    /**
     * Only fieldId 0, which is the code that a LiveData value change arrives with, marks a bit.
     * Any other id returns false and leaves the flags alone.
     */
    private boolean onChangeCodeNumber(MutableLiveData<String> codeNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 4 is tested by mask 112 in executeBindings, which refreshes codeEdit.
                this.dirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 3 is tested by mask 104 = 64+32+8, which rewrites tipText's text.
     */
    private boolean onChangeSendCodeText(MutableLiveData<String> sendCodeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 2 is tested by mask 100 = 64+32+4, which sets both loginButton's enabled state and
     * agreeCheckBox's checked state.
     */
    private boolean onChangeSendEnabled(MutableLiveData<Boolean> sendEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 1 is tested by mask 98 = 64+32+2, which sets whether tipText is enabled.
     */
    private boolean onChangeTimerRunning(MutableLiveData<Boolean> timerRunning, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks phoneNumber (local field 0). Bit 0 is tested by mask 97, which refreshes phoneEdit.
     */
    private boolean onChangePhoneNumber(MutableLiveData<String> phoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only variable id 3, the view model, is accepted. Any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            this.setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Overwrites the flags rather than ORing into them. Bit 6 alone is enough because every mask
     * in executeBindings contains it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * Bit 5 is in every field mask, so a new view model makes executeBindings re-read all five LiveData fields
     * and re-register them under their local indices.
     */
    public void setViewModel(LoginViewModel viewModel) {
        // The field is assigned before the flag is set, so the rebind that follows reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }

        // The id 3 here matches the id that setVariable routes to setViewModel.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * The id comes from the PositionClickListener that fired. If the view model is null the click
     * is ignored.
     */
    @Override
    public final void onItemClick(int id, View view) {
        LoginViewModel currentViewModel;
        boolean viewModelNotNull;
        switch (id) {
            case 1:
                currentViewModel = this.viewModel;
                viewModelNotNull = currentViewModel != null;
                if (viewModelNotNull) {
                    currentViewModel.sendCode();
                }
                break;
            case 2:
                currentViewModel = this.viewModel;
                viewModelNotNull = currentViewModel != null;
                if (viewModelNotNull) {
                    currentViewModel.login();
                }
                break;
            case 3:
                currentViewModel = this.viewModel;
                viewModelNotNull = currentViewModel != null;
                if (viewModelNotNull) {
                    currentViewModel.loginWithWeChat();
                }
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsCopy = 0L;
        String sendCodeText = null;
        String loginButtonText = null;
        int clearImageVisibility = 0;
        String codeNumber = null;
        boolean timerNotRunning = false;
        String phoneNumber = null;
        boolean sendEnabledValue = false;
        // The flags are copied and zeroed under the lock. A change that arrives during the pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlagsCopy = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bits 0-4 mark the observed LiveData fields, bit 5 the view model, bit 6 a full rebind
        LoginViewModel currentViewModel = this.viewModel;
        // 127 covers bits 0 to 6. With a zero snapshot no value is read here and no view is
        // written below.
        if ((dirtyFlagsCopy & 127L) != 0L) {

            // 97 = 64+32+1. For example, a phoneNumber change sets only bit 0, so 1 & 97 is
            // non-zero here while 98, 100, 104 and 112 give 0, and phoneEdit alone is rewritten.
            if ((dirtyFlagsCopy & 97L) != 0L) {
                LiveData<String> phoneNumberData;
                if (currentViewModel != null) {
                    phoneNumberData = currentViewModel.getPhoneNumber();
                } else {
                    phoneNumberData = null;
                }
                // Local index 0 must match case 0 in onFieldChange. A null LiveData is passed too, which
                // happens when there is no view model.
                updateLiveDataRegistration(0, phoneNumberData);
                if (phoneNumberData != null) {
                    phoneNumber = phoneNumberData.getValue();
                }
            }
            if ((dirtyFlagsCopy & 98L) != 0L) {
                LiveData<Boolean> timerRunningData;
                if (currentViewModel != null) {
                    timerRunningData = currentViewModel.getTimerRunning();
                } else {
                    timerRunningData = null;
                }
                // Registering under index 1 ties timerRunning to case 1 of onFieldChange. Passing
                // null drops the observer from any earlier view model.
                updateLiveDataRegistration(1, timerRunningData);
                Boolean timerRunning;
                if (timerRunningData != null) {
                    timerRunning = timerRunningData.getValue();
                } else {
                    timerRunning = null;
                }
                // With no LiveData or a null value, safeUnbox gives false, so timerNotRunning is
                // true and tipText stays enabled.
                timerNotRunning = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(timerRunning));
            }
            if ((dirtyFlagsCopy & 100L) != 0L) {
                LiveData<Boolean> sendEnabledData;
                if (currentViewModel != null) {
                    sendEnabledData = currentViewModel.getSendEnabled();
                } else {
                    sendEnabledData = null;
                }
                updateLiveDataRegistration(2, sendEnabledData);
                Boolean sendEnabled;
                if (sendEnabledData != null) {
                    sendEnabled = sendEnabledData.getValue();
                } else {
                    sendEnabled = null;
                }
                // A null sendEnabled unboxes to false, which disables loginButton and unchecks
                // agreeCheckBox.
                sendEnabledValue = ViewDataBinding.safeUnbox(sendEnabled);
            }

            if ((dirtyFlagsCopy & 104L) != 0L) {
                LiveData<String> sendCodeTextData;
                if (currentViewModel != null) {
                    sendCodeTextData = currentViewModel.getSendCodeText();
                } else {
                    sendCodeTextData = null;
                }
                updateLiveDataRegistration(3, sendCodeTextData);
                if (sendCodeTextData != null) {
                    sendCodeText = sendCodeTextData.getValue();
                }
            }
            if ((dirtyFlagsCopy & 112L) != 0L) {
                LiveData<String> codeNumberData;
                if (currentViewModel != null) {
                    codeNumberData = currentViewModel.getCodeNumber();
                } else {
                    codeNumberData = null;
                }
                updateLiveDataRegistration(4, codeNumberData);
                if (codeNumberData != null) {
                    codeNumber = codeNumberData.getValue();
                }
            }
            // isBindMode is a plain getter, not LiveData. A change to it shows only after
            // setViewModel (bit 5) or invalidateAll (bit 6).
            if ((dirtyFlagsCopy & 96L) != 0L) {
                boolean isBindMode = false;
                if (currentViewModel != null) {
                    isBindMode = currentViewModel.isBindMode();
                }
                if ((dirtyFlagsCopy & 96L) != 0L) {
                    if (isBindMode) {
                        dirtyFlagsCopy |= 256L | 1024L;
                    } else {
                        dirtyFlagsCopy |= 128L | 512L;
                    }
                }
                // In bind mode the button reads R.string.bind and clearImage is GONE. Otherwise it
                // reads R.string.login and clearImage is VISIBLE.
                loginButtonText = this.loginButton.getResources().getString(isBindMode ? R.string.bind : R.string.login);
                clearImageVisibility = isBindMode ? View.GONE : View.VISIBLE;
            }
        }

        // One value drives both views. A user tap on the checkbox goes through checkBoxListener to
        // sendEnabled and comes back here, enabling or disabling loginButton.
        if ((dirtyFlagsCopy & 100L) != 0L) {
            this.loginButton.setEnabled(sendEnabledValue);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, sendEnabledValue);
        }
        // Only bit 6 reaches this block, so listeners are attached once per invalidateAll.
        // setViewModel does not reattach them. They read the viewModel field at event time, so
        // they follow the new model anyway.
        if ((dirtyFlagsCopy & 64L) != 0L) {
            this.loginButton.setOnClickListener(this.callback2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, null, this.checkBoxListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, null, null, null, this.phoneTextListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEdit, null, null, null, this.codeTextListener);
            this.clearImage.setOnClickListener(this.callback3);
            this.tipText.setOnClickListener(this.callback1);
        }

        if ((dirtyFlagsCopy & 96L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, loginButtonText);
            this.clearImage.setVisibility(clearImageVisibility);
        }
        if ((dirtyFlagsCopy & 112L) != 0L) {
            // codeNumber is null when there is no view model or no value, and that null is passed
            // on to codeEdit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEdit, codeNumber);
        }
        if ((dirtyFlagsCopy & 97L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, phoneNumber);
        }

        if ((dirtyFlagsCopy & 98L) != 0L) {
            // tipText is clickable only while the timer is not running, which holds off another
            // sendCode until it stops.
            this.tipText.setEnabled(timerNotRunning);
        }
        if ((dirtyFlagsCopy & 104L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, sendCodeText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * localFieldId is the index given to updateLiveDataRegistration in executeBindings. Indices 0
     * to 4 map to phoneNumber, timerRunning, sendEnabled, sendCodeText and codeNumber. Any other
     * index returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangePhoneNumber((MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeTimerRunning((MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeSendEnabled((MutableLiveData) object, fieldId);
            case 3:
                return this.onChangeSendCodeText((MutableLiveData) object, fieldId);
            case 4:
                return this.onChangeCodeNumber((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }
}
