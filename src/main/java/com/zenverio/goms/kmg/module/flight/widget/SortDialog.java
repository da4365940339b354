/*
 * Bottom sheet listing the sort options for one sort key, with the row at the initial index
 * marked. Rows come from TabSortConfig. Tapping a row that differs from the initial index updates
 * the selection flags, refreshes the adapter and posts a DisplaySortEvent on the default EventBus.
 * Any tap, and the close text, dismisses the dialog. The constructor fills the data before
 * building the list, so the adapter starts with the loaded rows.
 */
package com.zenverio.goms.kmg.module.flight.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.module.flight.adapter.BaseRecyclerAdapter;
import com.zenverio.goms.kmg.module.flight.adapter.SortAdapter;
import com.zenverio.goms.kmg.module.flight.airport.TabSortConfig;
import com.zenverio.goms.kmg.module.flight.data.DisplaySortBean;
import com.zenverio.goms.kmg.module.flight.data.event.DisplaySortEvent;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class SortDialog extends Dialog {
   private final android.content.Context context;
   private final String sortKey;
   /**
    * Fixed for the dialog's lifetime. Every click compares against this initial index, not the
    * most recently tapped row.
    */
   private final int selectedIndex;
   private final ArrayList<DisplaySortBean> data;
   private SortAdapter adapter;

   /**
    * Clears and rebuilds the rows. A null sort key or a null key list leaves the list empty.
    * Example: keys [a,b,c] with selectedIndex 1 marks only b.
    */
   private final void loadData() {
      this.data.clear();
      String key = this.sortKey;
      if (key != null) {
         List<String> keys = TabSortConfig.INSTANCE.getSortKeys(key);
         if (keys != null) {
            int index = 0;

            for (String itemKey : keys) {
               this.data.add(new DisplaySortBean(itemKey, TabSortConfig.INSTANCE.getSortName(itemKey), index == this.selectedIndex));
               index++;
            }
         }
      }

   }

   /**
    * Marks just the row at the given position. A position outside the list leaves every row
    * unselected.
    */
   private final void selectItem(int position) {
      int size = this.data.size();

      for(int i = 0; i < size; ++i) {
         this.data.get(i).setSelected(position == i);
      }

   }

   private final void buildList() {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      RecyclerView mRecyclerView = (RecyclerView)this.findViewById(R.id.rc_sort);
      mRecyclerView.setLayoutManager(layoutManager);
      DividerItemDecoration divider = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
      divider.setDrawable(this.context.getResources().getDrawable(R.drawable.line_h_e3e4e8));
      ((RecyclerView)this.findViewById(R.id.rc_sort)).addItemDecoration(divider);
      // The adapter is given this dialog's data list, the same list that selectItem changes.
      this.adapter = new SortAdapter(R.layout.list_display_sort_item, (List)this.data);
      RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.rc_sort);
      recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
      SortAdapter sortAdapter = this.adapter;
      if (sortAdapter != null) {
         sortAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
               // Tapping the row that was selected on open posts no event and only closes the
               // dialog. Example: opened with index 2, tapping 0 selects row 0 and posts (0, key
               // of row 0).
               if (SortDialog.this.selectedIndex != position) {
                  SortDialog.this.selectItem(position);
                  SortAdapter currentAdapter = SortDialog.this.adapter;
                  if (currentAdapter != null) {
                     currentAdapter.setData((List)SortDialog.this.data);
                  }

                  String key = SortDialog.this.data.get(position).getKey();
                  EventBus.getDefault().post(new DisplaySortEvent(position, key));
               }

               SortDialog.this.dismiss();
            }
         });
      }

   }

   public SortDialog(Context context, String sortKey, int selectedIndex) {
      super(context, R.style.ActionSheetDialogStyle);
      this.context = context;
      this.sortKey = sortKey;
      this.selectedIndex = selectedIndex;
      this.data = new ArrayList<>();
      // Android requires this before setContentView, or it throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      View view = this.getLayoutInflater().inflate(R.layout.layout_pop_window_display_sort_list, null);
      this.setContentView(view);
      Window dialogWindow = this.getWindow();
      WindowManager.LayoutParams lp = null;
      if (dialogWindow != null) {
         lp = dialogWindow.getAttributes();
      }

      if (lp != null) {
         // A full-width sheet pinned to the bottom edge.
         lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }

      if (lp != null) {
         lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      if (lp != null) {
         lp.gravity = Gravity.BOTTOM;
      }

      if (lp != null) {
         lp.x = 0;
      }

      if (lp != null) {
         lp.y = 0;
      }

      // The attributes were changed on the params object. setAttributes applies them to the
      // window.
      dialogWindow = this.getWindow();
      if (dialogWindow != null) {
         dialogWindow.setAttributes(lp);
      }

      // loadData runs first so buildList hands the adapter a filled list.
      this.loadData();
      this.buildList();
      ((TextView)this.findViewById(R.id.txt_close)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SortDialog.this.dismiss();
         }
      });
   }
}
