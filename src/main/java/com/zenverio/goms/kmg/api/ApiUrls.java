/*
 * Builds the full URL of every backend endpoint by joining the logged-in user's api_domain with a
 * fixed path. baseUrl reads the user from SessionCache on every call and trims trailing slashes,
 * and url prepends that result to a path that always starts with '/'. Nothing is cached, so after
 * a login or logout the next call already uses the new domain. Before login the domain part is
 * empty and only the path is returned.
 */
package com.zenverio.goms.kmg.api;

import android.text.TextUtils;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.SessionCache;

/**
 * 接口地址：登录用户的 api_domain 加上接口路径。
 * <p>
 * Every URL is called through {@link com.zenverio.goms.kmg.http.HttpClient} as a form POST. A path
 * is "/" + area + "/" + the words of the method name in lower case, joined by '/', less a leading
 * "get" and a trailing "Url" (getFlightByAircraft -> /monitor/flight/by/aircraft). The backend
 * stand-in serves the same list (stubs/server/src/main/resources/api_urls.txt).
 */
public final class ApiUrls {

    /**
     * Only static methods are meant to be used, so no instance is created.
     */
    private ApiUrls() {
    }

    /**
     * The logged-in user's api_domain without a trailing '/', or "" before login.
     */
    public static String baseUrl() {
        // The user is read again on each call, so each request sees the current login.
        AcdmLoginModel user = SessionCache.instance.loadUser();
        // A missing user and a user without a domain both lead to the empty return below.
        String domain = user == null ? null : user.getApi_domain();
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        // Removes every trailing slash, not just one. Example: "host/api//" becomes "host/api", so
        // joining it with "/user/check/tel" gives "host/api/user/check/tel" with one slash at the
        // seam.
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain;
    }

    /**
     * Before login this is the bare path, which HttpClient sends to ServiceClient's base URL.
     */
    private static String url(String path) {
        // The result is a new string on each call; "" + path keeps the bare path before login.
        return baseUrl() + path;
    }

    // ---------------------------------------------------------------- 用户：注册、资料、协议

    public static String checkTel() {
        // Example of the path rule: area "user" plus the method words check and tel.
        return url("/user/check/tel");
    }

    public static String sendVerifyCode() {
        return url("/user/send/verify/code");
    }

    public static String verifyRegister() {
        return url("/user/verify/register");
    }

    public static String updateInfo() {
        return url("/user/update/info");
    }

    /** 部门列表（选择下发部门） */
    public static String getDepartmentList() {
        // The leading "get" is dropped: getDepartmentList becomes "/user/department/list".
        return url("/user/department/list");
    }

    public static String getConsensusHtml() {
        return url("/user/consensus/html");
    }

    // ---------------------------------------------------------------- 钱包：提现、绑定账户

    public static String getWalletOverview() {
        // "wallet" appears twice because the area is wallet and the method name also begins with
        // the word wallet.
        return url("/wallet/wallet/overview");
    }

    public static String getWalletIncomeDetails() {
        return url("/wallet/wallet/income/details");
    }

    public static String getWithdrawalRecord() {
        return url("/wallet/withdrawal/record");
    }

    public static String applyWithdrawal() {
        return url("/wallet/apply/withdrawal");
    }

    /**
     * Both the leading "get" and the trailing "Url" are dropped, giving "/wallet/bind/account".
     */
    public static String getBindAccountUrl() {
        return url("/wallet/bind/account");
    }

    public static String getVerificationCodeUrl() {
        return url("/wallet/verification/code");
    }

    public static String removeBinding() {
        return url("/wallet/remove/binding");
    }

    // ---------------------------------------------------------------- 签到

    public static String completeSignIn() {
        // Only a leading "get" is dropped, so "complete" stays in the path; "sign" repeats because
        // it is both the area and a word of the method name.
        return url("/sign/complete/sign/in");
    }

    public static String getSignInCount() {
        return url("/sign/sign/in/count");
    }

    public static String getSignInRecord() {
        return url("/sign/sign/in/record");
    }

    // ---------------------------------------------------------------- 排行

    public static String getSignRank() {
        // The area is rank and the method words are sign and rank, hence "rank" twice.
        return url("/rank/sign/rank");
    }

    public static String getInputRank() {
        return url("/rank/input/rank");
    }

    public static String getSystemAirportRank() {
        return url("/rank/system/airport/rank");
    }

    // ---------------------------------------------------------------- 随拍

    public static String getContentHome() {
        return url("/suipai/content/home");
    }

    /**
     * Suipai content endpoints share the "/suipai/content/" prefix; only the last word differs.
     */
    public static String getContentCenter() {
        return url("/suipai/content/center");
    }

    public static String getContentNotice() {
        return url("/suipai/content/notice");
    }

    public static String getNotReadDynamicNum() {
        return url("/suipai/not/read/dynamic/num");
    }

    public static String getTextDetailById() {
        return url("/suipai/text/detail/by/id");
    }

    /**
     * Posting text and posting an image are separate endpoints under the same area.
     */
    public static String postContentText() {
        return url("/suipai/post/content/text");
    }

    public static String postContentImage() {
        return url("/suipai/post/content/image");
    }

    public static String completeContent() {
        return url("/suipai/complete/content");
    }

    /** 评论随拍或回复评论 */
    public static String postSuiPaiComment() {
        return url("/suipai/post/comment");
    }

    // ---------------------------------------------------------------- 消息：任务反馈、公告、航班群

    public static String getInfoFeedbackList() {
        return url("/message/info/feedback/list");
    }

    public static String getInfoFeedbackDetails() {
        return url("/message/info/feedback/details");
    }

    public static String getUnconfirmedInfoFeedbackList() {
        return url("/message/unconfirmed/info/feedback/list");
    }

    public static String getInfoPhrasesList() {
        return url("/message/info/phrases/list");
    }

    /**
     * Verbs other than "get" (commit, read, confirm) stay as the first word after the area.
     */
    public static String commitInfoFeedback() {
        return url("/message/commit/info/feedback");
    }

    public static String readInfoFeedback() {
        return url("/message/read/info/feedback");
    }

    public static String confirmInfoFeedback() {
        return url("/message/confirm/info/feedback");
    }

    public static String getAnnouncementList() {
        return url("/message/announcement/list");
    }

    public static String getFlightGroupList() {
        return url("/message/flight/group/list");
    }

    /**
     * This name has no leading "get"; only the trailing "Url" is removed, giving
     * "/message/group/message/list".
     */
    public static String groupMessageListUrl() {
        return url("/message/group/message/list");
    }

    public static String groupMessageSendUrl() {
        return url("/message/group/message/send");
    }

    // ---------------------------------------------------------------- 航班

    public static String getFlightDynamicList() {
        // "flight" repeats because it is both the area and the first word of the method name.
        return url("/flight/flight/dynamic/list");
    }

    public static String getRelationalTask() {
        return url("/flight/relational/task");
    }

    /**
     * "output" is kept, since only "get" is stripped from the front.
     */
    public static String outputAssociatedFlightDetail() {
        return url("/flight/output/associated/flight/detail");
    }

    public static String executeFlightAppendage() {
        return url("/flight/execute/flight/appendage");
    }

    /** 航班筛选的机位类别（含机位）、登机口与航站楼 */
    public static String getParkingAndBoardingGate() {
        // Each word of the method name becomes its own path segment, "and" included.
        return url("/flight/parking/and/boarding/gate");
    }

    /** 航班筛选的保障进程（key 为名称，process_status 为进程状态） */
    public static String getProcessGuardList() {
        return url("/flight/process/guard/list");
    }

    // ---------------------------------------------------------------- 气象

    public static String getAirportsList() {
        // Weather endpoints all sit under the area "weather".
        return url("/weather/airports/list");
    }

    public static String getAttentionAirportList() {
        return url("/weather/attention/airport/list");
    }

    public static String addAttentionAirport() {
        return url("/weather/add/attention/airport");
    }

    public static String getAirportWeatherInfo() {
        return url("/weather/airport/weather/info");
    }

    public static String getAirportTemperatureInfo() {
        return url("/weather/airport/temperature/info");
    }

    public static String getAirportSpecialCase() {
        return url("/weather/airport/special/case");
    }

    public static String getDataUpdateTime() {
        return url("/weather/data/update/time");
    }

    public static String getCountryWeather() {
        return url("/weather/country/weather");
    }

    public static String getWeatherHourData() {
        return url("/weather/weather/hour/data");
    }

    /**
     * Trailing "Url" removed and "weather" doubled, giving "/weather/weather/disaster".
     */
    public static String getWeatherDisasterUrl() {
        return url("/weather/weather/disaster");
    }

    public static String getWobList() {
        return url("/weather/wob/list");
    }

    /**
     * A different endpoint from getRadarImage below, though both concern radar.
     */
    public static String getWeatherRadar() {
        return url("/weather/weather/radar");
    }

    public static String getRadarImage() {
        return url("/weather/radar/image");
    }

    // ---------------------------------------------------------------- 数据分析

    public static String getDataLive() {
        // Analysis endpoints all sit under the area "analysis".
        return url("/analysis/data/live");
    }

    public static String getParkingUseWarning() {
        return url("/analysis/parking/use/warning");
    }

    public static String getParkingInfo() {
        return url("/analysis/parking/info");
    }

    public static String getDepartingFlightStatus() {
        return url("/analysis/departing/flight/status");
    }

    public static String getProcessNodeList() {
        return url("/analysis/process/node/list");
    }

    public static String outputInoutActualCondition() {
        return url("/analysis/output/inout/actual/condition");
    }

    public static String outputAbnormalFlightStatistic() {
        return url("/analysis/output/abnormal/flight/statistic");
    }

    public static String getAirportOnTime() {
        return url("/analysis/airport/on/time");
    }

    public static String getAirlineOnTime() {
        return url("/analysis/airline/on/time");
    }

    /**
     * Here "get" and "Url" are both stripped, leaving "/analysis/data/analysis/on/time".
     */
    public static String getDataAnalysisOnTimeUrl() {
        return url("/analysis/data/analysis/on/time");
    }

    public static String getAirlineCompanyOnTimeUrl() {
        return url("/analysis/airline/company/on/time");
    }

    /**
     * "Country" comes last in the path because it comes last in the method name.
     */
    public static String getFlightOnTimeCountryUrl() {
        return url("/analysis/flight/on/time/country");
    }

    public static String getAirportOnBridgeRate() {
        return url("/analysis/airport/on/bridge/rate");
    }

    public static String getAirlineOnBridgeRate() {
        return url("/analysis/airline/on/bridge/rate");
    }

    // ---------------------------------------------------------------- 区域监控

    public static String pullAirportApronDynamic() {
        // "pull" stays because it is not "get".
        return url("/monitor/pull/airport/apron/dynamic");
    }

    public static String getFlightByAircraft() {
        return url("/monitor/flight/by/aircraft");
    }

    /** ADS-B 航迹点：aircraft_num、start_time、end_time（秒），data 为点的列表 */
    public static String getPlaneTrack() {
        return url("/monitor/plane/track");
    }

    /** 场面车辆列表（设备号、车牌、类型） */
    public static String getCarInfo() {
        return url("/monitor/car/info");
    }

    /** 停机位轮廓 */
    public static String getParkingPlace() {
        return url("/monitor/parking/place");
    }

    /**
     * Same area as the monitor endpoints above.
     */
    public static String getProcessTime() {
        return url("/monitor/process/time");
    }

    /**
     * "Url" dropped, giving "/monitor/type/list".
     */
    public static String getTypeListUrl() {
        return url("/monitor/type/list");
    }
}
