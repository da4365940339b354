/*
 * Shows the user's followed airports with their live weather in a pull-to-refresh list and lets
 * the user add or unfollow airports. getHttpData loads the list for the current uid, and
 * displayListView swaps it into the adapter and rebuilds the locally stored follow list through
 * saveFollowAirports. Edit mode, entered from the edit button or by long-pressing a row, lets any
 * row but the first be marked into deleteList. The delete button joins the marked IATA codes for
 * sendHttpData, whose success callback drops those rows in memory and marks them unfollowed
 * locally. isEditting, the adapter's editMode, each airport's selected flag and deleteList are
 * shared state that editBegin, editComplete and that callback keep in step.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ImageLoader;
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout;
import com.zenverio.goms.kmg.activity.ActivityMain;
import com.zenverio.goms.kmg.activity.ActivitySelectAridrome;
import com.zenverio.goms.kmg.activity.ActivityWAirdromeDetail;
import com.zenverio.goms.kmg.application.RefreshChecker;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.config.AirportChecks;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.database.dao.AirdromeAttentionDao;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.ModelWAirdromeWea;
import com.zenverio.goms.kmg.model.json.AirdromeAttentionModel;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.ModelWAirdromeListAirdrome;
import com.zenverio.goms.kmg.model.json.ModelWAirdromeListSpecialInfo;
import com.zenverio.goms.kmg.model.json.ModelWAirdromeWeaCell;
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils;
import com.zenverio.goms.kmg.module.flight.ui.ActivitySelectAridromeNew;
import com.zenverio.goms.kmg.util.AirdromeDataHelper;
import com.zenverio.goms.kmg.util.ConfigRuntimeData;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 实况天气 我关注的机场
 */
public class FragmentWAirdrome extends DAFragmentBase implements View.OnTouchListener {

    /**
     * Request code used when the add button opens the airport picker for a result.
     */
    private final int REQUEST_CODE = 101;
    private ListView mListView;
    private FrameLayout mLayoutNoData;
    ImageButton btnAdd;
    ImageButton btnDelete;
    TextView btnEdit;
    /**
     * True from editBegin until editComplete or a successful cancel. While it is true, a row tap
     * toggles the row's selection instead of opening the detail screen.
     */
    boolean isEditting = false;
    /**
     * Holds the same model objects the adapter shows. Each one's airport_info selected flag
     * mirrors its membership. It is emptied on every non-empty reload, when edit ends and after a
     * successful cancel.
     */
    List<ModelWAirdromeWea> deleteList = new ArrayList<>();  //需要被删除的列表
    /**
     * Set once in init from AirportChecks; decides which picker activity the add button opens.
     */
    private boolean mIsShowNewFlight;
    /**
     * Created lazily on the first non-empty load. Until then the click, long-click and edit
     * handlers return without doing anything.
     */
    MyAdapter mAdapter;

    /**
     * Called from onViewCreated, so every listener wired here can assume the views exist.
     */
    private void init(View view) {
        btnAdd = view.findViewById(R.id.btn_add);
        btnDelete = view.findViewById(R.id.btn_delete);
        btnEdit = view.findViewById(R.id.title_text_left);
        btnDelete.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        mListView = view.findViewById(R.id.list_view);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mPtrFrameLayout = view.findViewById(R.id.list_view_ptr_frame);
        // The pull header's last-update time is stored under this fragment's TAG.
        mPtrFrameLayout.setLastUpdateTimeKey(TAG);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so pulling
                // mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh uses apiType 2, so getHttpData does not also show mLayoutLoading;
                // only apiType 1 does.
                getHttpData(2);
            }
        });
        mLayoutNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state layout retries the load with apiType 1, which shows the
                // loading layout.
                getHttpData(1);
            }
        });
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnItemLongClickListener(onItemLongClickListener);

        //是否是新版  航班数据点击添加机场
        mIsShowNewFlight = AirportChecks.isNotInternalAirport();

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Both pickers are opened with the argument 2. The new picker needs
                // ConfigRuntimeData prepared before its intent is built.
                if (!mIsShowNewFlight) {
                    intent = ActivitySelectAridrome.getIntent(getContext(), 2);
                } else {
                    ConfigRuntimeData.prepareAirdromeSelect(getActivity());
                    intent = ActivitySelectAridromeNew.getIntent(getContext(), 2);
                }
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing marked, a toast asks the user to select an airport and no request
                // is sent.
                if (deleteList == null || deleteList.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.select_deleted_airdrome), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Joins the marked airports' IATA codes with commas and skips rows without airport
                // info. For example, marked rows ABC and XYZ give "ABC,XYZ".
                StringBuffer ids = new StringBuffer();
                for (ModelWAirdromeWea model : deleteList) {
                    ModelWAirdromeListAirdrome airdrome = model.getAirport_info();
                    if (airdrome != null) {
                        if (ids.length() > 0) {
                            ids.append(",");
                        }
                        ids.append(airdrome.getAirport_iata());
                    }
                }
                sendHttpData(ids.toString());
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the mode flag. If it reads the edit string, editing
                // begins; otherwise it reads finish (set by editBegin) and editing ends. The
                // comparison ignores case.
                if (getString(R.string.edit).equalsIgnoreCase(btnEdit.getText().toString())) {
                    editBegin();
                } else {
                    editComplete();
                }
            }
        });
    }

    /**
     * ListView单击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps before the first non-empty load are ignored.
            if (mAdapter == null)
                return;
            // In edit mode a tap toggles the row. A selected row leaves deleteList, any other row
            // joins it, and then the flag is flipped so the adapter redraws its marker.
            if (isEditting) {//编辑模式
                if (position == 0)
                    return;
                //第一条固定,不能被删除
                ModelWAirdromeWea item = (ModelWAirdromeWea) mAdapter.getList().get(position);
                ModelWAirdromeListAirdrome modelTi = item.getAirport_info();
                if (modelTi != null && modelTi.isSelected()) { //已选中,则移出删除列表
                    deleteList.remove(item);
                } else {
                    deleteList.add(item);
                }
                if (modelTi != null) {
                    modelTi.setSelected(!modelTi.isSelected());
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Outside edit mode the detail screen opens with the row's IATA code and short
                // name. A position beyond the list, missing airport info or an empty IATA code
                // falls through to the data-exception toast.
                List<ModelWAirdromeWea> list = mAdapter.getList();
                ModelWAirdromeListAirdrome object = null;
                if (list != null && list.size() > position) {
                    object = list.get(position).getAirport_info();
                    if (object != null && !TextUtils.isEmpty(object.getAirport_iata())) {
                        Intent intent = ActivityWAirdromeDetail.getIntent(getActivity(), object.getAirport_iata(), object.getCn_name_short());
                        getActivity().startActivity(intent);
                        return;
                    }
                }
                Toast.makeText(getActivity(), getString(R.string.error_data_exception), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * ListView长按事件
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false leaves the long press unconsumed, both before data has loaded and
            // for the fixed first row.
            if (mAdapter == null){
                return false;
            }
            if (position == 0){// 第一条不能被删除
                return false;
            }else{
                // Marks the row selected and adds it to deleteList once, because the contains
                // check stops duplicates. It then vibrates and switches to edit mode. Returning
                // true consumes the press, so no click follows it.
                ModelWAirdromeWea model = (ModelWAirdromeWea) mAdapter.getList().get(position);
                if (model != null) {
                    ModelWAirdromeListAirdrome modelTi = model.getAirport_info();
                    if (modelTi != null) {
                        modelTi.setSelected(true);
                        if (!deleteList.contains(model)) {
                            deleteList.add(model);
                        }
                    }
                }

                //震动
                Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 100 milliseconds.
                vibrator.vibrate(100L);

                editBegin();
                return true;
            }
        }
    };

    /**
     * A non-empty list hides the empty view and fills the adapter. A reused adapter has its old
     * rows and deleteList cleared first, so a reload replaces rows instead of appending
     * duplicates. A null or empty list shows the empty view and leaves the adapter and the stored
     * follow list untouched.
     */
    final void displayListView(List<ModelWAirdromeWea> list) {
        if (list != null && list.size() > 0) {
            mLayoutNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                mAdapter = new MyAdapter(getActivity());
                mListView.setAdapter(mAdapter);
            } else {//转换前、后台恢复时。mAdapter!= null，这时组下的getList().clear()
                mAdapter.getList().clear();
                deleteList.clear();
            }
            mAdapter.appendToList(list);
            //保存关注的机场
            saveFollowAirports(list);
        } else {
            mLayoutNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each ModelWAirdromeWea to a weather card. editMode only controls whether the selection
     * marker shows. Rows come from BaseListAdapter's getList and appendToList.
     */
    class MyAdapter extends BaseListAdapter {

        Context context;
        private boolean editMode = false;

        public MyAdapter(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Redraws nothing by itself; callers follow it with notifyDataSetChanged.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are looked up once, when a row is inflated, and cached in its tag.
            // Recycled rows reuse the cached holder.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_weather_airdrome_weather, parent, false);
                viewHolder.cardRoot = convertView.findViewById(R.id.layout_root);
                viewHolder.airdromeName = convertView.findViewById(R.id.airdrome_name);
                viewHolder.updateTime = convertView.findViewById(R.id.update_time);
                viewHolder.weatherImage = convertView.findViewById(R.id.weather_img);
                viewHolder.weatherAndTemperature = convertView.findViewById(R.id.weather_and_temperature);
                viewHolder.dewPoint = convertView.findViewById(R.id.lu_dian);
                viewHolder.weaParameter = convertView.findViewById(R.id.wea_parameter);
                viewHolder.look = convertView.findViewById(R.id.look);
                viewHolder.pressure = convertView.findViewById(R.id.pressure);
                viewHolder.windOrientation = convertView.findViewById(R.id.wind_orientation);
                viewHolder.windSpeed = convertView.findViewById(R.id.wind_speed);
                viewHolder.lookText = convertView.findViewById(R.id.look_text);
                viewHolder.pressureText = convertView.findViewById(R.id.pressure_text);
                viewHolder.windOrientationText = convertView.findViewById(R.id.wind_orientation_text);
                viewHolder.windSpeedText = convertView.findViewById(R.id.wind_speed_text);
                viewHolder.lookImage = convertView.findViewById(R.id.look_image);
                viewHolder.pressureImage = convertView.findViewById(R.id.pressure_image);
                viewHolder.windOrientationImage = convertView.findViewById(R.id.wind_orientation_image);
                viewHolder.windSpeedImage = convertView.findViewById(R.id.wind_speed_image);
                viewHolder.specialEvent = convertView.findViewById(R.id.special_envent);
                viewHolder.specialEventTime = convertView.findViewById(R.id.special_envent_time);
                viewHolder.imageDelete = convertView.findViewById(R.id.image_delete);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ModelWAirdromeWea model = (ModelWAirdromeWea) getList().get(position);

            ModelWAirdromeListAirdrome airDrome = null;
            ModelWAirdromeWeaCell weaCell = null;
            if (model != null) {
                airDrome = model.getAirport_info();
                weaCell = model.getWeather_info();
            }
            // A row without airport or weather info is returned without binding any data.
            if  (null == airDrome || null == weaCell) return convertView;

            // An is_warning of "0" gets the plain white card. Any other value, including null,
            // gets the warning palette.
            if ("0".equalsIgnoreCase(weaCell.getIs_warning())) {//无预警
                viewHolder.cardRoot.setCardBackgroundColor(FragmentWAirdrome.this.getContext().getResources().getColor(R.color.white));
                viewHolder.weaParameter.setBackgroundColor(getResources().getColor(R.color.text_f6f6f6));
                viewHolder.weatherImage.setColorFilter(getResources().getColor(R.color.bg_title), PorterDuff.Mode.SRC_IN);
            } else {
                viewHolder.cardRoot.setCardBackgroundColor(mContext.getResources().getColor(R.color.bg_e9a94d));
                viewHolder.weaParameter.setBackgroundColor(getResources().getColor(R.color.bg_e59c41));
                viewHolder.weatherImage.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
            // setColor applies the text colors and icons that match the same "0" test.
            setColor(weaCell.getIs_warning(), viewHolder);

            //在编辑状态中
            if (position != 0 && editMode) {
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                viewHolder.imageDelete.setBackgroundResource(R.drawable.selector_btn_single_select);
                if (airDrome.isSelected()) {
                    viewHolder.imageDelete.setBackgroundResource(R.drawable.btn_single_selected);
                } else {
                    viewHolder.imageDelete.setBackgroundResource(R.drawable.btn_single_normal);
                }
            } else {
                viewHolder.imageDelete.setVisibility(View.INVISIBLE);
            }

            //机场名字
            viewHolder.airdromeName.setText(StringUtil.safeString(airDrome.getCn_name_short()) + " " + StringUtil.safeString(airDrome.getAirport_iata()));
            //更新时间
            viewHolder.updateTime.setText(DateUtils.getMinutesSince(weaCell.getPublish_time()) + "min");

            // A remote icon is loaded only when small_pic is non-empty.
            if (!StringUtil.isEmpty(weaCell.getSmall_pic())) {
                ImageLoader.display(FragmentWAirdrome.this.getContext(), viewHolder.weatherImage, weaCell.getSmall_pic());
            }
            //天气
            viewHolder.weatherAndTemperature.setText(StringUtil.safeString(weaCell.getWeather())
                    + " " + StringUtil.joinWithUnit(weaCell.getTemperature(), "°C"));
            //露点
            viewHolder.dewPoint.setText("露点 " + StringUtil.joinWithUnit(weaCell.getDew_point(), "°"));

            //其他数据
            viewHolder.look.setText(StringUtil.joinWithUnit(weaCell.getVisibility(), weaCell.getVisibility_unit()));
            viewHolder.pressure.setText(StringUtil.joinWithUnit(weaCell.getHpa(), weaCell.getHpa_unit()));
            viewHolder.windOrientation.setText(StringUtil.windDirectionText(weaCell.getWind_direction()));
            // The wind speed with its unit is followed by the scale from showScale. For example, a
            // scale of "3" appends "（3）".
            viewHolder.windSpeed.setText(StringUtil.joinWithUnit(weaCell.getWind(), weaCell.getWind_unit()) + " " +
                    FragmentWAirdrome.this.showScale(weaCell.getWind_scale()));

            ModelWAirdromeListSpecialInfo sinfo = model.getSpecial_case_info();
            // The message line shows only when the special case has non-empty content.
            if ((sinfo != null) && (!TextUtils.isEmpty(sinfo.getMsg_content()))) {
                viewHolder.specialEvent.setVisibility(View.VISIBLE);
                viewHolder.specialEvent.setText(sinfo.getMsg_content());
            } else {
                viewHolder.specialEvent.setVisibility(View.GONE);
            }

            // The time line is decided separately from the message: it shows when create_time is
            // positive. create_time is in seconds and is multiplied by 1000 to give milliseconds,
            // so 1700000000 becomes 1700000000000 before formatting as "yyyy-MM-dd HH:mm".
            if (sinfo == null || sinfo.getCreate_time() <= 0) {
                viewHolder.specialEventTime.setVisibility(View.GONE);
            } else {
                viewHolder.specialEventTime.setVisibility(View.VISIBLE);
                viewHolder.specialEventTime.setText(DateUtils
                        .formatMillis("yyyy-MM-dd HH:mm",
                                sinfo.getCreate_time() * 1000L));
            }
            return convertView;
        }

    }

    /**
     * Caches one row's views. Every field is filled once, in getView, when the row is inflated.
     */
    class ViewHolder {  //优化并改善listView卡顿

        CardView cardRoot;
        TextView airdromeName;
        TextView updateTime;
        ImageView weatherImage;
        TextView weatherAndTemperature;
        TextView dewPoint;//露点

        FrameLayout weaParameter;
        TextView look;  //能见度
        TextView pressure; //气压
        TextView windOrientation; //风向
        TextView windSpeed; //风速
        TextView lookText;
        TextView pressureText;
        TextView windOrientationText;
        TextView windSpeedText;
        ImageView lookImage;
        ImageView pressureImage;
        ImageView windOrientationImage;
        ImageView windSpeedImage;

        TextView specialEvent; //特殊事件
        TextView specialEventTime;
        ImageView imageDelete;
    }

    /**
     * 编辑完成
     */
    private void editComplete() {
        // Leaves edit mode and swaps the buttons back. It clears the selected flag on every marked
        // row so the markers don't reappear the next time editing starts, then empties deleteList
        // and redraws. Nothing changes before data has loaded.
        if (mAdapter != null) {
            isEditting = false;
            mAdapter.setEditMode(false);
            btnDelete.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            btnEdit.setText(getString(R.string.edit));
            if (deleteList != null && deleteList.size() > 0) {
                Iterator<ModelWAirdromeWea> ite = deleteList.iterator();
                ModelWAirdromeWea mTi = null;
                while (ite.hasNext()) {
                    mTi = ite.next();
                    if (mTi != null) {
                        ModelWAirdromeListAirdrome modelTi = mTi.getAirport_info();
                        if (modelTi != null) {
                            modelTi.setSelected(false);//不选中
                        }
                    }
                }
                deleteList.clear();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始编辑
     */
    private void editBegin() {
        // Setting the button text to finish is what makes the next press of the edit button call
        // editComplete.
        if (mAdapter != null) {
            isEditting = true;
            btnEdit.setText(getString(R.string.finish));
            btnDelete.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            mAdapter.setEditMode(true);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Takes no arguments; all data is loaded after the view is created.
     */
    public static FragmentWAirdrome newInstance() {
        FragmentWAirdrome fragment = new FragmentWAirdrome();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather_airdrome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onTouch returns true for this root view, so touches on empty areas are consumed and not
        // passed to the views below.
        view.setOnTouchListener(this);
        init(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        /** 添加机场的回调 */
        if (resultCode == Activity.RESULT_OK) {
            String dataJson = data.getStringExtra("key_json");
            if (TextUtils.isDigitsOnly(dataJson)){
                return;
            }
            final AirdromeAttentionModel attention = new Gson().fromJson(dataJson, AirdromeAttentionModel.class);
            if (attention == null) return;
            // Records the current time under TAG.
            UserDataStore.getInstance().markTimeNow(TAG);
            // AirdromeAttentionHelper is not involved: AirdromeDataHelper handles the changes
            // first. Only its onConfirmed callback writes them to the local DAO and reloads the
            // list with the loading layout.
            AirdromeDataHelper.handleAttentionChanges(getActivity(),
                    attention.getNewAttentionAirdromes(),
                    attention.getCancelAttentionAirdromes(),
                    new AirdromeDataHelper.AttentionCallback() {
                        @Override
                        public void onConfirmed() {
                            AirdromeAttentionDao.saveAttentionChanges(
                                    attention.getNewAttentionAirdromesArray(),
                                    attention.getCancelAttentionAirdromesArray());
                            getHttpData(1);
                        }
                    });
        }
    }

    /**
     * 网络请求
     */
    @SuppressWarnings("unchecked")
    private void getHttpData(final int apiType) {
        // Sends the uid and parses the response as a list of ModelWAirdromeWea through the
        // TypeToken. The request runs on the io scheduler and the result is delivered on the main
        // thread, where displayListView updates views. Each call overwrites mDisposable_1.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("uid", UserDataStore.getInstance().getUid());
        mDisposable_1 = HttpClient.request(ApiUrls.getAttentionAirportList(), mParams, null,
                new TypeToken<List<ModelWAirdromeWea>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(apiType, true) {
                    @Override
                    public void onResult(Object result) {
                        // A null result changes nothing. A loaded list records the current time
                        // under TAG.
                        if (result != null) {
                            displayListView((List<ModelWAirdromeWea>) result);
                            UserDataStore.getInstance().markTimeNow(TAG);
                        }
                    }
                });
        // The loading layout is shown after the request is subscribed, and only for apiType 1.
        if (apiType == 1) mLayoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 保存关注的机场
     *
     * @param list
     */
    private void saveFollowAirports(List<ModelWAirdromeWea> list) {
        // The stored follow list (the airport pickers' ticks) is cleared and rebuilt so it mirrors
        // the server list. The user's own airport code is left out, compared without regard to
        // case.
        //我的机场避免被添加，存关注机场时排除自己的机场
        String myAirportCode = UserDataStore.getInstance().getAirportCode();

        // The list from AirportUtils is cleared in place, or created when null, and then refilled.
        // For example, rows abc and XYZ with own code "ABC" save only [XYZ]. Rows without airport
        // info are skipped.
        List<String> airportsFollows = AirportUtils.getFollowAirports();
        if (airportsFollows != null) {
            airportsFollows.clear();
        } else {
            airportsFollows = new ArrayList<>();
        }

        for (ModelWAirdromeWea item : list) {
            ModelWAirdromeListAirdrome airdrome = item.getAirport_info();
            if (airdrome == null) {
                continue;
            }
            String airportIata = airdrome.getAirport_iata();
            if (!myAirportCode.equalsIgnoreCase(airportIata)) {
                airportsFollows.add(airportIata);
            }
        }
        AirportUtils.saveFollowAirports(airportsFollows);

    }

    /**
     * 请求取消关注
     *
     * @param ids
     */
    private void sendHttpData(final String ids) {
        // An empty id string sends nothing; this can happen when every marked row lacks airport
        // info.
        if (TextUtils.isEmpty(ids))
            return;

        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("uid", UserDataStore.getInstance().getUid());

        // The comma-joined IATA codes go in the second map under "cancel"; the uid goes in the
        // first.
        HashMap<String, String> addAttentionAirport = new HashMap<String, String>();
        addAttentionAirport.put("cancel", ids);

        mDisposable_2 = HttpClient.
                request(ApiUrls.addAttentionAirport(), mParams, addAttentionAirport, ModelHttpResponseMsg.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FragmentHttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object result) {
                        super.onResult(result);
                        // A code of 0 means the cancel succeeded. The local attention status of
                        // each IATA id is set to "0", and the deleted rows are removed from the
                        // adapter in memory instead of reloading the list; the stored follow list
                        // is rebuilt from the rows left.
                        if (code == 0) {  //取消列表的关注状态
                            // For example, "ABC,XYZ" splits into two codes, and each is marked "0"
                            // locally. Empty pieces are skipped.
                            String[] aps = ids.split(",");
                            if (aps != null && aps.length > 0) {
                                for (String item : aps) {
                                    if (!TextUtils.isEmpty(item))
                                        updateAttentionStatus(item, "0"); //关注状态
                                }
                            }
                            // deleteList holds the adapter's own model objects, so removing each
                            // one drops exactly the marked rows.
                            Iterator<ModelWAirdromeWea> ite = deleteList.iterator();
                            while (ite.hasNext()) {
                                ModelWAirdromeWea model = ite.next();
                                mAdapter.getList().remove(model);
                            }
                            saveFollowAirports(mAdapter.getList());
                            // Resets edit mode the same way editComplete does, except that no
                            // selected flags are cleared, because the marked rows are gone.
                            isEditting = false;
                            mAdapter.setEditMode(false);
                            deleteList.clear();
                            btnAdd.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                            btnEdit.setText(getString(R.string.edit));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // The loading dialog is tied to mDisposable_2.
        showLoadingDialog(mDisposable_2);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //拦截触摸事件，不再传递到下层视图
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again and RefreshChecker allows it for TAG, the list
        // reloads with the loading layout.
        if (!hidden && RefreshChecker.shouldRefresh(TAG)) {
            getHttpData(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A reload happens only when the host is ActivityMain and this fragment is its top page.
        // In any other host, onStart loads nothing.
        boolean b = getActivity() instanceof ActivityMain && ((ActivityMain) getActivity()).isThisPageTop(this);
        if (b && RefreshChecker.shouldRefresh(TAG)) {
            getHttpData(1);
        }
    }

    /**
     * 设置文字颜色和图标
     *
     * @param type
     * @param viewHolder
     */
    private void setColor(String type, FragmentWAirdrome.ViewHolder viewHolder) {

        // "0" means no warning: dark text on the white card with the normal icons. Any other value
        // uses white text and the "_trans" icons on the warning card.
        if ("0".equalsIgnoreCase(type)) {
            viewHolder.airdromeName.setTextColor(getResources().getColor(R.color.text_flight_item_big));
            viewHolder.weatherAndTemperature.setTextColor(getResources().getColor(R.color.text_697372));
            viewHolder.dewPoint.setTextColor(getResources().getColor(R.color.text_697372));
            viewHolder.look.setTextColor(getResources().getColor(R.color.text_606060));      //能见度
            viewHolder.pressure.setTextColor(getResources().getColor(R.color.text_606060));    //气压
            viewHolder.windOrientation.setTextColor(getResources().getColor(R.color.text_606060)); //风向
            viewHolder.windSpeed.setTextColor(getResources().getColor(R.color.text_606060));    //风速
            viewHolder.updateTime.setTextColor(getResources().getColor(R.color.text_date_day));
            viewHolder.lookText.setTextColor(getResources().getColor(R.color.text_date_day));
            viewHolder.pressureText.setTextColor(getResources().getColor(R.color.text_date_day));
            viewHolder.windOrientationText.setTextColor(getResources().getColor(R.color.text_date_day));
            viewHolder.windSpeedText.setTextColor(getResources().getColor(R.color.text_date_day));

            viewHolder.lookImage.setBackgroundResource(R.mipmap.icon_look);
            viewHolder.pressureImage.setBackgroundResource(R.mipmap.icon_pressure);
            viewHolder.windOrientationImage.setBackgroundResource(R.mipmap.icon_wind_orientation);
            viewHolder.windSpeedImage.setBackgroundResource(R.mipmap.icon_wind_speed);
        } else {
            viewHolder.airdromeName.setTextColor(getResources().getColor(R.color.white));
            viewHolder.updateTime.setTextColor(getResources().getColor(R.color.white));
            viewHolder.weatherAndTemperature.setTextColor(getResources().getColor(R.color.white));
            viewHolder.dewPoint.setTextColor(getResources().getColor(R.color.white));
            viewHolder.look.setTextColor(getResources().getColor(R.color.white));      //能见度
            viewHolder.pressure.setTextColor(getResources().getColor(R.color.white));    //气压
            viewHolder.windOrientation.setTextColor(getResources().getColor(R.color.white)); //风向
            viewHolder.windSpeed.setTextColor(getResources().getColor(R.color.white));    //风速
            viewHolder.lookText.setTextColor(getResources().getColor(R.color.white));
            viewHolder.pressureText.setTextColor(getResources().getColor(R.color.white));
            viewHolder.windOrientationText.setTextColor(getResources().getColor(R.color.white));
            viewHolder.windSpeedText.setTextColor(getResources().getColor(R.color.white));

            viewHolder.lookImage.setBackgroundResource(R.mipmap.icon_look_trans);
            viewHolder.pressureImage.setBackgroundResource(R.mipmap.icon_pressure_trans);
            viewHolder.windOrientationImage.setBackgroundResource(R.mipmap.icon_wind_orientation_trans);
            viewHolder.windSpeedImage.setBackgroundResource(R.mipmap.icon_wind_speed_trans);
        }
    }

    /**
     * Wraps the scale in full-width parentheses and uses "（--）" when it is empty.
     */
    private String showScale(String wind_scale) {
        if (StringUtil.isEmpty(wind_scale)) {
            return "（--）";
        }
        return "（" + wind_scale + "）";
    }

    /**
     * 更新机场关注状态
     *
     * @param code
     */
    final void updateAttentionStatus(String code, String status) {
        // An empty code is ignored.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Fetching the uid serves only as a check. If it throws, a long toast says the attention
        // info was not saved locally, and nothing is written.
        try {
            String uid = UserDataStore.getInstance().getUid();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_no_userid) + "/n机场关注信息未进行本地保存",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Commas are removed before the DAO update, so "ABC," is stored as "ABC". The cancel
        // callback always passes status "0".
        AirdromeAttentionDao.updateAttention(code.replace(",", ""), status);
    }

}
