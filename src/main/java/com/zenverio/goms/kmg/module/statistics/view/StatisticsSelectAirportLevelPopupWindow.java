/*
 * Wraps a PopupWindow holding four radio buttons for levels 1 to 4. The constructor inflates the
 * layout, binds the buttons and registers itself as their click listener. A click dismisses the
 * window and reports the level to the listener set by setLevelListener. selectLevel, setLevelTexts
 * and setLevelTextColors let the caller preset the buttons. dismiss also releases the bindings,
 * after which the button fields are null.
 */
package com.zenverio.goms.kmg.module.statistics.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverio.goms.pvg.R;

import java.util.List;

public class StatisticsSelectAirportLevelPopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;

    private LevelSelectListener levelListener;
    Unbinder unbinder;

    @BindView(R.id.radioButton1)
    RadioButton radioButton1;

    @BindView(R.id.radioButton2)
    RadioButton radioButton2;

    @BindView(R.id.radioButton3)
    RadioButton radioButton3;

    @BindView(R.id.radioButton4)
    RadioButton radioButton4;

    /**
     * initView must run before bindListeners, because the button fields are filled only by the
     * binding.
     */
    public StatisticsSelectAirportLevelPopupWindow(Context context) {
        this.context = context;
        initView();
        bindListeners();
    }

    private void bindListeners() {
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.select_airport_level_popup_window, null);
        unbinder = ButterKnife.bind(this, contentView);

        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background together with outside touchability lets a touch outside the window dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Unbinds the buttons, so it may be called only once: a second call throws from the unbinder,
     * and later use of the buttons finds null fields. Dismissal through a click keeps the
     * bindings.
     */
    public void dismiss() {
        popupWindow.dismiss();
        unbinder.unbind();
    }


    /**
     * Levels outside 1 to 4 leave every button unchanged. setChecked does not go through onClick,
     * so the listener is not told.
     */
    public void selectLevel(int level) {
        RadioButton radioButton;
        switch (level) {
            case 1:
                radioButton = radioButton1;
                break;
            case 2:
                radioButton = radioButton2;
                break;
            case 3:
                radioButton = radioButton3;
                break;
            case 4:
                radioButton = radioButton4;
                break;
            default:
                return;
        }
        radioButton.setChecked(true);
    }

    public void showAt(View layoutSearch, int xOffset, int yOffset, int gravity) {
        // From KitKat on, xOffset is negated, so a positive value moves the window left, and
        // gravity is applied; earlier versions ignore both offsets and gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupWindow.showAsDropDown(layoutSearch, -xOffset, yOffset, gravity);
        } else {
            popupWindow.showAsDropDown(layoutSearch);
        }
    }

    public void setLevelListener(LevelSelectListener levelListener) {
        this.levelListener = levelListener;
    }

    /**
     * Needs at least four items, and item i goes to button i+1; setLevelTextColors follows the
     * same rule with colour ints.
     */
    public void setLevelTexts(List<String> texts) {
        this.radioButton1.setText(texts.get(0));
        this.radioButton2.setText(texts.get(1));
        this.radioButton3.setText(texts.get(2));
        this.radioButton4.setText(texts.get(3));
    }

    public void setLevelTextColors(List<Integer> textColors) {
        this.radioButton1.setTextColor(textColors.get(0));
        this.radioButton2.setTextColor(textColors.get(1));
        this.radioButton3.setTextColor(textColors.get(2));
        this.radioButton4.setTextColor(textColors.get(3));
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioButton1:
                levelListener.onLevelSelected(1);
                popupWindow.dismiss();
                break;
            case R.id.radioButton2:
                popupWindow.dismiss();
                levelListener.onLevelSelected(2);
                break;
            case R.id.radioButton3:
                popupWindow.dismiss();
                levelListener.onLevelSelected(3);
                break;
            case R.id.radioButton4:
                popupWindow.dismiss();
                levelListener.onLevelSelected(4);
                break;
        }
    }


    public interface LevelSelectListener {

        void onLevelSelected(int level);
    }
}
