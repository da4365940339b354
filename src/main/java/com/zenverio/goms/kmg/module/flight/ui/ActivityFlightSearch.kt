/*
 * Runs the flight search screen: typed text is sorted by its characters and resolved either
 * against the locally loaded airport list or by the searchByKey request. Each result opens an
 * airport or flight detail screen, shows a no-data toast, or posts a value to
 * FlightSearchViewModel, which subscribeUi turns into a fragment switch. Quick searches, history
 * clicks and airport updates arrive as main-thread EventBus events and feed the same paths.
 * mCurrentFragment, set by switchFragment, decides how back presses and date changes behave, while
 * isCanSearch and isQuickSearch gate searching.
 */
package com.zenverio.goms.kmg.module.flight.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_flight_search.*
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.DateFormatUtils
import com.zenverio.goms.appfmk.base.BaseActivity
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.Logger
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.kmg.activity.ActivityCalendar
import com.zenverio.goms.kmg.activity.ActivityFlightDetails
import com.zenverio.goms.kmg.activity.ActivityWAirdromeDetail
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.fragment.FragmentFlightRouteQuery
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.green.BaseAirport
import com.zenverio.goms.kmg.model.json.ModelFlightQueryParams
import com.zenverio.goms.kmg.model.viewmodel.FlightSearchFragmentModel
import com.zenverio.goms.kmg.model.viewmodel.FlightSearchViewModel
import com.zenverio.goms.kmg.module.flight.airport.AirportUtils
import com.zenverio.goms.kmg.module.flight.api.FlightSearchApi
import com.zenverio.goms.kmg.module.flight.data.ModelSearchParams
import com.zenverio.goms.kmg.module.flight.data.ModelSearchResult
import com.zenverio.goms.kmg.module.flight.data.SearchResultBo
import com.zenverio.goms.kmg.module.flight.data.event.LinkAirportsUpdateEvent
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryClearEvent
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryClickEvent
import com.zenverio.goms.kmg.module.flight.data.event.SearchHistoryRefreshEvent
import com.zenverio.goms.kmg.module.flight.data.event.SearchQuickEvent
import com.zenverio.goms.kmg.util.AirlineDataLoader
import com.zenverio.goms.kmg.util.AirportChecks
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.util.UiUtils
import com.zenverio.goms.pvg.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ActivityFlightSearch : BaseActivity<FlightSearchViewModel>() {
    /**
     * Search history, newest first and capped at 8 entries by removeRepeatHistoryRecord; it is
     * loaded from and saved to UserDataStore under HISTORY_RECORD.
     */
    private val mHistoryRecord: ArrayList<ModelSearchParams> = ArrayList()
    /**
     * Text to show in the search box after a quick search or history click; setSearchEdit writes
     * it into etSearch.
     */
    private var mSearchText = ""

    /**
     * Fragment currently shown in layout_fragment; every fragment-type check in this class (back
     * press, date change, clear button, click handling) reads it, so it must only be changed
     * through switchFragment.
     */
    private var mCurrentFragment: Fragment? = null

    /**
     * Selected date as yyyy-MM-dd, sent as the "date" query value of each search request and
     * compared with mTodayDate for the JW page.
     */
    private var mSearchDate = ""
    /**
     * Date on which the screen was created, fixed in initData; never updated afterwards.
     */
    private var mTodayDate = ""
    /**
     * Selected day in milliseconds; fragments receive it divided by 1000, so they get seconds.
     */
    private var mFlightDate = System.currentTimeMillis()
    /**
     * Year, month and day of the selected date; the month follows Calendar.MONTH numbering, so it
     * is 0-based and the calendar screen is opened with month + 1.
     */
    private var calendarYear = 0
    private var calendarMonth = 0
    private var calendarDay = 0
    //初始true
    private var isCanSearch = true

    /**
     * One-second delay before a search result is acted on; while it is pending, further results
     * are dropped.
     */
    private var mResultDisposable: Disposable? = null

    /**
     * Holds every text search subscription so onDestroy can cancel them all together.
     */
    private val mSearchDisposables = CompositeDisposable()

    /**
     * Airport list loaded by initAirports; searches are skipped while it is empty.
     */
    private var mAirports: List<BaseAirport> = mutableListOf()
    /**
     * Makes sure AirlineDataLoader.load is triggered at most once per activity when no airports
     * are available yet.
     */
    private var mIsInitAirportData: Boolean = false

    /**
     * True until the first text search result arrives and again after each quick search event; it
     * changes how date changes and the clear button behave.
     */
    private var isQuickSearch = true

    private val mSearchViewModel: FlightSearchViewModel by lazy {
        ViewModelProviders.of(this).get(FlightSearchViewModel::class.java)
    }

    /**
     * Hands BaseActivity the same lazily created instance this class observes and posts to.
     */
    override fun obtainViewModel(): FlightSearchViewModel = mSearchViewModel

    /**
     * Order matters: the theme must be set before super.onCreate and the layout inflate, and
     * history must be read before initView, which passes mHistoryRecord to the first
     * FragmentNormalSearch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(if (AirportChecks.isDarkFidsTheme()) R.style.FidsDarkStyle else R.style.FidsLightStyle)
        super.onCreate(savedInstanceState)
        // The isRegistered check keeps a second register call from failing if the activity is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this) }
        setContentView(R.layout.activity_flight_search)
        initData()
        initHistoryRecord()
        initView()
    }

    /**
     * Handles only request code 100, the calendar screen started from tvCalendar; other results
     * and cancelled picks leave the date unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val year = it.getIntExtra("year", 0)
                val month = it.getIntExtra("month", 0)
                val day = it.getIntExtra("day", 0)
                calendarYear = year
                calendarMonth = month
                calendarDay = day

                // Rebuilds the selected day at midnight from the returned fields, then formats it
                // to compare with the current search date.
                mFlightDate= getTimeInSecond()
                val searchFlightDate=DateFormatUtils.format("yyyy-MM-dd", mFlightDate)
                // Picking the day that is already selected does nothing, so the page is not
                // reloaded needlessly.
                if (searchFlightDate != mSearchDate) {
                    mSearchDate = searchFlightDate
                    tvCalendar.text = DateFormatUtils.format("MM-dd", mFlightDate)
                    dateChangeRefresh()
                }

            }
        }
    }

    /**
     * Back press goes through the same logic as the cancel button instead of always closing the
     * screen.
     */
    override fun onBackPressed() {
        backPressed()
    }

    /**
     * 日期改变后刷新当前页面
     */
    private fun dateChangeRefresh() {
        // Re-runs whatever produced the current page with the new date: stand search repeats the
        // text search, the flight list fragment repeats the sleep-flight request after a quick
        // search or the text search otherwise, and the quick list refreshes itself with the date
        // in seconds.
        when (mCurrentFragment) {
            is FragmentFlightStandSearch -> {
                searchInfo()
            }
            is FragmentFlightSearch -> {
                if (isQuickSearch) {
                    goSleepFlight()
                } else {
                    searchInfo()
                }
            }
            is FlightListFragmentNew -> {
                (mCurrentFragment as FlightListFragmentNew).quickSearchChangeRefresh(mFlightDate / 1000)
            }
        }
    }

    /**
     * Unregisters from EventBus and cancels pending searches and the result timer so no callback
     * touches the views after the activity is gone.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().unregister(this) }
        mSearchDisposables.clear()
        mResultDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * 把搜索记录加到历史记录最前面，通知刷新并保存
     */
    private fun addHistoryRecord(key: String) {
        // Removes an equal entry first, so a repeated search moves to the top instead of appearing
        // twice, then the list is broadcast to the history view and persisted.
        removeRepeatHistoryRecord(key)
        val record = ModelSearchParams()
        record.history = key
        mHistoryRecord.add(0, record)
        EventBus.getDefault().post(SearchHistoryRefreshEvent(mHistoryRecord))
        UserDataStore.getInstance().setObject(HISTORY_RECORD, mHistoryRecord)
    }

    /**
     * Closes the screen only from the normal search page; from the quick flight list it stops that
     * fragment's flipping, returns to the normal page, makes the box editable and empty, and
     * re-enables searching.
     */
    private fun backPressed() {
        StringUtil.hideKeyboard(this)
        if (isNormalSearch()) {
            finish()
        } else {
            (mCurrentFragment as FlightListFragmentNew).stopFlip()
            switchFragment(FragmentNormalSearch::class.java, null, false)
            setSearchEdit(true)
            setCanSearch()
        }
    }

    /**
     * 所选日期0点的时间(毫秒)
     */
    private fun getTimeInSecond(): Long {
        // Uses the Shanghai calendar so midnight is taken in that zone, e.g. year 2024, month 0
        // and day 15 give 15 January 00:00 there, returned in milliseconds.
        val calendar=DateUtils.getShanghaiCalendar()
        calendar.set(calendarYear, calendarMonth, calendarDay, 0, 0, 0)
        return calendar.timeInMillis
    }

    /**
     * Wraps a local airport match as an "AIRPORT" result so it reaches the same subscriber as
     * network results.
     */
    private fun getAirportObservable(search: String, result: List<BaseAirport>)
            : Observable<ModelSearchResult> {
        return Observable.just(ModelSearchResult().apply {
            history = search
            type = "AIRPORT"
            airportResult = result
        })
    }

    /**
     * Requests the server search for the key on the selected date and maps the response type to a
     * result; searchPinyin allows falling back to a local English or pinyin airport lookup when
     * the server returns no flights.
     */
    private fun getHttpSearch(search: String, searchPinyin: Boolean)
            : Observable<ModelSearchResult> {
        val params = HashMap<String, Any>().also {
            it["uid"] = UserDataStore.getInstance().getUid()
            it["search_key"] = search
        }
        val queryPrams = HashMap<String, Any>().also { it["date"] = mSearchDate }


        val paramsMap = HttpClient.getParamsV1(params, queryPrams)
        // The Retrofit instance is asserted non-null here, so a missing client throws instead of
        // returning an empty stream.
        return ServiceClient.getRetrofit()?.create(FlightSearchApi::class.java)!!
                .searchByKey(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap {
                    // LINE and NORMAL with at least one flight, and any JW, pass through with the
                    // search text as history; an empty LINE or NORMAL falls back to the pinyin
                    // lookup when allowed, and any other type becomes NONE.
                    when (it.type) {
                        "LINE" -> {
                            if (it.list != null && it.list?.flights != null) {
                                val flights = it.list?.flights
                                if (it.list == null || flights == null || flights.size != 0) {
                                    return@switchMap getSearchObservable(ModelSearchResult().apply {
                                        history = search
                                        searchResultBo = it
                                        type = it.type
                                    })
                                }
                            }
                            if (searchPinyin) {
                                //本地查询机场(拼音)
                                val airportList = AirportUtils.searchAirportByEnglishOrPinyin(search, mAirports)
                                Logger.logInfo("searchResultList_PinYin",airportList.size.toString())
                                // A local match counts only when exactly one airport is found;
                                // zero or several matches give NONE, so the user is never sent to
                                // an arbitrary airport.
                                return@switchMap  when(airportList.size){
                                    1->{
                                        getAirportObservable(search, airportList)
                                    }
                                    else ->{
                                        getSearchNoneObservable()
                                    }
                                }
                            }
                            getSearchNoneObservable()
                        }
                        "JW" -> getSearchObservable(ModelSearchResult().apply {
                            history = search
                            searchResultBo = it
                            type = "JW"
                        })
                        "NORMAL" -> {
                            // A NORMAL response without a list or flights is handled like an empty
                            // one.
                            if (it.list == null || it.list?.flights == null) {
                                if (searchPinyin) {
                                    //本地查询机场(拼音)
                                    val airportList = AirportUtils.searchAirportByEnglishOrPinyin(search, mAirports)
                                    Logger.logInfo("searchResultList_PinYin",airportList.size.toString())
                                    return@switchMap  when(airportList.size){
                                        1->{
                                            getAirportObservable(search, airportList)
                                        }
                                        else ->{
                                            getSearchNoneObservable()
                                        }
                                    }
                                }
                                return@switchMap getSearchNoneObservable()
                            }
                            val flights = it.list?.flights
                            when(flights?.size){
                                0 -> {
                                    if (searchPinyin) {
                                        //本地查询机场(拼音)
                                        val airportList = AirportUtils.searchAirportByEnglishOrPinyin(search, mAirports)
                                        Logger.logInfo("searchResultList_PinYin",airportList.size.toString())
                                        when(airportList.size){
                                           1->{
                                                getAirportObservable(search,airportList)
                                            }
                                            else ->{
                                                getSearchNoneObservable()
                                            }
                                        }
                                    }else{
                                        getSearchNoneObservable()
                                    }
                                }
                                else ->{
                                    getSearchObservable(ModelSearchResult().apply {
                                        history = search
                                        searchResultBo = it
                                        type = "NORMAL"
                                    })
                                }
                            }

                        }
                        else -> getSearchNoneObservable()
                    }
                }
    }

    /**
     * Result telling the subscriber to show the no-data toast; it carries no history, so nothing
     * is added to the search history.
     */
    private fun getSearchNoneObservable(): Observable<ModelSearchResult> {
        return Observable.just(ModelSearchResult().apply {
            type = "NONE"
        })
    }

    private fun getSearchObservable(it: ModelSearchResult): Observable<ModelSearchResult> {
        return Observable.just(it)
    }

    /**
     * Requests the sleep-flight list for the selected date, with no search text, and shows it as a
     * sleep search; the text box is then locked.
     */
    private fun goSleepFlight() {
        val params = HashMap<String, Any>().also {
            it["uid"] = UserDataStore.getInstance().getUid()
        }
        val queryPrams = HashMap<String, Any>().also {
            it["date"] = mSearchDate

        }

        val paramsMap = HttpClient.getParamsV1(params, queryPrams)
        ServiceClient.getRetrofit()?.create(FlightSearchApi::class.java)!!
                .sleepInAirport(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoadingObserver<SearchResultBo>() {
                    override fun onFailure(e: Throwable) {
                        // The package-qualified name is needed because the nested ErrorHandler
                        // object of this class would otherwise be chosen.
                        com.zenverio.goms.appfmk.base.ErrorHandler.logAndShowError(this@ActivityFlightSearch, e)
                    }

                    override fun onSuccess(t: SearchResultBo) {
                        handleSearchResult(t)
                    }

                    private fun handleSearchResult(t: SearchResultBo) {
                        // Passing true skips the single-flight shortcut and stores the result
                        // under the SLEEP key.
                        handleSearchFlight(t, true)
                        setSearchEdit(false)
                    }
                })
    }

    /**
     * 处理机场搜索结果
     */
    private fun handleSearchAirport(result: List<BaseAirport>, search: String) {
        // Reads the first element only; callers pass lists that hold exactly one airport.
        val bean = result[0]
        if (null != bean) {
            val code = bean.iata
            val name = bean.airport_name
            // The search text is recorded in history before the airport detail screen opens.
            addHistoryRecord(search)
            startActivity(ActivityWAirdromeDetail.getIntent(this, code, name))
        }
    }

    /**
     * 处理航班搜索结果
     * @param searchResult 搜索结果
     * @param isFromSleep  是否为过夜航班查询
     */
    private fun handleSearchFlight(searchResult: SearchResultBo?, isFromSleep: Boolean = false) {
        //只有一个航班时直接打开航班详情
        val flightList = searchResult?.list?.flights
        // A normal search with one flight group holding a single entry with a non-blank fid opens
        // that flight's details directly and returns; nothing is stored and the page is not
        // switched.
        if (!isFromSleep && null != flightList) {
            when(flightList.size){
                1 -> {
                    flightList[0]?.list?.let {
                        if (it.size == 1 && it[0]?.fid?.isNotBlank() == true) {
                            startActivity(ActivityFlightDetails.getIntent(this, it[0]!!.fid))
                            return
                        }
                    }
                }
            }
        }
        // The store key equals the SEARCH_TYPE argument subscribeUi gives FragmentFlightSearch for
        // the same sleep flag.
        val type = if (isFromSleep) ActivityFlightSearch.SLEEP else "NORMAL"
        UserDataStore.getInstance().setObject(type, searchResult)
        // The search type is always "NORMAL" here; the sleep flag is carried in the model instead.
        mSearchViewModel.flightSearch.value = FlightSearchFragmentModel("NORMAL", -1, isFromSleep)
    }

    /**
     * 处理JW搜索结果
     */
    private fun handleSearchJW(searchResult: SearchResultBo, search: String) {
        // Stored under "JW" for FragmentFlightStandSearch, which subscribeUi shows for this value.
        UserDataStore.getInstance().setObject("JW", searchResult)
        addHistoryRecord(search)
        mSearchViewModel.flightSearch.value = FlightSearchFragmentModel("JW", -1, false)
    }

    @SuppressLint("CheckResult")
    private fun initAirports() {
        // Loads the airport list on an io thread and delivers it on the main thread; the value 1
        // only starts the chain, since AirportLoader ignores it.
        Observable.just(1)
                .map(AirportLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<BaseAirport>> {
                    // An empty or null list triggers one data load; the updateAirports event then
                    // runs this method again to pick up the loaded list.
                    if (it.isNullOrEmpty()){
                        Logger.logInfo(TAG, "linkAirports is null")
                        if(!mIsInitAirportData){
                            mIsInitAirportData=true
                            AirlineDataLoader.load()
                        }

                    }else{
                       // A non-empty result replaces the list; an empty one keeps whatever was
                       // loaded before.
                       mAirports = it
                    }
                })
    }

    /**
     * 初始化为今天的日期
     */
    private fun initCalendar() {
        // Takes today's fields from the default calendar; calendarMonth is 0-based as
        // Calendar.MONTH returns it.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendarYear = calendar.get(Calendar.YEAR)
        calendarMonth = calendar.get(Calendar.MONTH)
        calendarDay = calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun initData() {
        // mSearchDate starts as today, since mFlightDate is initialised to the current time.
        mSearchDate = DateFormatUtils.format("yyyy-MM-dd", mFlightDate)
        mTodayDate = mSearchDate
        initAirports()
    }

    /**
     * 读取保存的搜索历史
     */
    private fun initHistoryRecord() {
        // Reads the list saved by addHistoryRecord; a missing or empty value leaves the history
        // empty.
        val lists = UserDataStore.getInstance().getObject(HISTORY_RECORD, object : TypeToken<List<ModelSearchParams>>() {}) as List<ModelSearchParams>?
        if (!lists.isNullOrEmpty()) {
            mHistoryRecord.addAll(lists)
        }
    }

    private fun initSearchEditText() {
        // On the normal page a tap re-enables searching; on the quick flight list the box is
        // read-only and a tap only hides the keyboard.
        etSearch.setOnClickListener {
            if (isNormalSearch()) {
                setCanSearch()
            } else {
                StringUtil.hideKeyboard(this@ActivityFlightSearch)
            }
        }
        // The search key on the keyboard starts a search of the current text.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                StringUtil.hideKeyboard(this@ActivityFlightSearch)
                searchInfo()
            }
            // Returning false lets the default editor action handling run as well.
            false
        }
    }

    /**
     * Sets up the screen after data and history are loaded; the LiveData observer is registered
     * before the first fragment switch.
     */
    private fun initView() {
        tvCalendar.text = DateFormatUtils.format("MM-dd", System.currentTimeMillis())
        tvCancel.setOnClickListener { backPressed() }
        initCalendar()
        // Request code 100 is the one onActivityResult checks; the month is sent 1-based.
        tvCalendar.setOnClickListener {
            StringUtil.hideKeyboard(this@ActivityFlightSearch)
            startActivityForResult(ActivityCalendar.getIntent(this@ActivityFlightSearch, calendarYear, calendarMonth + 1, calendarDay), 100)
        }
        btnClear.setOnClickListener {
            // The clear button works only while searching is allowed and no quick search is
            // active; it returns to the normal search page.
            if (isCanSearch && !isQuickSearch) {
                btnClear.visibility = View.INVISIBLE
                etSearch.setText("")
                switchFragment(FragmentNormalSearch::class.java, null, false)
            }
        }
        initSearchEditText()
        subscribeUi()
        // The history list is handed to the first normal search page as a parcelable list
        // argument.
        val arg = Bundle().apply {
            putParcelableArrayList(HISTORY_RECORD, mHistoryRecord)
        }
        switchFragment(FragmentNormalSearch::class.java, arg, false)
    }

    private fun isFragmentFirstOpen(cls: Class<out Fragment>): Boolean {
        // True when the fragment manager holds no fragment of this class yet.
        return UiUtils.isFragmentAbsent(supportFragmentManager, cls)
    }

    /**
     * Only the quick flight list counts as a non-normal page; every other fragment, including
     * none, counts as normal.
     */
    private fun isNormalSearch(): Boolean {
        return mCurrentFragment !is FlightListFragmentNew
    }

    /**
     * 去掉重复的记录，已有8条记录时去掉最后一条
     */
    private fun removeRepeatHistoryRecord(key: String) {
        // Iterates over a copy so entries can be removed from mHistoryRecord during the loop; e.g.
        // with 8 entries and a new key, the 8th is dropped and addHistoryRecord brings the list
        // back to 8.
        if (0 != mHistoryRecord.size) {
            val list = mutableListOf<ModelSearchParams>()
            list.addAll(mHistoryRecord)
            list.forEach {
                if (!it.history.isNullOrEmpty() && key.contentEquals(it.history!!)) {
                    mHistoryRecord.remove(it)
                }
            }
            // The cap applies only when no duplicate was removed; a removed duplicate already
            // leaves room for the new entry.
            if (mHistoryRecord.size == 8) {
                mHistoryRecord.removeAt(7)
            }
        }
    }

    /**
     * 接收到搜索事件，则进行搜索
     */
    private fun searchInfo() {
        // Wraps the trimmed text in a single-value stream, which completes right after that value.
        val search = Observable.just(etSearch.text.trim())
        searchInfo(search)
    }

    /**
     * 自动搜索机制
     * - 中文搜索机制
     * - a、包含“到”则进行航班查询；
     * - b、否则进行机场查询，没有匹配的机场则提示没有数据
     * - 代码搜索机制
     * - a、如果符合机场数据，则进行机场查询
     * - b、否则进行航班查询
     * - c、如果没有数据，提示用户没有搜索到任何数据
     * - 其他搜索机制
     * - a、进行航班查询
     * - b、如果搜索没有数据，提示没有数据
     *
     * @param search 搜索数据
     */
    @SuppressLint("CheckResult")
    private fun searchInfo(search: Observable<CharSequence>) {
        // The dialog opens before filtering; when the filter drops the text, LoadingDismisser
        // closes it as the single-value stream completes.
        LoadingDialog.getInstance().show(this@ActivityFlightSearch)

        mSearchDisposables.add(search.observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Empty text hides the clear button and, if searching is allowed, returns to
                    // the search page; it is then dropped by the length check below.
                    if (it.isEmpty()) {
                        btnClear.visibility = View.INVISIBLE
                        if (isCanSearch) {
                            mSearchViewModel.flightSearch.value = FlightSearchFragmentModel("search_page", -1, false)
                        }
                    } else if (isCanSearch) {
                        btnClear.visibility = View.VISIBLE
                    }

                    //少于2个字符、不可搜索或没有机场数据时不予查询
                    val searchText=it.trim()
                    // Text is dropped when shorter than 2 characters, when searching is locked, or
                    // when the airport list is still empty; e.g. "C" is dropped while "CA" passes.
                    if (searchText.length < 2||!isCanSearch|| mAirports.isNullOrEmpty()) {
                        return@filter false
                    }else{
                        //过滤中文
                        val pattern = Regex("^[\\u4E00-\\u9FA5]+\$")
                        val isTextChina=pattern.matches(searchText)
                        if (isTextChina) {
                            return@filter false
                        }else{
                            return@filter true
                        }
                    }
                }
                .observeOn(Schedulers.io())
                .switchMap {
                    val text = it.toString().trim()
                    //过滤中文
                    val pattern = Regex("^[\\u4E00-\\u9FA5]+\$")
                    val isTextChina=pattern.matches(text)

                    // Branch order decides the route: CJK-only, then CJK with spaces or hyphens,
                    // then letters only, then digits only, then anything else; all but exact local
                    // matches go to the server.
                    when {
                        //中文搜索
                        isTextChina -> {
                            when(text.contains("到")){
                                true->{
                                    Logger.logInfo("searchResultList","中文里有到")
                                    //搜索中文(http)
                                    getHttpSearch(text  ,false)
                                }
                                else->{
                                    //<机场名称>本地查询
                                    val airportList = AirportUtils.findAirportByName(text , mAirports)
                                    Logger.logInfo("searchResultList_ChinaName",airportList.size.toString())
                                    when(airportList.size){
                                        1->{
                                            getAirportObservable(text , airportList)
                                        }
                                        else ->{
                                            getSearchNoneObservable()
                                        }
                                    }

                                }
                            }

                        }
                        //包含<空格>和<->，搜索中文(http)
                        (Regex("^[- \\u4E00-\\u9FA5]+\$").matches(text)) -> {
                            Logger.logInfo("searchResultList","中文里有空格、-")
                            getHttpSearch(text  ,false)
                        }
                        //<英文>情况，机场数据库 <三字码>，本地查询
                        (Regex("[a-zA-Z]+").matches(text)) -> {
                            //机场数据库 有<三字码>，本地查询
                            val airportList = AirportUtils.findAirportByCode(text , mAirports)
                            Logger.logInfo("searchResultList_IATA",airportList.size.toString())
                            // A single code match opens that airport; otherwise the server is
                            // asked, with the pinyin fallback allowed.
                            when(airportList.size){
                                1->{
                                    getAirportObservable(text , airportList)
                                }
                                else ->{
                                    //机场数据库 无<三字码>，请求http
                                    getHttpSearch(text  ,true)
                                }
                            }
                        }
                        //<阿拉伯数字>情况，请求http
                        (Regex("[0-9]+").matches(text)) -> {
                            getHttpSearch(text  ,false)
                        }
                        else -> {
                            getHttpSearch(text ,false)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ModelSearchResult> {
                    // The dialog is closed as soon as any result arrives, before the one-second
                    // delay.
                    LoadingDialog.getInstance().dismiss()
                    // A result arriving while the previous timer is still pending is discarded;
                    // e.g. two results within one second mean only the first is acted on.
                    if (null == mResultDisposable || mResultDisposable!!.isDisposed) {
                        mResultDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<Long> { _ ->
                                    when (it.type) {
                                        "AIRPORT" -> handleSearchAirport(it.airportResult, it.history)
                                        "JW" -> handleSearchJW(it.searchResultBo, it.history)
                                        "LINE" -> {
                                            // LINE and NORMAL both record history first, then
                                            // either open flight details or switch to the flight
                                            // list.
                                            addHistoryRecord(it.history)
                                            handleSearchFlight(it.searchResultBo)
                                        }
                                        "NORMAL" -> {
                                            addHistoryRecord(it.history)
                                            handleSearchFlight(it.searchResultBo)
                                        }
                                        "NONE" -> {
                                            // Throttled so repeated empty searches do not stack
                                            // toasts.
                                            ToastUtils.showToastThrottled(getString(R.string.no_data))
                                        }
                                    }
                                    // Disposing the timer's own subscription lets the next result
                                    // start a new one.
                                    mResultDisposable?.dispose()
                                })
                    }
                    // After the first search result, quick-search behaviour is turned off until
                    // the next quick search event.
                    if(isQuickSearch){
                        isQuickSearch=false
                    }
                }, ErrorHandler, LoadingDismisser))
    }

    /**
     * Re-enables text searching, which quickSearch turns off.
     */
    private fun setCanSearch() {
        if (!isCanSearch) {
            isCanSearch = true
        }
    }

    /**
     * 显示搜索文字
     */
    private fun setSearchEdit() {
        // Puts mSearchText into the box and moves the cursor to its end.
        btnClear.visibility = View.VISIBLE
        etSearch.setText(mSearchText)
        etSearch.setSelection(mSearchText.length)
    }

    /**
     * @param canTrigger    是否可输入
     * @param clearSearch   是否重置输入框文字
     */
    private fun setSearchEdit(canTrigger: Boolean, clearSearch: Boolean = true) {
        // canTrigger switches between an editable search box and a read-only label for the current
        // page.
        etSearch.isFocusableInTouchMode = canTrigger
        etSearch.isFocusable = canTrigger
        btnClear.visibility = View.INVISIBLE

        // When editable, input is limited to the characters in search_digits_text.
        if (canTrigger) {
            if (clearSearch) {
                etSearch.setText("")
            }
            etSearch.keyListener = DigitsKeyListener.getInstance(getString(R.string.search_digits_text))
            etSearch.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            if (clearSearch){
                etSearch.setText(mSearchText)
            }
            // TYPE_NULL keeps the soft keyboard from editing the box while it acts as a label.
            etSearch.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Maps each FlightSearchFragmentModel to a fragment; unknown search types are ignored.
     */
    private fun subscribeUi() {
        mSearchViewModel.flightSearch.observe(this, Observer {
            it?.let {
                when (it.searchType) {
                    "NORMAL", "LINE" -> {
                        // The type string is passed as an argument and to initData, and equals the
                        // key the result was stored under.
                        val type = if (it.isSleepFlight) ActivityFlightSearch.SLEEP else "NORMAL"
                        val arg = Bundle().apply {
                            putString(SEARCH_TYPE, type)
                        }
                        switchFragment(FragmentFlightSearch::class.java, arg, false)
                        val fragment = mCurrentFragment
                        // When the fragment was already present, initData reloads it with the new
                        // type.
                        if (!this@ActivityFlightSearch.isFragmentFirstOpen(FragmentFlightSearch::class.java) && fragment is FragmentFlightSearch) {
                            fragment.initData(type)
                        }
                    }
                    "search_page" -> switchFragment(FragmentNormalSearch::class.java, null, false)
                    "JW" -> {
                        // Whether the selected date is today decides how FragmentFlightStandSearch
                        // loads, passed as a boolean under SEARCH_TYPE.
                        val isTodaySearch = mTodayDate.equals(mSearchDate, true)
                        val arg = Bundle().apply {
                            putBoolean(SEARCH_TYPE, isTodaySearch)
                        }
                        switchFragment(FragmentFlightStandSearch::class.java, arg, false)
                        val fragment = mCurrentFragment
                        if (this@ActivityFlightSearch.isFragmentFirstOpen(FragmentFlightStandSearch::class.java).not() && fragment is FragmentFlightStandSearch) {
                            fragment.initData(isTodaySearch)
                        }
                    }
                    "QUICK_SEARCH_0" -> {
                        switchFragment(FragmentFlightRouteQuery::class.java, null, false)
                        // The route query page shows the quick search name as a read-only label.
                        setSearchEdit(false)
                    }
                    "QUICK_SEARCH_1" -> {
                        var arg: Bundle? = null
                        // Checked before switching, so arguments are built only when the list
                        // fragment is created for the first time.
                        val isLoadFirst = this@ActivityFlightSearch.isFragmentFirstOpen(FlightListFragmentNew::class.java)
                        if (isLoadFirst) {
                            arg = Bundle().apply {
                                putInt("quick_type", it.quickSearchType)
                                // The date is passed in seconds, matching
                                // quickSearchChangeRefresh.
                                putLong("date", mFlightDate / 1000)
                            }
                        }
                        switchFragment(FlightListFragmentNew::class.java, arg, false)
                        val quickFragment = mCurrentFragment
                        //已打开过的列表直接按新的类型和日期刷新
                        if (quickFragment is FlightListFragmentNew && !isLoadFirst) {
                            // An existing list is refreshed with the new quick type and date
                            // instead of being recreated.
                            quickFragment.quickSearchChangeRefresh(it.quickSearchType, mFlightDate / 1000)
                            setSearchEdit(false)
                        }else {
                            setSearchEdit(false)
                        }
                    }
                    else -> {

                    }
                }
            }
        })
    }

    /**
     * Fragment Manager switch fragment.
     *
     * @param cls    The fragment's Class.
     * @param args   The fragment's arguments.
     * @param addToBack
     */
    private fun switchFragment(cls: Class<out Fragment>, args: Bundle?,addToBack: Boolean) {
        // UiUtils shows the requested fragment with the given arguments in layout_fragment; the
        // returned fragment becomes mCurrentFragment, which the other methods depend on.
        mCurrentFragment = UiUtils.showFragmentWithArgsAndHide(supportFragmentManager, R.id.layout_fragment, cls, args,addToBack)
        StringUtil.hideKeyboard(this@ActivityFlightSearch)
    }

    /**
     * 把当前选择的日期写入查询参数
     */
    fun getDate(requestParams: ModelFlightQueryParams) {
        // Copies the selected year, month and day into the params; the month stays 0-based.
        requestParams.let {
            it.year = calendarYear
            it.month = calendarMonth
            it.day = calendarDay
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun historyRecordClear(event: SearchHistoryClearEvent) {
        // Only the in-memory history is emptied here; UserDataStore is not written.
        if (0 != mHistoryRecord.size) {
            mHistoryRecord.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun quickSearch(event: SearchQuickEvent) {
        // A quick search locks text searching and marks quick mode before switching, so date
        // changes and the clear button follow quick-search rules.
        val quickSearch = event.searchQuick
        mSearchText = quickSearch.name
        if (isCanSearch) {
            isCanSearch = false
        }
        if (!isQuickSearch) {
            isQuickSearch = true
        }
        // View 0 opens the route query, 1 the flight list for quickSearch.id, 2 the sleep-flight
        // request; any other value only changes the flags above.
        when (quickSearch.view) {
            0 ->
                mSearchViewModel.flightSearch.value = FlightSearchFragmentModel("QUICK_SEARCH_0", -1, false)
            1 ->
                mSearchViewModel.flightSearch.value = FlightSearchFragmentModel("QUICK_SEARCH_1", quickSearch.id, false)
            2 ->
                goSleepFlight()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun searchHistoryClick(event: SearchHistoryClickEvent) {
        // Searching is re-enabled first, otherwise the filter in searchInfo would drop the history
        // text.
        setCanSearch()
        mSearchText = event.history
        setSearchEdit()
        searchInfo()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun updateAirports(event: LinkAirportsUpdateEvent) {
        initAirports()
    }

    /**
     * 出错界面关闭
     */
    private object ErrorHandler : Consumer<Throwable> {
        /**
         * Closes the loading dialog on an error in the text search chain, so it does not stay
         * open.
         */
        override fun accept(t: Throwable) {
            LoadingDialog.getInstance().dismiss()
            t.printStackTrace()
        }
    }

    /**
     * Loading界面关闭
     */
    private object LoadingDismisser : Action {
        /**
         * Runs when the search stream completes, including when the filter dropped its only value.
         */
        override fun run() {
            LoadingDialog.getInstance().dismiss()
        }
    }

    private object AirportLoader : Function<Int, List<BaseAirport>> {
        /**
         * The input value is ignored; the list comes from AirlineDataLoader.
         */
        override fun apply(it: Int): List<BaseAirport> {
            return AirlineDataLoader.getAirports()
        }
    }

    companion object {
        /**
         * UserDataStore key and fragment argument name for the history list.
         */
        private const val HISTORY_RECORD = "flight_search_history"
        /**
         * Store key and fragment argument value for sleep-flight results.
         */
        private const val SLEEP = "search_sleep_flight"
        /**
         * Argument name, carrying a string for FragmentFlightSearch and a boolean for
         * FragmentFlightStandSearch.
         */
        private const val SEARCH_TYPE = "search_type"
    }
}
