/*
 * Full-screen guide dialog that closes when either the close icon or the guide area is tapped.
 * Each close also clears the guide flag in FlightTabHelper.
 */
package com.zenverio.goms.kmg.module.flight.widget;

import android.view.Window;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenverio.goms.kmg.module.flight.airport.FlightTabHelper;
import com.zenverio.goms.pvg.R;

public final class FlightGuideDialog extends Dialog {
   /**
    * Both click listeners route here, so every tap that closes the dialog also sets the guide flag
    * to false.
    */
   private final void closeGuide() {
      this.dismiss();
      FlightTabHelper.setShowFlightGuide(false);
   }

   public FlightGuideDialog(Context context) {
      super(context, R.style.simple_dialog);
      // With a null parent, the root's layout params in the XML are not applied. The window style
      // sets the sizing instead.
      View view = this.getLayoutInflater().inflate(R.layout.dialog_flight_guide, null);
      // Requested before setContentView, as Android requires.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(view);
      ((ImageView)this.findViewById(R.id.mIvClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FlightGuideDialog.this.closeGuide();
         }
      });
      ((RelativeLayout)this.findViewById(R.id.mRlFlightGuide)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FlightGuideDialog.this.closeGuide();
         }
      });
   }
}
