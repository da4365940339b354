/*
 * Grid menu of eight weather features for one airport, each tile opening its own screen with the
 * airport's threeCode and airdrome name. init builds the static tile list from two parallel arrays
 * whose order fixes each tile's position, and displayData binds that list to the grid once.
 * getHttpData then fetches per-feature update times, and display writes them into tiles by fixed
 * index so the adapter can print a short time on each tile. Pull-to-refresh only re-fetches those
 * times; the tile list is not rebuilt after init.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWAirdromeMenu;
import com.zenverio.goms.kmg.model.json.ModelWeaMenuTime;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机场气象菜单
 */

public class ActivityWAirdromeMenu extends ActivityBase {
	private GridView mGridView;
	private MyAdapter mAdapter;

	/**
	 * Parallel arrays: entry i of name and entry i of imageId form tile i, and that index is the
	 * one display and the click switch rely on.
	 */
	private static String name[];
	private static int imageId[];
	
	private String threeCode;
	private String airdrome;
	
	/**
	 * Tile models built in init from name and imageId; static, so each new instance replaces it.
	 */
	private static List<ModelWAirdromeMenu> mList;

	/**
	 * Update times are written by position. 2 gets the country weather time unconditionally; 6, 1
	 * and 0 get the disaster, special-case and wob times only when they are above 0. Tiles 3, 4, 5
	 * and 7 all take the wob time. A tile whose time stays 0 shows no time.
	 */
	private void display(Object data) {

        // A late response after the activity has started finishing is ignored.
        if (data == null || isFinishing()) {
            return;
        }
        
        ModelWeaMenuTime time = (ModelWeaMenuTime) data;
        try {
                //天气预报
                ((ModelWAirdromeMenu) mAdapter.getList().get(2)).setTime(time.getCountry_weather_time());
                //灾害预警
                if (time.getDisaster_warning_time()>0) {
                    ((ModelWAirdromeMenu) mAdapter.getList().get(6)).setTime(time.getDisaster_warning_time());
                }
                //特情
                if (time.getSpecial_case_time()>0) {
                    ((ModelWAirdromeMenu) mAdapter.getList().get(1)).setTime(time.getSpecial_case_time());
                }
                //报文
                if (time.getWob_time()>0) {
                    ((ModelWAirdromeMenu) mAdapter.getList().get(0)).setTime(time.getWob_time());
                }
                //能见度
                ((ModelWAirdromeMenu) mAdapter.getList().get(3)).setTime(time.getWob_time());
                //风速风向
                ((ModelWAirdromeMenu) mAdapter.getList().get(4)).setTime(time.getWob_time());
                //气压
                ((ModelWAirdromeMenu) mAdapter.getList().get(5)).setTime(time.getWob_time());
                //机场气温
                ((ModelWAirdromeMenu) mAdapter.getList().get(7)).setTime(time.getWob_time());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
        } catch (Exception e) {
            // Any exception here, such as a list holding fewer than eight tiles, is printed and
            // the times are left as they were.
            e.printStackTrace();
        }
    }

	/**
	 * With no threeCode, init returns before finding the grid, so mGridView is null and nothing is
	 * bound.
	 */
	private void displayData() {
		if (mGridView == null) {
			return;
		}
		if (mAdapter == null) {
			mAdapter = new MyAdapter(this);
			mGridView.setAdapter(mAdapter);
			// The adapter is filled once from mList; later calls only redraw it.
			mAdapter.appendToList(mList);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void getHttpData() {
        Map<String, String> params = new HashMap<>();
        params.put("airport", threeCode);
        // Fetches the update times for this airport, decoded as ModelWeaMenuTime and delivered on
        // the main thread.
        mDisposable = (Disposable)
                com.zenverio.goms.kmg.http.HttpClient.request(ApiUrls.getDataUpdateTime(), params, null, ModelWeaMenuTime.class).subscribeOn(
                        io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                                new HttpErrorCallback<ModelHttpResponse>(2, false) {
                                    @Override
                                    public void onResult(Object apiData) {
                                        super.onResult(apiData);
                                        //得到了数据们
                                        if (apiData != null) {
                                            // display also checks for null and for a finishing
                                            // activity before casting.
                                            display(apiData);
                                        }
                                    }
                                });
    }

	public static Intent getIntent(Context context, String threeCode,String airdrome) {
		Intent intent = new Intent();
		intent.putExtra("threeCode", threeCode);
		intent.putExtra("airdrome", airdrome);
		intent.setClass(context, ActivityWAirdromeMenu.class); 
		return intent;
	}

	private void init() {
	    Intent intent = getIntent();
	    // Both extras are read before the empty check, so airdrome is set even when init returns
	    // early.
	    threeCode = intent.getStringExtra("threeCode");
	    airdrome = intent.getStringExtra("airdrome");
		if (TextUtils.isEmpty(threeCode)) {
			return;
		}
		TextView airTextView = (TextView) findViewById(R.id.title_name);
		airTextView.setText(StringUtil.formatText(airdrome));

		mGridView = (GridView) findViewById(R.id.grid_view);

		mPtrFrameLayout = (MyPtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
		// TAG keys the stored last-refresh time for the pull header.
		mPtrFrameLayout.setLastUpdateTimeKey(TAG);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getHttpData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the grid is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
			}
		});
		// The order here fixes each tile's index. Reordering it also means changing display's
		// indexes and the click switch cases.
		name = new String[] { 
		             getString(R.string.weather_baowen), 
		             getString(R.string.airdrome_aoc), 
		             getString(R.string.coming_weather), 
		             getString(R.string.neng_jian_du), 
		             getString(R.string.wind_speed_orientation),
		             getString(R.string.pressure), 
		             getString(R.string.disaster),
		             getString(R.string.airdrome_temperature) 
		};

		// Must stay the same length and order as name, since the loop below indexes both with i.
		imageId = new int[] { 
		             R.mipmap.item_baowen, 
		             R.mipmap.item_aoc, 
		             R.mipmap.item_coming_weather, 
		             R.mipmap.item_look,
		             R.mipmap.item_wind, 
		             R.mipmap.item_pressure,
		             R.mipmap.item_disaster,
		             R.mipmap.item_temperature

		};
		mList = new ArrayList<ModelWAirdromeMenu>();
		// One model per name entry, carrying its image and label; its time stays unset until
		// display fills it.
		for (int i = 0; i < name.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imageId[i]);
			map.put("name", name[i]);
			ModelWAirdromeMenu modelWAirdromeMenu = new ModelWAirdromeMenu();
			modelWAirdromeMenu.setImageId(imageId[i]);
			modelWAirdromeMenu.setName(name[i]);
			mList.add(modelWAirdromeMenu);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Positions follow the name array order. Every target gets threeCode and airdrome,
				// and the disaster tile at 6 also gets type currentAirdrome. Any other position
				// leaves intent null, so nothing starts.
				switch (position) {
				case 0: // 报文
				    intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, ActivityWBaoWen.class); 

					break;
				case 1: // 机场航管
					intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, ActivityWAirdromeAoc.class);
					break;
				case 2://天气预报
				    intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, WeatherWebViewActivity.class);
					break;
				case 3: // 能见度图表
					intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, WeatherVisibilityChartActivity.class);
					break;
				case 4: // 风向风速图表
					intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, WeatherWindChartActivity.class);
					break;
				case 5://气压图表
				    intent = new Intent();
                    intent.putExtra("threeCode", threeCode);
                    intent.putExtra("airdrome", airdrome);
                    intent.setClass(ActivityWAirdromeMenu.this, WeatherPressureChartActivity.class);
                    break;
				case 6: // 灾害预警
					intent = new Intent();
	                intent.putExtra("threeCode", threeCode);
	                intent.putExtra("airdrome", airdrome);
					intent.setClass(ActivityWAirdromeMenu.this, ActivityWDisaster.class);
					intent.putExtra("type", "currentAirdrome");
					break;
				case 7: // 机场气温
				    intent = new Intent();
                    intent.putExtra("threeCode", threeCode);
                    intent.putExtra("airdrome", airdrome);
                    intent.setClass(ActivityWAirdromeMenu.this, ActivityWAirdromeTemperature.class);
                    break;
				default:
					break;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_weather_airdrome_menu);
    	// init must run first: it builds mList and finds mGridView, which displayData binds, and
    	// it reads the threeCode that getHttpData sends.
    	init();
    	displayData();
    	getHttpData();
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    // Runs after onCreate, so the saved threeCode replaces the one read from the intent.
	    threeCode = savedInstanceState.getString("threeCode");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Keeps threeCode across recreation for onRestoreInstanceState.
	    outState.putString("threeCode", threeCode);
	}	
	

	class MyAdapter extends BaseListAdapter {
        
        public MyAdapter(Context context) {
            super(context);
        }
        
		@Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_airdrome_menu, null);
                holder.time = (TextView) convertView.findViewById(R.id.item_time);
                holder.image =  (ImageView) convertView.findViewById(R.id.item_image);
                holder.name = (TextView) convertView.findViewById(R.id.item_name);
                Paint paint = holder.name.getPaint();
                // Fake bold is set only when a row is inflated; reused rows keep the same Paint
                // setting.
                paint.setFakeBoldText(true); 
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModelWAirdromeMenu item = (ModelWAirdromeMenu) (this.getList()).get(position);
           
            // Times are in seconds, and only positive ones are shown, as month-day hour:minute. A
            // time of 90 becomes 90000 ms after the 1000L multiply; 0 clears the text so a reused
            // view shows no stale time.
            if (item.getTime()>0) {
                String creatTime = DateUtils.formatMillis("MM-dd HH:mm", item.getTime()*1000L);
                holder.time.setText(creatTime);
            } else {
                holder.time.setText("");
            }
            holder.image.setBackgroundResource(item.getImageId());
            holder.name.setText(item.getName());
            return convertView;
        }
    }
	
	/**
	 * Caches one tile's views so that recycled tiles skip findViewById.
	 */
	class ViewHolder {
        TextView time;
        ImageView image;
        TextView name;
    }

}
