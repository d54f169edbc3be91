/*
 * Server-side failure with a code and message, plus an optional child list or app version
 * depending on which constructor was used.
 */
package com.jaltevio.lcc.net.exception;

import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.Child;

import java.util.List;

public class ServerException extends RuntimeException {
    public List<Child> childs;
    public int code;
    public String message;
    public AppVersion version;

    /**
     * The message goes both to super and to the field, so getMessage and the Throwable message
     * agree.
     */
    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ServerException(int code, String message, List<Child> childs) {
        super(message);
        this.code = code;
        this.message = message;
        this.childs = childs;
    }

    /**
     * Used when the failure carries an app version, which ApiException copies for code 503.
     */
    public ServerException(int code, String message, AppVersion version) {
        super(message);
        this.code = code;
        this.message = message;
        this.version = version;
    }

    public List<Child> getChilds() {
        return childs;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public AppVersion getVersion() {
        return version;
    }

    public void setVersion(AppVersion version) {
        this.version = version;
    }
}
