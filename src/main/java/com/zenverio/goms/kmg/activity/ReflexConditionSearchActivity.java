/*
 * Lets the user extend a text passed in through the intent by picking or typing a phrase, then
 * returns the combined text to the caller. The received text (`receiveStr`) is treated as a fixed
 * prefix. The text watcher filters the phrase list by whatever is typed after that prefix, and
 * shows matches in one list or the saved history in the other. Picking an item appends it after
 * the prefix and records it in a history of at most 10 entries stored as JSON. The phrase list is
 * read from `UserDataStore`, and fetched from the server only when nothing is cached yet.
 */
package com.zenverio.goms.kmg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenverio.goms.appfmk.base.ActivityBase;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.HistoryRecordAdapter;
import com.zenverio.goms.kmg.common.adapter.ReflexConditionAdapter;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReflexConditionSearchActivity extends ActivityBase implements View.OnClickListener{

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.result_list_view)
    ListView resultListView;
    @BindView(R.id.top_text)
    TextView topText;
    @BindView(R.id.history_list)
    ListView historyList;
    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.title_text_right)
    TextView btnConfirm;
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;

    private String receiveStr;
    private String inputStr;

    /**
     * Store key for the JSON array of past selections, newest first.
     */
    private final String KEY_REFLEX_CONDITION_SEARCH_HISTORY = "key_reflex_condition_search_history";

    /**
     * Set false by `contentOk` so that the `afterTextChanged` caused by its own `setText` only
     * moves the cursor instead of filtering again.
     */
    private boolean isInputStr = true;
    ReflexConditionAdapter resultAdapter;
    HistoryRecordAdapter historyAdapter;
    private boolean hasAddListener = false;

    public static Intent getIntent(Context context, String content) {
        Intent intent = new Intent(context, ReflexConditionSearchActivity.class);
        intent.putExtra("edit_content", content);
        return intent;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the user deletes into the prefix, the prefix shrinks to what is left, so later
            // typing is measured from there; e.g. "abc" cut to "ab" makes `receiveStr` "ab" and
            // nothing is filtered.
            if (s.length() < receiveStr.length()) {
                receiveStr = s.toString();
            } else {
                // Typed part is the suffix after the prefix; e.g. prefix "abc" and text "abcde"
                // give "de". If the prefix was edited in the middle, every occurrence of it is
                // removed instead.
                inputStr = s.toString().startsWith(receiveStr) ? s.toString().substring(receiveStr.length()) : s.toString().replace(receiveStr, "");

                if (!isInputStr) {
                    isInputStr = true;
                    etContent.setSelection(s.length());
                } else {
                    // Matching is case-insensitive substring search on the trimmed typed part, so
                    // "ab" matches "xAbc".
                    String filedStr = inputStr.trim().toLowerCase();
                    if (filedStr.length() > 0) {
                        btnDelete.setVisibility(View.VISIBLE);
                        resultDataList.clear();
                        for (int i = 0; i < sourceDataList.size(); i++) {
                            if (sourceDataList.get(i).toLowerCase().contains(filedStr)) {
                                resultDataList.add(sourceDataList.get(i));
                            }
                        }

                        resultAdapter.clear();
                        // The untrimmed-case keyword is handed to the adapter after clearing, and
                        // the adapter is set again so the list redraws from the new contents.
                        resultAdapter.setKeyword(inputStr.trim());
                        resultAdapter.appendToList(resultDataList);
                        resultListView.setAdapter(resultAdapter);

                        resultListView.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    } else {
                        btnDelete.setVisibility(View.GONE);
                        resultDataList.clear();
                        resultAdapter.clear();
                        resultAdapter.appendToList(resultDataList);
                        resultListView.setAdapter(resultAdapter);
                        initHistoryReocrd();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reflex_condition_search);

        ButterKnife.bind(this);

        initView();

        // Cache key is built from `TAG`; a null result means nothing was cached and triggers the
        // network load.
        sourceDataList = UserDataStore.getInstance().getObject(TAG + ".source.list", new TypeToken<List<String>>() {
        }); //相关提载 检索数据

        if (sourceDataList == null) {
            sourceDataList = new ArrayList<>();
            postData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

        ((TextView) findViewById(R.id.title_name)).setText(R.string.send_content);
        btnConfirm.setVisibility(View.VISIBLE);

        btnConfirm.setText(R.string.confirm);

        // A missing extra becomes "" so the watcher's length and `startsWith` calls work; the
        // prefilled text is set before the watcher is attached, so it starts no filtering.
        receiveStr = getIntent().getStringExtra("edit_content");

        if (receiveStr != null) {
            etContent.setText(receiveStr);
            etContent.setSelection(receiveStr.length());
        } else {
            receiveStr = "";
        }

        // Both adapters must exist before `initHistoryReocrd`, which clears and fills them.
        resultAdapter = new ReflexConditionAdapter(this);
        historyAdapter = new HistoryRecordAdapter(this);

        initHistoryReocrd();

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                String content = (String) adapter.getItem(position);
                contentOk(content);
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();

                // The "-1" sentinel row at the end of the history list acts as the clear-history
                // entry: the list is emptied, saved, and the view reloaded.
                if (clearStr.equals(adapter.getItem(position))) { //清除历史记录
                    historyDataList.clear();
                    updateHistory();
                    initHistoryReocrd();
                } else {
                    String content = (String) adapter.getItem(position);
                    contentOk(content);
                }
            }
        });

        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // Guards against registering the watcher twice, which would run the filter twice per edit.
        if (!hasAddListener) {
            etContent.addTextChangedListener(mTextWatcher);
            hasAddListener = true;
        }
    }

    /**
     * Appends the chosen phrase after the prefix with a space, saves it to history, hides both
     * lists and closes the keyboard.
     */
    private void contentOk(String content){
        addHistory(receiveStr + " " + content);
        isInputStr = false;

        resultListView.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        etContent.setText(receiveStr + " " + content);
        StringUtil.hideSoftInput(this);
    }

    List<String> sourceDataList = new ArrayList<>();
    List<String> resultDataList = new ArrayList<>();
    List<String> historyDataList = new ArrayList<>();

    /**
     * On success the received list replaces `sourceDataList` and is cached; a null response leaves
     * an empty list and caches nothing, so the next launch fetches again.
     */
    private void postData() {
        mDisposable = HttpClient.request(ApiUrls.getInfoPhrasesList(),
                null, null, new TypeToken<List<String>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpErrorCallback<ModelHttpResponse>(1, true) {
                    @Override
                    public void onResult(Object baseBean) {
                        super.onResult(baseBean);
                        sourceDataList = (List<String>) baseBean;
                        if (sourceDataList == null) {
                            sourceDataList = new ArrayList<>();
                        } else {
                            UserDataStore.getInstance().setObject(TAG + ".source.list", sourceDataList);
                        }
                    }
                });
        showLoadingDialog(mDisposable);
    }

    String clearStr = "-1";

    /**
     * Strips the prefix and trims, ignores an empty remainder, and moves an existing equal entry
     * to the front instead of duplicating it.
     */
    private void addHistory(String content){
        if (receiveStr != null){
            content = content.startsWith(receiveStr) ? content.substring(receiveStr.length()).trim() : content.trim();
        }
        if (content.isEmpty()){
            return;
        }

        for (int i = 0; i < historyDataList.size(); i++){
            if (historyDataList.get(i).equals(content)){
                historyDataList.remove(i);
                break;
            }
        }

        historyDataList.add(0,content);
        updateHistory();
    }

    /**
     * Reloads history from the store each time, discarding the in-memory copy; an empty history
     * shows the result list, otherwise the history layout with the clear sentinel appended.
     */
    private void initHistoryReocrd(){
        historyDataList = JsonHelper.getInstance().fromJson(UserDataStore.getInstance().getStringValue(KEY_REFLEX_CONDITION_SEARCH_HISTORY), new TypeToken<List<String>>(){}.getType());

        if (historyDataList == null){
            historyDataList = new ArrayList<>();
        }
        if (historyDataList.size() == 0){
            resultAdapter.clear();
            resultAdapter.appendToList(resultDataList);
            resultListView.setAdapter(resultAdapter);

            resultListView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        }
        else {
            historyDataList.add(clearStr);
            historyAdapter.clear();
            historyAdapter.appendToList(historyDataList);
            historyList.setAdapter(historyAdapter);

            resultListView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void removeHistory(int position){
        historyDataList.remove(position);
        updateHistory();
        initHistoryReocrd();
    }

    /**
     * Removes the sentinel before saving so it is never persisted, then keeps only the first 10
     * entries, which are the newest because entries are inserted at index 0.
     */
    private void updateHistory(){
        for (int i = 0; i < historyDataList.size(); i++){
            if (historyDataList.get(i).equals(clearStr)){
                historyDataList.remove(i);
                break;
            }
        }
        if (historyDataList.size() > 10){
            historyDataList = historyDataList.subList(0,10);
        }
        UserDataStore.getInstance().setString(KEY_REFLEX_CONDITION_SEARCH_HISTORY, JsonHelper.getInstance().toJson(historyDataList));
    }

    @Override
    public void onClick(View v) {
        // Confirm returns the whole edit text, prefix included, under the "content" extra and also
        // records it in history.
        if (v == btnConfirm){
            String content = etContent.getText().toString();
            addHistory(content);
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(RESULT_OK, intent);
            finish();
        }
        else if (v == btnDelete){
            etContent.setText("");
        }
    }



}
