/*
 * Shows a grid of eight analysis entries, each with an icon and a label built in initView from two
 * parallel arrays. Tapping an entry opens the matching screen. The in_or_out extra read in
 * onCreate is passed on to the two destinations that take it. The click listener is created in an
 * instance initializer and depends on grid positions matching the array order.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.model.json.ModelDAMenu;
import com.zenverio.goms.kmg.util.UiUtils;
import com.zenverio.goms.pvg.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityDMenu extends ActivityBase {

    private GridView gridView;
    private String typeInOrOut;

    /**
     * Created in the instance initializer, before onCreate, but it reads typeInOrOut only at click
     * time, so it sees the value set in onCreate.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The extra key "in_or_out" must match the one read back in onCreate.
     */
    public static Intent getIntent(Context context, String typeInOrOut) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDMenu.class);
        intent.putExtra("in_or_out", typeInOrOut);
        return intent;
    }

    {
        // 菜单点击事件
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The grid position is the array index, so reordering the images or texts needs
                // the same change to these cases. Any position outside 0–7 gives null, and nothing
                // is started.
                switch (position) {
                    case 0:
                        intent = ActivityDInOrOutDetail.getIntent(ActivityDMenu.this, typeInOrOut);
                        break;
                    case 1:
                        intent = ActivityDInitialDepart.getIntent(ActivityDMenu.this);
                        break;
                    case 2:
                        intent = ActivityDFlightOnTimeRate.getIntent(ActivityDMenu.this, typeInOrOut);
                        break;
                    case 3:
                        intent = ActivityDDepartOnTimeRate.getIntent(ActivityDMenu.this);
                        break;
                    case 4:
                        intent = ActivityDBridge.getIntent(ActivityDMenu.this);
                        break;
                    case 5:
                        intent = ActivityDExceptionFlight.getIntent(ActivityDMenu.this);
                        break;
                    case 6:
                        intent = ActivityDFlightGuard.getIntent(ActivityDMenu.this);
                        break;
                    case 7:
                        intent = ActivityDParkingPlace.getIntent(ActivityDMenu.this);
                        break;
                    default:
                        intent = null;
                }
                if (intent != null)
                    startActivity(intent);
            }
        };
    }


    /**
     * 初始化View
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(R.string.tab_data_analysis);
        gridView = (GridView) findViewById(R.id.grid_view);

        // images and texts are parallel: index i forms one tile, and its position must match the
        // case in the click listener.
        int[] images = {
                R.mipmap.da_menu_1,
                R.mipmap.da_menu_2,
                R.mipmap.da_menu_3,
                R.mipmap.da_menu_4,
                R.mipmap.da_menu_5,
                R.mipmap.da_menu_6,
                R.mipmap.da_menu_7,
                R.mipmap.da_menu_8
        };

        String[] texts = {
                getString(R.string.in_or_out_current_detail_status),
                getString(R.string.initial_pass),
                getString(R.string.flight_ontime),
                getString(R.string.depart_ontime_rate),
                getString(R.string.bridge_rate),
                getString(R.string.tab_exception),
                getString(R.string.process_guard),
                getString(R.string.parking_place_message)
        };


        // The count comes from images, so texts needs at least as many entries or texts[i] throws
        // ArrayIndexOutOfBoundsException.
        final int MENU_COUNT = images.length;

        List<ModelDAMenu> list = new ArrayList<>();
        for (int i = 0; i < MENU_COUNT; i++) {
            ModelDAMenu modelDAMenu = new ModelDAMenu();
            modelDAMenu.setImage(images[i]);
            modelDAMenu.setText(texts[i]);
            list.add(modelDAMenu);
        }

        MyAdapter menuAdapter = new MyAdapter(this);
        gridView.setAdapter(menuAdapter);
        menuAdapter.appendToList(list);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_data_analysis_menu);
        // Null if the screen was started without the extra; it is passed on unchanged to the
        // destinations that take it.
        typeInOrOut = getIntent().getStringExtra("in_or_out");
        initView();
        UiUtils.trackEvent("DAUA_Type_Navgation");
    }

    /**
     * Inflates each tile once and reuses recycled views through the ViewHolder stored in the tag,
     * so findViewById runs only for new views.
     */
    class MyAdapter extends BaseListAdapter {

        public MyAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_data_analysis_menu, null);
                viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.item_image);
                viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ModelDAMenu modelDAMenu = (ModelDAMenu) getList().get(position);
            // The icon is set as the background resource, not as the image source.
            viewHolder.itemImage.setBackgroundResource(modelDAMenu.getImage());
            viewHolder.itemName.setText(modelDAMenu.getText());
            return convertView;
        }
    }

    class ViewHolder {
        ImageView itemImage;
        TextView itemName;
    }

}
