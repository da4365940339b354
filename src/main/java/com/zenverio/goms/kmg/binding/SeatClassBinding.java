/*
 * Abstract holder for a seat class form's views. There is a first-class section and a tourist
 * section, each with a layout, a label, a person text and an edit field, plus a drinks text. Every
 * field is public final and set once in the constructor. There is no model variable or setter, so
 * callers read and write these views directly.
 */
package com.zenverio.goms.kmg.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SeatClassBinding extends ViewDataBinding {
  public final EditText firstClassEdit;

  public final TextView drinksText;

  public final EditText touristEdit;

  public final RelativeLayout firstClassLayout;

  public final TextView firstText;

  public final TextView firstPersonText;

  public final TextView touristPersonText;

  public final RelativeLayout touristClassLayout;

  public final TextView touristText;

  /**
   * The parameter order differs from how the fields are grouped, so subclasses must pass the views
   * in exactly this order.
   */
  protected SeatClassBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      EditText firstClassEdit, TextView drinksText, EditText touristEdit,
      RelativeLayout firstClassLayout, TextView firstText, TextView firstPersonText,
      TextView touristPersonText, RelativeLayout touristClassLayout, TextView touristText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstClassEdit = firstClassEdit;
    this.drinksText = drinksText;
    this.touristEdit = touristEdit;
    this.firstClassLayout = firstClassLayout;
    this.firstText = firstText;
    this.firstPersonText = firstPersonText;
    this.touristPersonText = touristPersonText;
    this.touristClassLayout = touristClassLayout;
    this.touristText = touristText;
  }
}
