/*
 * Two-way binds the login form to AcdmLoginViewModel, linking the username field to the model's
 * mobile ObservableField and the password field to its password ObservableField. From model to
 * view, executeBindings reads each field, sets the EditText text and shows that field's clear
 * button only when the text is not empty. From view to model, text watchers attached on a full
 * invalidation push each edit back through the inverse listeners. The two ObservableFields occupy
 * observed slots 0 and 1. Changes to them, a new model and a full invalidation are tracked as bits
 * 0x1, 0x2, 0x4 and 0x8, which decide which half of executeBindings runs.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.kmg.common.viewmodel.AcdmLoginViewModel;
import com.zenverio.goms.pvg.R;

public class LoginBindingImpl extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 11 are found by these IDs. Slots 1 to 4 (the two edit fields and their clear
     * buttons) are found by binding tag, and slot 0 is the root, giving twelve slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.layout_content, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.login_look_password, 8);
        sViewsWithIds.put(R.id.login_login_btn, 9);
        sViewsWithIds.put(R.id.login_txt_copyright, 10);
        sViewsWithIds.put(R.id.login_forget_password, 11);
    }

    // writes the password text back into the view model
    private InverseBindingListener passwordAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each password edit. If a model and its password field exist, it stores the
            // current text there. That set() reaches onChangePassword, which marks bit 0x2 and
            // schedules a rebind.
            String passwordEditString = TextViewBindingAdapter.getTextString(passwordEdit);
            AcdmLoginViewModel vm = loginViewModel;
            if ((vm != null)) {
                ObservableField<String> passwordEditLoginViewModelPasswordEdittext = vm.getPassword();
                if ((passwordEditLoginViewModelPasswordEdittext != null)) {
                    passwordEditLoginViewModelPasswordEdittext.set(passwordEditString);
                }
            }
        }
    };
    // writes the username text back into the view model
    private InverseBindingListener usernameAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Username counterpart of the password listener. With no model, or a null mobile
            // field, the typed text is not stored anywhere.
            String usernameEditString = TextViewBindingAdapter.getTextString(usernameEdit);
            AcdmLoginViewModel vm = loginViewModel;
            if ((vm != null)) {
                ObservableField<String> usernameEditLoginViewModelMobile = vm.getMobile();
                if ((usernameEditLoginViewModelMobile != null)) {
                    usernameEditLoginViewModelMobile.set(usernameEditString);
                }
            }
        }
    };
    // 状态标志
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the observed slots that updateRegistration uses: 0 for
        // mobile and 1 for password. The parameter named usernameLayout receives slot 0, the root
        // view.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[0]
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[4]
            , (TextView) bindings[11]
            , (Button) bindings[9]
            , (ImageButton) bindings[8]
            , (EditText) bindings[3]
            , (TextView) bindings[10]
            , (EditText) bindings[1]
            , (ImageView) bindings[7]
            , (ScrollView) bindings[5]
            );

        // Clears the tags used for mapping. usernameLayout is the root, and setRootTag then
        // attaches this binding to it.
        this.usernameLayout.setTag(null);
        this.clearUsernameButton.setTag(null);
        this.clearPasswordButton.setTag(null);
        this.passwordEdit.setTag(null);
        this.usernameEdit.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reached for slot 0. fieldId 0 is the whole-object id that an ObservableField reports when
     * set() is called. Only that id marks bit 0x1 and returns true to request a rebind; other ids
     * are ignored.
     */
    private boolean onChangeUsername(ObservableField<String> usernameLoginViewModelMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 counterpart, marking bit 0x2 for the password field.
     */
    private boolean onChangePassword(ObservableField<String> passwordLoginViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x4, which is in both masks 0xd and 0xe, so a new model recomputes both fields and
     * re-registers on its ObservableFields. The text watchers are not reattached; they read
     * loginViewModel when they fire, so they already reach the new model.
     */
    @Override
    public void setViewModel(@Nullable AcdmLoginViewModel viewModel) {
        this.loginViewModel = viewModel;
        synchronized( this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot picks the handler. The casts hold because slots 0 and 1 only ever register
        // ObservableField<String> values.
        switch (localFieldId) {
            case 0 :
                return onChangeUsername((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangePassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String username = null;
        int username1BooleanIsEmptyUsernameViewVISIBLEUsernameViewVISIBLEGONE = 0;
        int password1BooleanIsEmptyPasswordViewVISIBLEPasswordViewVISIBLEGONE = 0;
        boolean username1Boolean = false;
        java.lang.String password = null;
        AcdmLoginViewModel loginViewModel = this.loginViewModel;
        boolean passwordBoolean = false;
        ObservableField<String> passwordLoginViewModelPassword = null;
        ObservableField<String> usernameLoginViewModelMobile = null;

        // 0xf covers bits 0x1 through 0x8; with none of them set, nothing is recomputed or
        // written.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1 | 0x4 | 0x8, so the username half runs when mobile changed, the model was
            // replaced or everything was invalidated. It does not run for a password-only change
            // (0x2).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (loginViewModel != null) {
                        // read loginViewModel.mobile
                        usernameLoginViewModelMobile = loginViewModel.getMobile();
                    }
                    // Re-registers slot 0 on the field just read, even when it is null, so later
                    // set() calls on the current field reach onFieldChange.
                    updateRegistration(0, usernameLoginViewModelMobile);


                    if (usernameLoginViewModelMobile != null) {
                        // read loginViewModel.mobile.get()
                        username = usernameLoginViewModelMobile.get();
                    }


                    // read StringUtils.isEmpty(loginViewModel.mobile.get())
                    username1Boolean = StringUtils.isEmpty(username);
                // Records the chosen branch in the local copy of the flags only; mDirtyFlags is
                // not changed.
                if((dirtyFlags & 0xdL) != 0) {
                    if(username1Boolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read StringUtils.isEmpty(loginViewModel.mobile.get()) ? View.GONE : View.VISIBLE
                    username1BooleanIsEmptyUsernameViewVISIBLEUsernameViewVISIBLEGONE = ((username1Boolean) ? (View.GONE) : (View.VISIBLE));
            }

            // 0xe is 0x2 | 0x4 | 0x8, the password counterpart of the username mask.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (loginViewModel != null) {
                        // read loginViewModel.password
                        passwordLoginViewModelPassword = loginViewModel.getPassword();
                    }
                    updateRegistration(1, passwordLoginViewModelPassword);


                    if (passwordLoginViewModelPassword != null) {
                        // read loginViewModel.password.get()
                        password = passwordLoginViewModelPassword.get();
                    }


                    // read StringUtils.isEmpty(loginViewModel.password.get())
                    passwordBoolean = StringUtils.isEmpty(password);
                if((dirtyFlags & 0xeL) != 0) {
                    if(passwordBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read StringUtils.isEmpty(loginViewModel.password.get()) ? View.GONE : View.VISIBLE
                    password1BooleanIsEmptyPasswordViewVISIBLEPasswordViewVISIBLEGONE = ((passwordBoolean) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // For example, an empty mobile value hides clearUsernameButton (GONE). Typing a character
        // then marks 0x1, so this block runs again and makes the button VISIBLE.
        if ((dirtyFlags & 0xdL) != 0) {

            this.clearUsernameButton.setVisibility(username1BooleanIsEmptyUsernameViewVISIBLEUsernameViewVISIBLEGONE);
            // TextViewBindingAdapter.setText leaves the field alone when it already shows the same
            // text. This stops a model update that came from typing from rewriting the field.
            TextViewBindingAdapter.setText(this.usernameEdit, username);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.clearPasswordButton.setVisibility(password1BooleanIsEmptyPasswordViewVISIBLEPasswordViewVISIBLEGONE);
            TextViewBindingAdapter.setText(this.passwordEdit, password);
        }
        // Only a full invalidation (bit 0x8, set by invalidateAll in the constructor) attaches the
        // watchers, so they are not re-added on ordinary rebinds.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.usernameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, usernameAttrChanged);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x8, which both field masks include, so a full pass recomputes both
                // fields and also attaches the watchers.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
