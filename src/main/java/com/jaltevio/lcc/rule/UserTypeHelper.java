/*
 * Keeps one process-wide copy of the user's identity, read from SpDataManager when the class
 * loads. requestUserType fetches it from the server and updateUserType sends a new one. On server
 * success, each stores the value in the field and in SpDataManager, then calls every watcher that
 * is still alive.
 */
package com.jaltevio.lcc.rule;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.net.BaseObserver;
import com.jaltevio.lcc.net.OnBaseCallback;
import com.jaltevio.lcc.net.RetrofitManager;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.net.transformer.CommonTransformer;
import com.jaltevio.lcc.util.GsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户身份
 */
public class UserTypeHelper {

    /**
     * Each constant carries its code string, and parse scans them in order: parse("1") gives
     * FAMILY, while any code that matches none, null included, gives null rather than UNKNOWN.
     */
    public enum UserTypeEnum {
        TEACHER("0"),

        FAMILY("1"),

        UNKNOWN("2");

        private final String value;

        UserTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static UserTypeEnum parse(String value) {
            for (UserTypeEnum e : values()) {
                if (e.value.equals(value)) {
                    return e;
                }
            }
            return null;
        }
    }

    public interface UserTypeWatcher {
        void onChange(UserTypeEnum type);
    }

    private static final UserTypeHelper instance = new UserTypeHelper();

    /**
     * WeakReference keeps the default equals, so adding one watcher twice makes it be called
     * twice; entries whose watcher was collected stay in the set and are skipped.
     */
    private final Set<WeakReference<UserTypeWatcher>> watchers = new HashSet<>();

    private UserTypeEnum userType;

    private UserTypeHelper() {
        userType = SpDataManager.getUserType();
    }

    public static UserTypeHelper getInstance() {
        return instance;
    }

    /**
     * A null value, from an empty store or an unmatched server code, is replaced by FAMILY and
     * kept in the field, so callers never get null here.
     */
    public UserTypeEnum getUserType() {
        if (null == userType) {
            userType = UserTypeEnum.FAMILY;
        }
        return userType;
    }

    /**
     * Calls the watcher at once with the current value, before adding it.
     */
    public void watchUserType(UserTypeWatcher watcher) {
        watcher.onChange(getUserType());
        watchers.add(new WeakReference<>(watcher));
    }

    public void requestUserType() {

        RetrofitManager
                .getApiService()
                .getUserType(new JSONObject())
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String resp) {
                        UserType ut = GsonUtils.parserJsonToObject(resp, UserType.class);
                        // A null parse result leaves state untouched. An unmatched type code makes
                        // getType return null; that null is stored, persisted and passed to
                        // watchers, while getUserType later reports FAMILY.
                        if (null != ut) {
                            userType = ut.getType();
                            SpDataManager.setUserType(userType);
                            notifyChange(ut.getType());
                        }
                    }

                    @Override
                    public void error(ApiException exception) {

                    }

                }));

    }

    /**
     * State changes only after the server reports success, and errors leave it untouched. A null
     * argument fails at getValue before any request is made.
     */
    public void updateUserType(final UserTypeEnum userType) {
        JSONObject data = new JSONObject();
        data.put("type", userType.getValue());

        RetrofitManager
                .getApiService()
                .updateUserType(data)
                .compose(new CommonTransformer<>())
                .subscribe(new BaseObserver(new OnBaseCallback() {

                    @Override
                    public void success(String resp) {
                        // The qualifier is needed because the final parameter shadows the field.
                        UserTypeHelper.this.userType = userType;
                        SpDataManager.setUserType(UserTypeHelper.this.userType);
                        notifyChange(userType);
                    }

                    @Override
                    public void error(ApiException exception) {

                    }

                }));

    }

    private void notifyChange(UserTypeEnum type) {
        for (WeakReference<UserTypeWatcher> watcherWeakReference : watchers) {
            UserTypeWatcher watcher = watcherWeakReference.get();
            if (null != watcher) {
                watcher.onChange(type);
            }
        }
    }

}
