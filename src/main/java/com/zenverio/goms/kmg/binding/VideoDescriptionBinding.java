/*
 * Abstract binding that exposes a VideoView and a title TextView and carries a bindable
 * DescriptionAndDivideModel. VideoDescriptionBindingImpl uses the model's type to decide which of
 * the two views is visible.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.module.process.data.DescriptionAndDivideModel;

public abstract class VideoDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final VideoView video;

  @NonNull
  public final TextView titleText;

  /**
   * Set through setDescription. It may be null, which the implementation treats as type 0.
   */
  @Bindable
  protected DescriptionAndDivideModel description;

  protected VideoDescriptionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      VideoView video, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.video = video;
    this.titleText = titleText;
  }

  public abstract void setDescription(@Nullable DescriptionAndDivideModel description);
}
