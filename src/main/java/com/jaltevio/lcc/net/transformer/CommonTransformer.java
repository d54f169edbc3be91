/*
 * Used through compose on a Retrofit Observable. map checks the ApiResponse code, and
 * onErrorResumeNext turns any Throwable, from the request or from map, into an ApiException via
 * toApiException. The failure code is the server's own code, 401, or an ErrorType constant, and
 * the message is text for the user.
 */
package com.jaltevio.lcc.net.transformer;

import com.google.gson.JsonParseException;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.exception.ErrorType;
import com.jaltevio.lcc.net.exception.ServerException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Runs the request on the io thread and delivers on the main thread. A response whose code is not
 * 0 becomes an error; every error reaches the observer as an ApiException. The item itself is
 * passed on unchanged (T only names what the caller expects).
 */
public class CommonTransformer<T> implements ObservableTransformer<Object, T> {

    /**
     * T is erased, so the cast at the end of map never fails here; a mismatch would only surface
     * where the observer uses the item.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ObservableSource<T> apply(Observable<Object> upstream) {
        // subscribeOn applies to the whole chain, so the request runs on an io thread; observeOn
        // moves only delivery to the main thread.
        return upstream
                .map(response -> {
                    if (response instanceof ApiResponse) {
                        ApiResponse r = (ApiResponse) response;
                        // 3002 and 503 are tested before the general non-zero case so that their
                        // extra payload, childs or version, travels inside the exception.
                        if (r.getCode() == 3002) {
                            throw new ServerException(r.getCode(), r.getMessage(), r.getChilds());
                        } else if (r.getCode() == 503) {
                            throw new ServerException(r.getCode(), r.getMessage(), r.getVersion());
                        } else if (r.getCode() != ErrorType.SUCCESS) {
                            throw new ServerException(r.getCode(), r.getMessage());
                        }
                    }
                    return (T) response;
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Throwable throwable) {
                        return Observable.error(toApiException(throwable));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Branch order matters: ServerException comes first so it keeps the server's code, and the 401
     * test comes before the general HttpException branch. Any other Throwable becomes
     * ErrorType.UNKNOWN.
     */
    private static ApiException toApiException(Throwable e) {
        ApiException ex;
        if (e instanceof ServerException) {
            ex = new ApiException(e, ((ServerException) e).getCode());
            // The server's own message is passed on to the user unchanged.
            ex.message = e.getMessage();
        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            // HTTP 401 keeps its status as the code, so callers can tell it apart from other HTTP
            // errors, which all share ErrorType.HTTP_ERROR.
            ex = new ApiException(e, 401);
            ex.message = "登录已失效，请重新登录";
        } else if (e instanceof HttpException) {
            ex = new ApiException(e, ErrorType.HTTP_ERROR);
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException) {
            ex = new ApiException(e, ErrorType.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ErrorType.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ErrorType.UNKNOWNHOST_ERROR);
            ex.message = "网络不可用";
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ErrorType.NETWORD_ERROR);
            ex.message = "网络连接失败";
        } else if (e instanceof SSLException) {
            ex = new ApiException(e, ErrorType.SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ApiException(e, ErrorType.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }
}
