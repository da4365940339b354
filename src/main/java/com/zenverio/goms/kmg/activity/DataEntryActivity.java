/*
 * Shows a list of service-money rows with pull-to-refresh and a submit button. onCreate sets the
 * layout, wires the views in initView, then calls getHttpData with 1. A pull gesture calls
 * getHttpData with 2, and getHttpData ends the refresh indicator. The adapter shares mItems, which
 * initView fills with three blank ServiceMoney rows before redrawing the list.
 */
package com.zenverio.goms.kmg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.common.adapter.ServiceMoneyBinder;
import com.zenverio.goms.kmg.model.json.ServiceMoney;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public final class DataEntryActivity extends ActivityBase {
    private MultiTypeAdapter adapter;

    public final Items getMItems() {
        return mItems;
    }

    public final void setMItems(Items items) {
        // A null argument throws here, so mItems is never set to null through this setter.
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        mItems = items;
    }

    /**
     * The adapter keeps this same instance, so any change to it shows only after a
     * notifyDataSetChanged call.
     */
    private Items mItems = new Items();

    private void initView() {
        TextView textView = findViewById(R.id.title_name);
        Intrinsics.areEqual(textView, "title_name");
        textView.setText(this.getString(R.string.data_input));

        ((MyPtrFrameLayout)this.findViewById(R.id.refresh)).setLastUpdateTimeKey(TAG);

        ((MyPtrFrameLayout)this.findViewById(R.id.refresh)).setPtrHandler((PtrHandler)(new PtrDefaultHandler() {
            // The RecyclerView is passed in place of the given content view, so the default check
            // lets a refresh start only when the list cannot scroll further up.
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // the list decides whether pull-to-refresh may start
                RecyclerView recycle = (RecyclerView)DataEntryActivity.this.findViewById(R.id.recycle);
                return super.checkCanDoRefresh(frame, (View)recycle, header);
            }

            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh passes 2, while the first load from onCreate passes 1.
                DataEntryActivity.this.getHttpData(2);
            }
        }));

        ((Button)this.findViewById(R.id.Submit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DataEntryActivity.this.submit();
            }
        });

        adapter=new MultiTypeAdapter();
        // ServiceMoney is the only item type registered, so every entry in mItems should be a
        // ServiceMoney.
        adapter.register(ServiceMoney.class,new ServiceMoneyBinder());
        RecyclerView recycle = findViewById(R.id.recycle);
        Intrinsics.areEqual(recycle, "recycle");
        recycle.setAdapter(adapter);

        // The items are attached before they are added; this works only because the adapter holds
        // the same list object and the redraw follows.
        adapter.setItems(mItems);
        mItems.add(new ServiceMoney());
        mItems.add(new ServiceMoney());
        mItems.add(new ServiceMoney());
        adapter.notifyDataSetChanged();
    }
    private void submit(){

    }
    /**
     * Called for both the first load and each pull, it finishes the refresh animation of the
     * pull-to-refresh layout.
     */
    private void getHttpData(int statue){
        ((MyPtrFrameLayout) this.findViewById(R.id.refresh)).refreshComplete();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_data_entry);
        initView();
        getHttpData(1);
    }

}
