/*
 * Shows the signed-in user's basic profile as a seven-row list and lets the user edit duty, sex,
 * email and birthday. onCreate takes the login model from UserDataStore and either renders at once
 * from its embedded user model or first fetches that model over HTTP. Row taps open an edit
 * dialog, an action sheet or a date picker, and each of these hands one field name and value to
 * getHttpData. On success getHttpData updates the in-memory models, saves the login model back to
 * UserDataStore and redraws the list. Row positions 0 to 6 are shared by the label array, the
 * click switch and getExView's value switch, so all three must keep the same order.
 */
package com.zenverio.goms.kmg.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.base.ErrorHandler;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.AcdmUserModel;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.appfmk.observer.LoadingObserver;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.BaseListAdapter;
import com.zenverio.goms.kmg.common.widget.ActionSheet;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IgetUserInfoApi;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.kmg.view.picker.PickerHelper;
import com.zenverio.goms.pvg.R;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号与安全-基本资料
 */
public class ActivitySettingAccountNum extends ActivityBase {

    private ListView mListView;
    private AccountAdapter mAdapter;
    /**
     * Row labels in display order, built by displayListView and appended to the adapter.
     */
    private List<String> mList;

    /**
     * Taken from UserDataStore in onCreate; supplies the mobile and real name for rows 0 and 1,
     * and is the object getHttpData saves back to the store.
     */
    private AcdmLoginModel mAcdmLoginModel;
    /**
     * Source of rows 2 to 6. Rows exist only after displayListView has run, and that happens only
     * once this is non-null, so the click handlers read it without a null check.
     */
    private AcdmUserModel mAcdmUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        // While the user-info request is pending the list has no adapter and shows no rows.
        mAcdmLoginModel = UserDataStore.getInstance().getLoginModel();
        mAcdmUserModel = mAcdmLoginModel.getAcdmUserModel();
        if (mAcdmUserModel != null) {
            displayListView();
        } else {
            getUserInfoHttp();
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.setting_listview);

        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.account_number_setting));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 (account, name, department) are read-only and ignore taps, rows 3 to
                // 6 open an editor, and any other position shows an error toast.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        break;
                    case 3://职务
                        // The current duty pre-fills the dialog, and the confirmed text is sent
                        // under the field name "duty".
                        editDialog(getString(R.string.edit_work_position), "duty", mAcdmUserModel.getDuty());
                        break;
                    case 4://性别
                        // The sheet sends "1" for man and "2" for woman, matching getExView, which
                        // shows woman only for 2.
                        new ActionSheet(ActivitySettingAccountNum.this).builder().setTitle(getString(R.string.sex))
                                .addSheetItem(getString(R.string.man), new ActionSheet.ActionSheetListener() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        getHttpData("sex", "1");
                                    }
                                }).addSheetItem(getString(R.string.woman), new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onClick(int whichButton) {
                                getHttpData("sex", "2");
                            }
                        }).show();
                        break;
                    case 5://邮箱
                        editDialog(getString(R.string.edit_email), "email", mAcdmUserModel.getEmail());
                        break;
                    case 6://出生日期
                        // Passes the stored birthday in seconds; birthdayDialog converts it to
                        // milliseconds.
                        birthdayDialog(mAcdmUserModel.getBirthday());
                        break;
                    default:
                        ToastUtils.show(getString(R.string.error_operation));
                        break;
                }
            }
        });
    }

    /**
     * 请求接口获取用户信息
     */
    private void getUserInfoHttp() {
        // Only the uid is sent; the request runs on the IO scheduler and its callbacks on the main
        // thread, so applyUserModel can touch views.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", mAcdmLoginModel.getUid());
        IgetUserInfoApi api = ServiceClient.createRetrofit(ApiUrls.baseUrl() + "/").create(IgetUserInfoApi.class);
        api.getUserInfo(HttpClient.buildParams(params, null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AcdmUserModel>(this, true) {
                    @Override
                    public void onSuccess(AcdmUserModel userModel) {
                        applyUserModel(userModel);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorHandler.logAndShowError(ActivitySettingAccountNum.this, e);
                    }
                });
    }

    /**
     * A null response is ignored, which leaves the list without rows and the previous model in
     * place.
     */
    private void applyUserModel(AcdmUserModel userModel) {
        if (userModel != null) {
            mAcdmUserModel = userModel;
            displayListView();
        }
    }

    /**
     * 展示listView列表
     */
    private void displayListView() {
        //获取listview 数据
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            String[] arr = {
                    getString(R.string.login_account),
                    getString(R.string.employee_name),
                    getString(R.string.department),
                    getString(R.string.job),
                    getString(R.string.sex),
                    getString(R.string.mailbox),
                    getString(R.string.birthday)};

            mList = new ArrayList<>();
            for (String str : arr) {
                mList.add(str);
            }

            mAdapter = new AccountAdapter(this);
            mListView.setAdapter(mAdapter);
            mAdapter.appendToList(mList);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws each row from its label in the list plus a value read from mAcdmLoginModel or
     * mAcdmUserModel chosen by position.
     */
    class AccountAdapter extends BaseListAdapter {

        public AccountAdapter(Context activity) {
            super(activity);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the layout and caches its children in a ViewHolder on the tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_account_num, null);
                holder.name = (TextView) convertView.findViewById(R.id.item_name);
                holder.value = (TextView) convertView.findViewById(R.id.item_value);
                holder.changeMobile = (TextView) convertView.findViewById(R.id.item_change_mobile);
                holder.detailImage = (ImageView) convertView.findViewById(R.id.item_image_detail);
                holder.lineTop = (ImageView) convertView.findViewById(R.id.line_top);
                holder.lineBottom = (ImageView) convertView.findViewById(R.id.line_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may carry GONE from an earlier position, so the arrow and top line are
            // reset first. Row 0 keeps only the top line, rows 1 and 2 lose the arrow and bottom
            // line, the last row gets a bottom line, and the others lose it.
            holder.detailImage.setVisibility(View.VISIBLE);
            holder.lineTop.setVisibility(View.VISIBLE);
            if (position == 0) {
                // changeMobile is hidden here, and nothing in this adapter makes it visible.
                holder.changeMobile.setVisibility(View.GONE);
                holder.detailImage.setVisibility(View.GONE);
                holder.lineBottom.setVisibility(View.GONE);
            } else {
                holder.lineTop.setVisibility(View.GONE);
                if (position == 1 || position == 2) {
                    holder.detailImage.setVisibility(View.GONE);
                    holder.lineBottom.setVisibility(View.GONE);
                } else if (position == getList().size() - 1) {
                    holder.lineBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.lineBottom.setVisibility(View.GONE);
                }
            }
            holder.name.setText((String) getList().get(position));
            String valueStr = "";
            // Rows 0 and 1 read the login model, rows 2 to 6 the user model.
            switch (position) {
                //登录账号
                case 0:
                    valueStr = mAcdmLoginModel.getMobile();
                    break;
                //员工姓名
                case 1:
                    valueStr = StringUtil.displayText(mAcdmLoginModel.getTruename());
                    break;
                //所属部门
                case 2:
                    valueStr = StringUtil.displayText(mAcdmUserModel.department);
                    break;
                //职务
                case 3:
                    valueStr = StringUtil.displayText(mAcdmUserModel.getDuty());
                    break;
                //性别
                case 4:
                    // Any value other than 2, including 0, is shown as man.
                    valueStr = mAcdmUserModel.getSex() == 2 ? getString(R.string.woman) : getString(R.string.man);
                    break;
                //邮箱
                case 5:
                    valueStr = StringUtil.displayText(mAcdmUserModel.getEmail());
                    break;
                //出生日期
                case 6:
                    // Birthday is held in seconds, so 1500000000 becomes 1500000000000 ms before
                    // it is formatted as year/month/day.
                    String birthday = DateUtils.format("yyyy/MM/dd", mAcdmUserModel.getBirthday() * 1000L);
                    valueStr = birthday;
                    break;
                default:
                    // Only reached if the list holds more than seven rows.
                    valueStr = GOMSApplication.appContext.getString(R.string.no_data_2);
                    break;
            }

            holder.value.setText(valueStr);
            return convertView;
        }
    }

    /**
     * Holds a row's six child views on the row's tag so a recycled row skips the findViewById
     * calls.
     */
    class ViewHolder {
        TextView name;
        TextView value;
        TextView changeMobile;
        ImageView detailImage;
        ImageView lineTop;
        ImageView lineBottom;
    }

    /**
     * 更新修改内容
     */
    private void getHttpData(final String field, final String value) {
        // The uid goes in the query and exactly one field in the body, so each edit is a separate
        // request.
        Map<String, String> query = new HashMap<>();
        query.put("uid", UserDataStore.getInstance().getUid());

        Map<String, String> body = new HashMap<>();
        body.put(field, value);

        mDisposable = HttpClient.request(
                ApiUrls.updateInfo(),
                query,
                body,
                ModelHttpResponseMsg.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object data) {
                        super.onResult(data);
                        // Local models change only when the server reports code 0, so a failed
                        // update leaves the displayed value as it was.
                        if (code == 0) {
                            if (field.equals("truename")) {
                                mAcdmLoginModel.setTruename(value);
                                mAcdmUserModel.setTruename(value);
                            } else if (field.equals("department")) {
                                mAcdmUserModel.setDepartment(value);
                            } else if (field.equals("duty")) {
                                mAcdmUserModel.setDuty(value);
                            } else if (field.equals("email")) {
                                mAcdmUserModel.setEmail(value);
                            } else if (field.equals("sex")) {
                                // A non-numeric sex value leaves both models unchanged, yet the
                                // success toast, the save and the redraw below still run.
                                try {
                                    mAcdmLoginModel.setSex(Integer.valueOf(value));
                                    mAcdmUserModel.setSex(Integer.valueOf(value));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (field.equals("birthday")) {
                                // The value is the whole-seconds string built by birthdayDialog.
                                mAcdmUserModel.setBirthday(Long.valueOf(value));
                            }

                            Toast.makeText(ActivitySettingAccountNum.this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                            // The login model is written back to UserDataStore; displayListView
                            // then takes its redraw branch, because the adapter already holds
                            // rows.
                            UserDataStore.getInstance().setLoginModel(mAcdmLoginModel); //修改logininfo保存在本地的内容
                            displayListView();
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    /**
     * 编辑 职务、邮箱
     *
     * @param type 提交的字段名，如 duty、email
     */
    private void editDialog(String msg, final String type, String contentStr) {
        final Dialog dialog = new Dialog(this, R.style.FmkBaseDialogTheme);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_edit, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back cancels the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);   //标题
        final EditText editText = (EditText) view.findViewById(R.id.dialog_edit);    //输入框
        final ImageView clearBtn = (ImageView) view.findViewById(R.id.dialog_edit_clear);   //清除按钮
        final Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        final Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        final TextView tvTextCount = (TextView) view.findViewById(R.id.tv_text_count);

        //字体加粗
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText(msg);
        // A non-empty current value is pre-filled with the cursor at its end; an empty one leaves
        // the field blank.
        if (!StringUtil.isEmpty(contentStr)) {
            editText.setText(contentStr);
            try {
                editText.setSelection(contentStr.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The counter shows the current length against the 30-character cap and is refreshed on
        // every text change.
        tvTextCount.setText(getString(R.string.one_and_one, editText.getText().length(), 30));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                StringUtil.hideKeyboard(ActivitySettingAccountNum.this);
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, which hides the button and resets
                // the counter.
                editText.setText("");
                clearBtn.setVisibility(View.GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (editText.getText().length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }

                // Input past 30 characters is cut back, so pasting 35 characters keeps the first
                // 30 and puts the cursor at 30. The setText call fires this listener again with 30
                // characters, which is not cut again, so the recursion stops.
                if (s.length() > 30) {//限制内容最大长度为30
                    editText.setText(s.subSequence(0, 30));
                    editText.setSelection(30);
                }
                tvTextCount.setText(getString(R.string.one_and_one, editText.getText().length(), 30));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog_btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed; blank input shows a toast and keeps the dialog open,
                // otherwise the dialog closes before the request is sent.
                String content = editText.getText().toString().trim();
                if (content == null || "".equals(content)) {
                    ToastUtils.show(getString(R.string.content_is_null));
                    return;
                }

                dialog.dismiss();
                getHttpData(type, content);
            }
        });
        dialog.show();
        //软件盘弹出的效果
        StringUtil.showKeyboard(this);
    }

    /**
     * 选择生日时间
     *
     * @param longTime 秒描述的日期
     */
    private void birthdayDialog(long longTime) {
        // A stored value of 0 or less opens the picker at the current time; otherwise seconds
        // become milliseconds, so 1500000000 becomes 1500000000000.
        Long timeLong = System.currentTimeMillis();
        //转换为毫秒
        if (longTime > 0) {
            timeLong = longTime * 1000;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(timeLong);
        //弹出时间选择器
        TimePickerView timePopupWindow = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is sent in whole seconds with the milliseconds dropped:
                // 1500000000123 ms is sent as "1500000000".
                getHttpData("birthday", String.valueOf(date.getTime() / 1000));
            }
        })
                .setDate(birthday)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(getResources().getColor(R.color.bg_title))
                .setCancelColor(getResources().getColor(R.color.bg_title))
                .isDialog(true)
                .build();
        PickerHelper.register(timePopupWindow);
        //弹出popWindow
        timePopupWindow.show();
    }

    public void onLoginOut() {
        // Posts a ReLoginEvent on the default EventBus so that any registered subscriber can
        // handle the re-login.
        EventBus.getDefault().post(new ReLoginEvent());
    }
}
