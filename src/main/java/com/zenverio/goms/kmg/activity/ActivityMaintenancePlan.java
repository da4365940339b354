/*
 * Shows a maintenance-plan screen with a back button, a title and two toggle buttons that switch
 * between the position and airport maintenance fragments inside one container. Both fragments are
 * placed at start, the airport one with hide set to true. After that, the selected state of the
 * left button alone decides which tab is current. onClick ignores taps on the already-selected
 * button, and switchTab flips both buttons and shows the fragment for the newly selected side.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenverio.goms.appfmk.view.ShapeButton;
import com.zenverio.goms.kmg.common.fragment.FragmentMaintenanceAirport;
import com.zenverio.goms.kmg.common.fragment.FragmentMaintenancePosition;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

public class ActivityMaintenancePlan
  extends FragmentActivity
  implements View.OnClickListener
{
  private ShapeButton leftButton;
  private ShapeButton rightButton;
  
  /**
   * The left button starts selected to match the position fragment, which is shown without hiding;
   * the airport fragment is placed with hide set to true.
   */
  private void initViews()
  {
    TextView titleView = (TextView)findViewById(R.id.title_name);
    ((ImageButton)findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        finish();
      }
    });
    titleView.setText(R.string.maintenance_plan);
    leftButton = ((ShapeButton)findViewById(R.id.flight_list_btn_left));
    rightButton = ((ShapeButton)findViewById(R.id.flight_list_btn_right));
    leftButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    leftButton.setSelected(true);
    rightButton.setSelected(false);
    leftButton.setText(R.string.position_maintenance);
    rightButton.setText(R.string.airport_maintenance);
    showFragment(FragmentMaintenancePosition.class, null, false);
    showFragment(FragmentMaintenanceAirport.class, null, true);
  }
  
  /**
   * Every call targets the layout_fragment container with no arguments passed by this class.
   */
  private void showFragment(Class<? extends Fragment> fragmentClass, Bundle args, boolean hide)
  {
    UiUtils.showFragmentWithArgsAndHide(getSupportFragmentManager(), R.id.layout_fragment, fragmentClass, args, hide);
  }
  
  /**
   * Reads the left button's state before flipping it: left selected means the user moves to the
   * airport tab, otherwise back to position.
   */
  private void switchTab()
  {
    Class fragmentClass;
    if (leftButton.isSelected())
    {
      leftButton.setSelected(false);
      rightButton.setSelected(true);
      fragmentClass = FragmentMaintenanceAirport.class;
    }
    else
    {
      leftButton.setSelected(true);
      rightButton.setSelected(false);
      fragmentClass = FragmentMaintenancePosition.class;
    }
    showFragment(fragmentClass, null, false);
  }
  
  /**
   * Taps on the already-selected button return early, so switchTab only runs for a real change.
   * Example: with left selected, a left tap does nothing and a right tap selects right and shows
   * the airport fragment.
   */
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.flight_list_btn_right: 
      if (rightButton.isSelected()) {
        return;
      }
      break;
    case R.id.flight_list_btn_left: 
      if (leftButton.isSelected()) {
        return;
      }
      break;
    }
    switchTab();
  }
  
  /**
   * initViews needs the inflated layout, so it follows setContentView.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maintenance_plan);
    initViews();
  }
}
