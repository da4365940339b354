/*
 * Shows a full-screen RecyclerView popup of airport rank filters below an anchor. Each instance
 * keeps at most one window and closes the previous one on every show.
 */
package com.zenverio.goms.kmg.common.popup;

import android.graphics.Color;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.kmg.common.adapter.LoadMoreAdapter;
import com.zenverio.goms.kmg.common.adapter.RankFilterAdapter;
import com.zenverio.goms.kmg.model.json.ModelRankFilter;
import com.zenverio.goms.pvg.R;

import java.util.List;

/**
 * 排行榜按机场筛选的下拉列表；点一项交给 listener（由它关掉本弹窗并改选中项）。
 */
public class RankFilterPopup {

    private PopupWindow popupWindow;

    public void show(Activity activity, View anchor, List<ModelRankFilter> filters,
                     LoadMoreAdapter.OnItemClickListener listener) {
        // The old window is closed even if the activity is finishing and nothing new is shown.
        dismiss();
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_rank_filter, null, false);
        RecyclerView recyclerView = content.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RankFilterAdapter adapter = new RankFilterAdapter(activity);
        // All filters are added at once, so the adapter is told no further items follow.
        adapter.setHasMore(false);
        adapter.addItems(filters);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        // 点列表外的半透明区域关闭
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // MATCH_PARENT makes the content cover the area under the anchor, which gives the click
        // handler above, for taps outside the list, somewhere to catch them.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Nulled whether or not the window was still showing, so a later show starts clean.
        popupWindow = null;
    }
}
