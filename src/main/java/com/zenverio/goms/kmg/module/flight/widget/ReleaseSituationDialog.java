/*
 * Dialog that explains whether a flight's departure is on time by comparing one departure time
 * against a reference time (LTOT). Times are passed through the Builder, which creates the dialog
 * and then copies in every value that is not null. The text is set only by refresh(), so a caller
 * must call refresh() after build() for the message to appear.
 */
package com.zenverio.goms.kmg.module.flight.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenverio.goms.kmg.common.dialog.ActionDialog;
import com.zenverio.goms.pvg.R;

import java.util.Arrays;

public final class ReleaseSituationDialog {
   private long actualTime;
   private long referenceTime;
   private long estimatedTime;
   private long ctot;
   private final Context context;
   private final TextView messageView;
   private ActionDialog dialog;

   /**
    * The time source is chosen in priority order: actual if above 0, then CTOT if above 0, then
    * estimated. Unset fields stay 0, so they count as absent. Example: actual 0, CTOT 0, estimated
    * = reference + 300 gives time 300, which is "晚于" with 5 minutes and "预计放行延误".
    */
   private final String buildMessage() {
      long time;
      String timeName;
      if (this.actualTime > 0L) {
         time = this.actualTime - this.referenceTime;
         timeName = "实际起飞时间";
      } else if (this.ctot > 0L) {
         time = this.ctot - this.referenceTime;
         timeName = "CTOT";
      } else {
         time = this.estimatedTime - this.referenceTime;
         timeName = "预计起飞时间";
      }

      String desc;
      String ltot;
      // Only an actual time above 0 yields the non-"预计" wording. The CTOT and estimated sources
      // always get the "预计" phrases.
      if (time > 0L) {
         ltot = "晚于";
         if (this.actualTime > 0L) {
            desc = "放行延误";
         } else {
            desc = "预计放行延误";
         }
      } else if (time == 0L) {
         ltot = "等于";
         if (this.actualTime > 0L) {
            desc = "放行正常";
         } else {
            desc = "预计放行正常";
         }
      } else {
         ltot = "早于";
         if (this.actualTime > 0L) {
            desc = "放行正常";
         } else {
            desc = "预计放行正常";
         }
      }

      String message;
      if (time == 0L) {
         Object[] args = new Object[]{timeName, ltot, desc};
         message = String.format("%s%sLTOT,%s", Arrays.copyOf(args, args.length));
      } else {
         // The difference is divided by 60 and labelled 分钟, so times are expected in seconds.
         // Integer division truncates: a gap of 90 shows 1, and a gap of 30 shows 0.
         Object[] args = new Object[]{timeName, ltot, Math.abs(time) / (long)60, desc};
         message = String.format("%s%sLTOT%d分钟,%s", Arrays.copyOf(args, args.length));
      }
      return message;
   }

   /**
    * The dialog is shown here, before build() assigns any times.
    */
   private ReleaseSituationDialog(Context context) {
      this.context = context;
      View view = LayoutInflater.from(this.context).inflate(R.layout.view_release_situation_dialog, null);
      View titleView = view.findViewById(butterknife.R.id.title);
      ((TextView)titleView).setText(this.context.getString(R.string.depart_ontime_rate));
      View textView = view.findViewById(butterknife.R.id.text);
      this.messageView = (TextView)textView;
      this.dialog = new ActionDialog(this.context);
      this.dialog.setContentView(view);
      this.dialog.setCancelable(true);
      this.dialog.setCanceledOnTouchOutside(true);
      this.dialog.show();
      ((Button)view.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ReleaseSituationDialog.this.dialog.dismiss();
         }
      });
   }

   public final void refresh() {
      TextView textView = this.messageView;
      String message = this.buildMessage();
      textView.setText(message);
      this.dialog.show();
   }

   public static final class Builder {
      private final Context context;
      private Long actualTime;
      private Long ctot;
      private Long referenceTime;
      private Long estimatedTime;

      /**
       * A null setter argument leaves that field at 0. For the actual time and CTOT, this makes
       * buildMessage skip them.
       */
      public final ReleaseSituationDialog build() {
         ReleaseSituationDialog dialog = new ReleaseSituationDialog(this.context);
         Long actual = this.actualTime;
         if (actual != null) {
            dialog.actualTime = actual.longValue();
         }

         Long ctotValue = this.ctot;
         if (ctotValue != null) {
            dialog.ctot = ctotValue.longValue();
         }

         Long estimated = this.estimatedTime;
         if (estimated != null) {
            dialog.estimatedTime = estimated.longValue();
         }

         Long reference = this.referenceTime;
         if (reference != null) {
            dialog.referenceTime = reference.longValue();
         }

         return dialog;
      }

      public final ReleaseSituationDialog.Builder setActualTime(Long actualTime) {
         this.actualTime = actualTime;
         return this;
      }

      public final ReleaseSituationDialog.Builder setCtot(Long ctot) {
         this.ctot = ctot;
         return this;
      }

      public final ReleaseSituationDialog.Builder setReferenceTime(Long referenceTime) {
         this.referenceTime = referenceTime;
         return this;
      }

      public final ReleaseSituationDialog.Builder setEstimatedTime(Long estimatedTime) {
         this.estimatedTime = estimatedTime;
         return this;
      }

      public Builder(Context context) {
         this.context = context;
      }
   }
}
