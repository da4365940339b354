/*
 * Runs a keyword flight search in which the typed text is echoed into three query-type rows:
 * parking, flight number and airplane number. Tapping a row validates the keyword, fills the
 * shared request params and opens the result activity. The same tap records the query at the front
 * of a history list. History is read from UserDataStore in onViewCreated and written back in
 * onDestroyView, and it is shown only while the keyword box is empty. Tapping a history item moves
 * it to the front and runs that query again.
 */
package com.zenverio.goms.kmg.common.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.FragmentBase;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.zenverio.goms.kmg.activity.ActivityFlightQuery;
import com.zenverio.goms.kmg.activity.ActivityFlightQueryResult;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.common.adapter.QueryFlightAdapter;
import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams;
import com.zenverio.goms.pvg.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FragmentFlightQuery extends FragmentBase implements View.OnClickListener {

    private LinearLayout layoutQueryByParking;
    private LinearLayout layoutQueryByFnum;
    private LinearLayout layoutQueryByAirportNum;
    private ListView mListView;
    private LinearLayout layoutHistoryRecord;

    private EditText editKeyWord;
    private ImageButton btnDelete;

    private List<ModelFlightQueryParams> historyRecord;  //历史记录
    private QueryFlightAdapter mAdapter;

    private TextView textQueryByParking;
    private TextView textQueryByFnum;
    private TextView textQueryByAirplaneNum;

    /**
     * Key under which the history list is stored in UserDataStore, both when loading in
     * onViewCreated and when saving in onDestroyView.
     */
    private final String History_Record_Key = "query_flight_history_record";

    /**
     * A single params object is reused for every query; each query overwrites searchType,
     * keywordType and keyword before the host activity may add its date.
     */
    private ModelFlightQueryParams mRequestParams = new ModelFlightQueryParams();


    /**
     * Returns a new fragment without using this instance, so a caller already needs an instance to
     * reach it.
     */
    public FragmentFlightQuery getInstance(){
        return new FragmentFlightQuery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flight_query, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the list, which may be null or empty after clearing, so the next onViewCreated can
        // restore it.
        UserDataStore.getInstance().setObject(History_Record_Key, historyRecord);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        layoutQueryByParking = view.findViewById(R.id.layout_query_by_parking);
        layoutQueryByFnum = view.findViewById(R.id.layout_query_by_flight_num);
        layoutQueryByAirportNum = view.findViewById(R.id.layout_query_by_airport_num);
        mListView = view.findViewById(R.id.list_view);
        layoutHistoryRecord = view.findViewById(R.id.layout_history_record);

        editKeyWord = view.findViewById(R.id.flight_number);
        btnDelete = view.findViewById(R.id.delete_edit);


        // Each row layout reuses the child ids tv_query_type and tv_key_word, so every lookup is
        // scoped to its row rather than to the whole view.
        TextView tvByParking = layoutQueryByParking.findViewById(R.id.tv_query_type);
        tvByParking.setText(getString(R.string.query_by_parking));

        TextView tvByFnum = layoutQueryByFnum.findViewById(R.id.tv_query_type);
        tvByFnum.setText(getString(R.string.query_by_flight_num));

        TextView tvByAirplaneNum = layoutQueryByAirportNum.findViewById(R.id.tv_query_type);
        tvByAirplaneNum.setText(getString(R.string.query_by_airplane_num));

        textQueryByParking = layoutQueryByParking.findViewById(R.id.tv_key_word);
        textQueryByFnum = layoutQueryByFnum.findViewById(R.id.tv_key_word);
        textQueryByAirplaneNum = layoutQueryByAirportNum.findViewById(R.id.tv_key_word);

        layoutQueryByParking.setOnClickListener(this);
        layoutQueryByFnum.setOnClickListener(this);
        layoutQueryByAirportNum.setOnClickListener(this);
        editKeyWord.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        view.findViewById(R.id.btn_clear_history_record)
                .setOnClickListener(this);
        editKeyWord.addTextChangedListener(textWatcher);

        // The TypeToken keeps the element type so entries come back as ModelFlightQueryParams;
        // later code treats a null list as no history.
        historyRecord = UserDataStore.getInstance().getObject(History_Record_Key,
                new TypeToken<List<ModelFlightQueryParams>>() {
                });
        displayHistoryRecord();
    }

    @Override
    public void onClick(View v) {
        // Type codes are 0 for flight number, 1 for airplane number and 2 for parking, and
        // queryFlight and addHistoryRecord use the same codes.
        int type;
        String keyWord;
        if (v == layoutQueryByParking) {
            type = 2;
            keyWord = editKeyWord.getText().toString().trim();
        } else if (v == layoutQueryByFnum) {
            type = 0;
            keyWord = editKeyWord.getText().toString().trim();
        } else if (v == layoutQueryByAirportNum) {
            type = 1;
            keyWord = editKeyWord.getText().toString().trim();
        } else if (v == btnDelete) {
            // Setting empty text also fires afterTextChanged, which already shows the history; the
            // extra call clears and refills the adapter with the same list.
            editKeyWord.setText("");
            displayHistoryRecord();
            return;
        } else if (v.getId() == R.id.btn_clear_history_record) {
            if (historyRecord != null) {
                // Clearing in place means onDestroyView persists an empty list rather than the old
                // entries.
                historyRecord.clear();
            }

            if (mAdapter != null) {
                mAdapter.clear();
            }
            layoutHistoryRecord.setVisibility(View.GONE);
            return;
        } else {
            return;
        }

        // History is added even when queryFlight rejects the keyword, so a one-character flight
        // number shows the toast and still becomes a history entry.
        queryFlight(type, keyWord);
        addHistoryRecord(type, keyWord);
    }

    /**
     * Only types 0 and 1 require at least two characters. For example, "A" as a flight number
     * shows flight_num_length and does not navigate, while any parking keyword, even an empty one,
     * goes through.
     */
    protected void queryFlight(int Type, String keyWord) {
        String error = null;
        switch (Type) {
            case 0: // 航班号
                if (keyWord.length() < 2) {
                    error = getString(R.string.flight_num_length);
                }
                break;
            case 1: // 飞机号
                if (keyWord.length() < 2) {
                    error = getString(R.string.airplane_num_length);
                }
                break;
        }
        if (error != null) {
            ToastUtils.showCenterToast(getActivity(), error);
            return;
        }

        // Search type 0 marks a keyword search, whereas the route fragment uses 1.
        mRequestParams.setSearchType(0);
        mRequestParams.setKeywordType(Type);
        mRequestParams.setKeyword(keyWord);

        startActivity(ActivityFlightQueryResult.getIntent(getActivity(), getQueryParams()));
    }


    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's list, which displayHistoryRecord refilled from
            // historyRecord.
            ModelFlightQueryParams queryParams = mAdapter.getList().get(position);
            addHistoryRecord(queryParams.getKeywordType(), queryParams.getKeyword());
            queryFlight(queryParams.getKeywordType(), queryParams.getKeyword());
        }
    };

    /**
     * Deduplicates by keyword and type, removing only the first match, then trims and prepends.
     * For example, with five entries [A,B,C,D,E], re-adding C gives [C,A,B,D,E], while adding a
     * new F drops E and gives [F,A,B,C,D].
     */
    private void addHistoryRecord(int Type, String keyWord) {
        if (historyRecord == null) {
            historyRecord = new ArrayList<>();
        } else {
            if (historyRecord.size() > 0) {
                for (int i = 0; i < historyRecord.size(); i++) {
                    ModelFlightQueryParams queryParams = historyRecord.get(i);
                    if (keyWord.equals(queryParams.getKeyword()) && Type == queryParams.getKeywordType()) {
                        historyRecord.remove(i);
                        break;
                    }
                }
            }
        }

        //判断集合的大小，如果等于5，则remove最后一个
        if (historyRecord.size() == 5) {
            // The list is trimmed only when it holds exactly five, which keeps it at five after
            // the insert below.
            historyRecord.remove(historyRecord.size() - 1);
        }

        ModelFlightQueryParams queryParams = new ModelFlightQueryParams();
        queryParams.setKeyword(keyWord);
        queryParams.setKeywordType(Type);

        String strType = null;
        switch (Type) {
            case 0:
                strType = getString(R.string.query_by_flight_num);
                break;
            case 1:
                strType = getString(R.string.query_by_airplane_num);
                break;
            case 2:
                strType = getString(R.string.query_by_parking);
                break;
        }

        // A type outside 0 to 2 has no label, so nothing is inserted.
        if (strType != null) {
            queryParams.setKeywordTypeStr(strType);
            historyRecord.add(0, queryParams);
        }
    }

    /**
     * An empty or null history returns before touching visibility or the adapter. The first call
     * creates the adapter and click listener, and later calls clear the adapter list and then
     * append the whole history again.
     */
    private void displayHistoryRecord() {
        if (historyRecord == null || historyRecord.size() == 0)
            return;

        if (mAdapter == null) {
            mAdapter = new QueryFlightAdapter(getActivity());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(onItemClickListener);
        } else {
            mAdapter.getList().clear();
        }

        layoutHistoryRecord.setVisibility(View.VISIBLE);
        mAdapter.appendToList(historyRecord);
    }

    // 文本监听器
    android.text.TextWatcher textWatcher = new android.text.TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the query rows and delete button and shows the history. Any text
            // shows the rows, hides the history and copies the text into each row's keyword label.
            if (s.length() == 0) {
                if (getView() != null) {
                    getView().findViewById(R.id.layout_query_key_word).setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    displayHistoryRecord();
                }
            } else {
                if (getView() != null) {
                    getView().findViewById(R.id.layout_query_key_word).setVisibility(View.VISIBLE);
                }
                btnDelete.setVisibility(View.VISIBLE);
                layoutHistoryRecord.setVisibility(View.GONE);

                String strText = s.toString();
                textQueryByAirplaneNum.setText(strText);
                textQueryByFnum.setText(strText);
                textQueryByParking.setText(strText);
            }
        }
    };


    /**
     * When hosted by ActivityFlightQuery, that activity fills extra fields such as the date into
     * the same params object; otherwise the params are returned as they are.
     */
    private ModelFlightQueryParams getQueryParams() {
        if (getActivity() instanceof ActivityFlightQuery) {
            ((ActivityFlightQuery) getActivity()).getDate(mRequestParams);
        }
        return mRequestParams;
    }

}
