/*
 * Declares the login screen's views as final fields, along with the AcdmLoginViewModel reference
 * that a concrete subclass binds against. These include the username and password edit fields with
 * their clear buttons, a toggle button, the login button, two texts, a logo and the scroll
 * container. The subclass maps the inflated layout and passes each view through the protected
 * constructor. setViewModel is abstract so the subclass can mark itself dirty when the model is
 * replaced.
 */
package com.zenverio.goms.kmg.binding;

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
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.common.viewmodel.AcdmLoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final LinearLayout usernameLayout;
  @NonNull
  public final ImageButton clearUsernameButton;
  @NonNull
  public final ImageButton clearPasswordButton;
  @NonNull
  public final TextView forgotPasswordText;
  @NonNull
  public final Button loginButton;
  @NonNull
  public final ImageButton togglePasswordButton;
  @NonNull
  public final EditText passwordEdit;
  @NonNull
  public final TextView copyrightText;
  @NonNull
  public final EditText usernameEdit;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final ScrollView scrollView;

  /**
   * The subclass's inverse listeners read this when text changes, so edits go to whichever model
   * is current at that moment.
   */
  protected AcdmLoginViewModel loginViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the views are only
   * stored, with no further setup.
   */
  protected LoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LinearLayout usernameLayout,
      ImageButton clearUsernameButton, ImageButton clearPasswordButton,
      TextView forgotPasswordText, Button loginButton, ImageButton togglePasswordButton,
      EditText passwordEdit, TextView copyrightText, EditText usernameEdit, ImageView logoImage,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.usernameLayout = usernameLayout;
    this.clearUsernameButton = clearUsernameButton;
    this.clearPasswordButton = clearPasswordButton;
    this.forgotPasswordText = forgotPasswordText;
    this.loginButton = loginButton;
    this.togglePasswordButton = togglePasswordButton;
    this.passwordEdit = passwordEdit;
    this.copyrightText = copyrightText;
    this.usernameEdit = usernameEdit;
    this.logoImage = logoImage;
    this.scrollView = scrollView;
  }

  /**
   * Implementations store the model here and decide what must be rebound when it changes.
   */
  public abstract void setViewModel(@Nullable AcdmLoginViewModel viewModel);
}
