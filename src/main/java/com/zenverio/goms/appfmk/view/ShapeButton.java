/*
 * A button whose background and text colors swap with its selected state. When selected it shows
 * selectedColor behind normalColor text; when not, it shows normalColor, or transparent, behind
 * selectedColor text. Both colors come from XML, default to white, and are applied in the
 * constructor and again on every setSelected.
 */
package com.zenverio.goms.appfmk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.util.ViewUtils;

public class ShapeButton extends AppCompatButton {
    private int selectedColor;
    private int normalColor;
    private boolean enableTransparentBg;

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAttributes(attrs);
        updateColors(isSelected());
    }

    // Swaps background and text colors depending on the selection state.
    private void updateColors(boolean isSelected) {
        if (isSelected) {
            ViewUtils.setBackgroundColor(this, selectedColor);
            setTextColor(normalColor);
        } else {
            ViewUtils.setBackgroundColor(this, enableTransparentBg ? Color.TRANSPARENT : normalColor);
            setTextColor(selectedColor);
        }
    }

    private void setupAttributes(AttributeSet attrs) {

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Fmk_ShapeButton, 0, 0);
        try  {
            selectedColor = a.getColor(R.styleable.Fmk_ShapeButton_zzwSelectedColor, Color.WHITE);
            normalColor = a.getColor(R.styleable.Fmk_ShapeButton_zzwNormalColor, Color.WHITE);
            enableTransparentBg = a.getBoolean(R.styleable.Fmk_ShapeButton_enableTransparentBg, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Only stores the color, so the view repaints with it on the next setSelected call, unlike
     * setSelectedColor.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColors(selected);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        // Re-applying the current selection state runs updateColors, so the new color shows at
        // once.
        setSelected(isSelected());
    }
}
