/*
 * Declares the user-info screen's views as final fields, plus a userInfo slot for a concrete
 * subclass to bind. The views are a chart container, a CustomRadarChart, an info layout, edit and
 * share buttons, a divider and six text views. The constructor only stores each view. setUserInfo
 * is abstract, so any pushing of the model into the views is done by the concrete class.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.module.talent.data.model.UserModel;
import com.zenverio.goms.kmg.view.chart.CustomRadarChart;

public abstract class UserInfoBinding extends ViewDataBinding {

  public final FrameLayout chartContainer;
  public final LinearLayout infoLayout;
  /**
   * Declared together. The constructor assigns editButton from its third view argument and
   * shareButton from the fourth, so their order matters.
   */
  public final ShapeButton editButton, shareButton;
  public final CustomRadarChart radarChart;
  public final View divider;

  public final TextView nameText, idText, departmentText, positionText, dateText, levelText;

  protected UserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , FrameLayout chartContainer
      , LinearLayout infoLayout
      , ShapeButton editButton
      , ShapeButton shareButton
      , CustomRadarChart radarChart, View divider

      , TextView nameText
      , TextView idText
      , TextView departmentText
      , TextView positionText
      , TextView dateText
      , TextView levelText

  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chartContainer = chartContainer;
    this.infoLayout = infoLayout;
    this.editButton = editButton;
    this.shareButton = shareButton;
    this.radarChart = radarChart;
    this.divider = divider;

    this.nameText = nameText;
    this.idText = idText;
    this.departmentText = departmentText;
    this.positionText = positionText;
    this.dateText = dateText;
    this.levelText = levelText;
  }

  public abstract void setUserInfo(@Nullable UserModel.UserInfoModel userInfo);

  /**
   * Protected so a subclass's setUserInfo can keep the model here; it stays null until set.
   */
  protected UserModel.UserInfoModel userInfo;
}
