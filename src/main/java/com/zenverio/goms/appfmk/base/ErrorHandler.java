/*
 * Turns failures from network calls into localized messages and shows them as throttled toasts,
 * posting a ReLoginEvent on the EventBus when a server code of 105 is seen. There are two
 * classifiers. getErrorMessage also recognizes NetException and JsonParseException, while
 * getErrorText recognizes ApiException and routes it through getServerErrorMessage. showErrorIfAny
 * and showToast move the toast onto the Android main thread, and the remaining public methods are
 * aliases that delegate to the ones above.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.zenverio.android.http.modules.NetException;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.R;
import com.zenverio.goms.appfmk.model.event.ReLoginEvent;
import com.zenverio.goms.appfmk.util.NetworkUtil;
import com.zenverio.goms.appfmk.util.ToastUtils;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;

public class ErrorHandler {

    /**
     * Returns the server's own message unless the code is 105. In that case it posts a
     * ReLoginEvent and replaces the message with fixed local text, so every call with code 105
     * posts another event. For other codes the result may be null.
     */
    private static String getServerErrorMessage(Context context, ApiException apiException) {

        String message = apiException.getMessage();
        int code = apiException.getCode();

        // 105: 账号在其他设备登录，需要重新登录
        if (code == 105) {

            EventBus.getDefault().post(new ReLoginEvent());

            message = context.getResources().getString(R.string.fmk_error_other_device_login);

        }

        return message;
    }


    /**
     *  根据throwable,生成错误提示信息
     *
     */
    public static String getErrorMessage(Context context, Throwable throwable) {
        String errorMessage;

        // Exception type alone picks the resource string, and the first matching branch wins.
        if (throwable instanceof ConnectTimeoutException || throwable instanceof SocketTimeoutException) {

            errorMessage = context.getResources().getString( R.string.fmk_error_request_timeout);

        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException || throwable instanceof HttpException) {

            // Example: for an HttpException while the device reports a connection, the server-side
            // text is chosen, and with no connection the bad-network text is chosen.
            boolean isNetworkAvailable =  NetworkUtil.isNetworkAvailable(context);
            errorMessage = context.getResources().getString( isNetworkAvailable ? R.string.fmk_try_again_with_server_disenable : R.string.fmk_error_bad_network);

        } else if (throwable instanceof NetException) {

            // The NetException's own message is returned unchanged and may be null or empty.
            errorMessage = ((NetException)throwable).getMessage();

        } else if (throwable instanceof JsonParseException) {

            errorMessage = context.getString(R.string.fmk_error_parse_data);

        } else {

            // Any other type is reported by its simple class name, formatted into the
            // unknown-exception string.
            errorMessage = context.getResources().getString( R.string.fmk_error_unknow_exception, throwable.getClass().getSimpleName());
        }

        return errorMessage;
    }


    /**
     * The code argument is ignored, so only a non-empty message produces a toast.
     */
    public static void showMessage(int code, String message) {
        showToast(message);
    }


    // 切换到主线程后显示提示
    public static void showToast(String message) {
        if (TextUtils.isEmpty(message))
            return;

        // just() emits one item and then completes on the main thread, so the toast is raised in
        // onComplete and the value passed to onNext is not needed.
        Observable.just(message).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String text) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                        ToastUtils.showToastThrottled(message);
                    }
                });
    }

    /**
     * Only reacts to a NetException with code 105 and produces no message.
     */
    public static void handleReLogin(Throwable throwable) {
        if (!(throwable instanceof NetException)) return;
        int code = ((NetException) throwable).getCode();

        if (code == 105) {
            EventBus.getDefault().post(new ReLoginEvent());
        }

    }


    /**
     * Any other throwable, including null, yields the fixed value -9527.
     */
    public static int getErrorCode(Throwable throwable) {
        if (throwable instanceof NetException) {
            return ((NetException) throwable).getCode();
        }

        return  -9527;
    }

    /**
     * Unlike showToast, this calls the toast on the caller's thread, and throwable must not be
     * null.
     */
    public  static  void logAndShowError(Context context,Throwable throwable){
        Logger.logError("exception",throwable.getMessage());

        String msg = getErrorMessage(context,throwable);
        ToastUtils.showToastThrottled(msg);
    }

    public static String getRawMessage(Throwable throwable) {
        String errorMessage = throwable.getMessage();

        return errorMessage;
    }

    /**
     * Same as getErrorCode.
     */
    public static int getResponseCode(Throwable throwable) {
        return getErrorCode(throwable);
    }

    /**
     * Same as getRawMessage: for a NetException the server's msg.
     */
    public static String getResponseMsg(Throwable throwable) {
        return getRawMessage(throwable);
    }

    /**
     * Same as getRawMessage.
     */
    public static String getMessage2(Throwable throwable) {
        return getRawMessage(throwable);
    }

    /**
     * Same as logAndShowError.
     */
    public static void showError(Context context, Throwable throwable) {
        logAndShowError(context, throwable);
    }

    /**
     * Does nothing for a null context or throwable, or when the resolved text is empty.
     */
    public static void showErrorIfAny(Context context,Throwable throwable) {

        if (context == null || throwable == null)
            return;

        String errorText = getErrorText(context,throwable);


        if (!TextUtils.isEmpty(errorText)) {
            showToast(errorText);
        }
    }

    /**
     * Does not test for NetException or JsonParseException, so unless they are ApiException
     * instances they get the unknown-exception text. Only an ApiException carries the server's
     * message through.
     */
    public static String getErrorText(Context context,Throwable throwable) {
        if (throwable instanceof ConnectTimeoutException
                || throwable instanceof SocketTimeoutException) {
            return context.getResources().getString(R.string.fmk_error_request_timeout);
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof HttpException) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
            return  context.getResources().getString( isNetworkAvailable ? R.string.fmk_try_again_with_server_disenable : R.string.fmk_error_bad_network);
        } else if (throwable instanceof ApiException) {

            // Has the side effect of posting a ReLoginEvent when the code is 105.
            return getServerErrorMessage(context, (ApiException) throwable);

        } else {
            return context.getResources().getString(R.string.fmk_error_unknow_exception, throwable.getClass().getSimpleName());
        }

    }
}
