/*
 * Declares the Retrofit calls behind flight features: airline lists, followed flights and
 * schedules, search, detail, list and tab order, handling processes with custom nodes and images,
 * cargo data, logs, seats, parking, airport notice settings, delay bills, electronic handling
 * bills and display screens. Each call takes a string-keyed map that Retrofit sends as URL query
 * parameters, POSTs included, so those POSTs carry no request body. Each Observable sends its
 * request when it is subscribed. The caller picks the response model by choosing which method to
 * call.
 */
package com.zenverio.goms.kmg.model.api;

import io.reactivex.Observable;

import com.zenverio.goms.kmg.model.FlightSearchModel;
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel;
import com.zenverio.goms.kmg.model.json.AddNodeResponseModel;
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.kmg.model.json.FlightGetPushModel;
import com.zenverio.goms.kmg.model.json.FlightListModel;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortResponseModel;
import com.zenverio.goms.kmg.model.json.FlightProcessModel;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.ModelCargoInfo;
import com.zenverio.goms.kmg.model.json.ModelDAParking;
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse;
import com.zenverio.goms.kmg.model.json.ModelEntryATOBTTime;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.model.json.ModelFlightLog;
import com.zenverio.goms.kmg.model.json.ModelFlightSeat;
import com.zenverio.goms.kmg.model.json.ModelHttpResponseMsg;
import com.zenverio.goms.kmg.model.json.SimpleResponseModel;
import com.zenverio.goms.kmg.model.json.UploadNodeImageResponseModel;
import com.zenverio.goms.kmg.module.flight.data.FlightListBo;
import com.zenverio.goms.kmg.module.flight.data.FlightListSetBo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Paths come in two styles. Those starting with '/' resolve from the host root of the base URL.
 * Those without it, such as v5/flight/flight_list/get_list or fids/screen/airport, are appended to
 * the base URL's path. The two styles reach the same server path only when the base URL has no
 * path segment of its own.
 */
public interface IFlightApi {

    /***
     * 航司信息
     * @param param
     * @return
     */
    @GET("/v4/flight/flight_airlines/get_airlines_list")
    Observable<List<ModelAirline>> getAirlineList(@QueryMap Map<String, Object> param);

    /***
     * 关注航班列表
     * @return
     */
    @GET("/v5/flight/attention/index")
    Observable<FlightListModel> getFlightAttentionList(@QueryMap Map<String, Object> params);

    /***
     * 添加关注航班
     * @return
     */
    @POST("/v4/flight/flight_list/add_attention_flight")
    Observable<SimpleResponseModel> attentionFlight(@QueryMap Map<String, Object> params);

    /**
     * 添加关注航班
     *
     * @return
     */
    @POST("/v4/flight/flight_attention_fnum/add_attention_fnum")
    Observable<SimpleResponseModel> attentionFlightSchedule(@QueryMap Map<String, Object> params);

    /***
     * 取消关注航班
     * @return
     */
    @POST("/v4/flight/flight_list/cancel_attention_flight")
    Observable<SimpleResponseModel> cancelAttentionFlight(@QueryMap Map<String, Object> params);

    /**
     * Reverses attentionFlightSchedule, since both use the flight_attention_fnum resource;
     * cancelAttentionFlight in the same way reverses attentionFlight on flight_list.
     */
    @POST("/v4/flight/flight_attention_fnum/cancel_attention_fnum")
    Observable<SimpleResponseModel> cancelAttentionSchedule(@QueryMap Map<String, Object> params);


    /***
     * 航班搜索列表
     * @return
     */
    @GET("/v5/flight/search/index")
    Observable<List<FlightSearchModel>> searchFlight(@QueryMap Map<String, Object> params);

    /***
     * 航班详情
     * @return
     */
    @GET("/v6/flight/flight_detail")
    Observable<ModelFlightDetails> getFlightDetail(@QueryMap Map<String, Object> params);


    /***
     * 航班详情
     * @return
     */
    @GET("/v5/flight/flight_detail")
    Observable<ModelFlightDetails> getFlightDetailV5(@QueryMap Map<String, Object> params);

    /***
     * 航班列表
     * @return
     */
    @GET("v5/flight/flight_list/get_list")
    Observable<FlightListModel> getFlightList(@QueryMap Map<String, Object> params);

    /***
     * 航班时刻排序
     * @return
     */
    @GET("v5/flight/flight_list/get_tab_list")
    Observable<ArrayList<FlightListTimeSortResponseModel>> getFlightListTimeSort(@QueryMap Map<String, Object> params);

    /***
     * 航班处置
     * @return
     */
    @GET("/v5/flight/process/index")
    Observable<FlightProcessModel> getFlightProcess(@QueryMap Map<String, Object> params);

    /**
     * A POST that records a flight node time and returns the entry model; the map travels in the
     * query string, so every value put into it appears in the request URL.
     */
    @POST("/v4/flight/entry_flight_node_time/execute")
    Observable<ModelEntryATOBTTime> getFlightAtobt(@QueryMap Map<String, Object> params);

    /***
     * 添加自定义联检节点
     * @param params
     * @return
     */
    @POST("/v5/flight/process/node_entry")
    Observable<AddNodeResponseModel> addProcessNode(@QueryMap Map<String, Object> params);

    /***
     * 删除自定义联检节点
     * @param params
     * @return
     */
    @POST("/v5/flight/process/node_delete")
    Observable<ModelDeleteNodeResponse> deleteProcessNode(@QueryMap Map<String, Object> params);

    /***
     * 节点插入图片
     * @param params
     * @return
     */
    @POST("/v5/flight/process/add_node_pic")
    Observable<UploadNodeImageResponseModel> sendImageUrl(@QueryMap Map<String, Object> params);


    /***
     * 添加货运航班节点
     * @param params
     * @return
     */
    @POST("/v4/flight/cargo_flight_process/node_entry")
    Observable<AddNodeResponseModel> addGoodsNode(@QueryMap Map<String, Object> params);

    /***
     * 删除货运处置的签名
     * @param params
     * @return
     */
    @POST("/v4/flight/cargo_flight_process/signature_delete")
    Observable<Object> deleteSignature(@QueryMap Map<String, Object> params);

    /***
     * 航班日志
     * @param params
     * @return
     */
    @GET("/flight/flight_detail/log_list")
    Observable<List<ModelFlightLog>> getFlightLog(@QueryMap Map<String, Object> params);


    /***
     * 货运航班信息录入
     * @param params
     * @return
     */
    @GET("/v5/flight/flight_detail/entry_cargo_info")
    Observable<ModelHttpResponseMsg> entrytFlightCargoInfo(@QueryMap Map<String, Object> params);

    /**
     * 货运航班信息查询
     *
     * @param params
     * @return
     */
    @GET("/v5/flight/flight_detail/get_cargo_info")
    Observable<ModelCargoInfo> getFlightCargoInfo(@QueryMap Map<String, Object> params);

    /**
     * Fetches seat data with a POST rather than a GET; the parameters still go as query
     * parameters, and the reply is parsed as a single seat model.
     */
    @POST("/v5/flight/seat/index")
    Observable<ModelFlightSeat> getFlightSeat(@QueryMap Map<String, Object> params);

    /***
     * 停机位信息
     * @param params
     * @return
     */
    @GET("/v4/data_analysis/data_index/get_parking_info")
    Observable<ModelDAParking> getParkingInfo(@QueryMap Map<String, Object> params);


    /**
     * Reads the airport notice settings that setAirportNoticeSetting below writes; both use
     * relative v6 paths, so they resolve under the base URL's path.
     */
    @GET("v6/setting/notification/get_airport_notice_setting")
    Observable<FlightGetPushModel> getAirportNoticeSetting(@QueryMap Map<String, Object> param);

    /**
     * Writes the settings that the call above reads; the reply is typed Object, so no result model
     * is produced.
     */
    @POST("v6/setting/notification/set_airport_notice_setting")
    Observable<Object> setAirportNoticeSetting(@QueryMap Map<String, Object> param);

    /**
     * Saves the tab order that getFlightListTimeSort reads from get_tab_list; unlike that GET,
     * this path starts with '/', so it resolves from the host root.
     */
    @POST("/v5/flight/flight_list/set_tab_list")
    Observable<Object> setFlightListTabSort(@QueryMap Map<String, Object> param);

    /**
     * 延误单录入
     *
     * @param param
     * @return
     */
    @POST("v5/ebs/delay_bill/entry")
    Observable<Object> enterFlightDelayBill(@QueryMap Map<String, Object> param);

    /**
     * 延误单查询
     *
     * @param param
     * @return
     */
    @GET("/v5/ebs/delay_bill/get_detail")
    Observable<FlightDelayBillModel> getFlightDelayBillDetail(@QueryMap Map<String, Object> param);

    /**
     * Posts item updates to the ebs/bill resource that getElectronicProcess reads from; the reply
     * is untyped.
     */
    @POST("v5/ebs/bill/update_bill_data")
    Observable<Object> updateElectronicProcess(@QueryMap Map<String, Object> param);

    /**
     * 获取处置单 处置列表
     *
     * @param param
     * @return
     */
    @GET("v5/ebs/bill/get_bill_item_list")
    Observable<ElectronicProcessModel> getElectronicProcess(@QueryMap Map<String, Object> param);

    /**
     * 撤销延误单
     *
     * @param param
     * @return
     */
    @POST("v5/ebs/delay_bill/delete")
    Observable<Object> deleteFlightDelayBill(@QueryMap Map<String, Object> param);


    /**
     * 获取航班显示列表
     *
     * @param params
     * @return
     */
    @GET("fids/screen/airport")
    Observable<FlightListBo> getFlightDisplayList(@QueryMap Map<String, Object> params);


    /**
     * 获取航班信息系统管理
     *
     * @param params
     * @return
     */
    @GET("fids/screen/setting")
    Observable<FlightListSetBo> getFlightSetList(@QueryMap Map<String, Object> params);

}
