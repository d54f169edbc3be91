/*
 * Exception handed to callers for a failed request, carrying a numeric code and, for two codes,
 * extra data taken from the wrapped ServerException.
 */
package com.jaltevio.lcc.net.exception;

import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.Child;

import java.util.List;

public class ApiException extends RuntimeException {

    /**
     * For codes 3002 and 503 the throwable is cast to ServerException to copy its child list or
     * app version, so callers passing those codes must wrap a ServerException.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        if (code==3002){
            childs = ((ServerException)throwable).getChilds();
        }
        if (code==503){
            version = ((ServerException)throwable).getVersion();
        }
    }

    public List<Child> getChilds() {
        return childs;
    }

    public int code;
    public String message;
    public List<Child> childs;
    public AppVersion version;

    public int getCode() {
        return code;
    }

    /**
     * Returns the public message field instead of the message held by the wrapped cause.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public AppVersion getVersion() {
        return version;
    }
}
