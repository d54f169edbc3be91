/*
 * Holds the mine page's state as LiveData and turns UpdateModel callbacks into updates of that
 * state. Requests start from the public methods (version check, page load, sign-in, avatar change)
 * and come back through the OnListener callbacks, which set the matching LiveData. An avatar
 * change takes two steps: getAvatarUrl turns a resource id into a URL, then editAvatar sends it,
 * and the pending URL stays in avatar until the update succeeds. UserTypeHelper changes set the
 * teacher and guide flags.
 */
package com.jaltevio.lcc.fragment.mine;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.splash.AppVersionResponse;
import com.jaltevio.lcc.activity.splash.UpdateModel;
import com.jaltevio.lcc.activity.user_edit.AvatarResponse;
import com.jaltevio.lcc.activity.user_edit.UserUpdateEvent;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.AppVersion;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.rule.UserTypeHelper;
import com.blankj.utilcode.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class MineVM extends BaseViewModel implements UserTypeHelper.UserTypeWatcher,
    UpdateModel.OnListener {

  public MutableLiveData<Boolean> isTeacherVersion = new MutableLiveData<>();
  public MutableLiveData<Boolean> showGuide = new MutableLiveData<>();
  public MutableLiveData<Boolean> avatarEditStatus = new MutableLiveData<>();
  public MutableLiveData<AppVersion> appVersion = new MutableLiveData<>();
  public MutableLiveData<MinePageResponse.PointItem> pointItemState = new MutableLiveData<>();
  public MutableLiveData<Integer> pointSubState = new MutableLiveData<>();

  public MutableLiveData<MinePageResponse.PageData> minPageData = new MutableLiveData<>();

  private final UpdateModel updateModel;

  private String avatar;

  /**
   * Registers as a user type watcher and starts the version request as soon as the view model is
   * built.
   */
  public MineVM(Application application) {
    super(application);
    updateModel = new UpdateModel(this);
    UserTypeHelper.getInstance().watchUserType(this);
    getAppSVersion();
  }

  @Override
  public void onChange(UserTypeHelper.UserTypeEnum userTypeEnum) {
    // Both flags are set on every change, so at most one of them is true.
    isTeacherVersion.setValue(userTypeEnum == UserTypeHelper.UserTypeEnum.TEACHER);
    showGuide.setValue(userTypeEnum == UserTypeHelper.UserTypeEnum.UNKNOWN);
  }

  /**
   * The reply arrives in onGotAppSVersion and ends up in appVersion.
   */
  public void getAppSVersion() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("appId", "YOUR_APP_ID");
    jsonObject.put("marketType", "1");
    jsonObject.put("versionId", AppUtils.getAppVersionName());
    updateModel.getAppSversion(jsonObject);
  }

  /**
   * With no stored user, the request is sent without a userId.
   */
  public void getMinPage() {
    JSONObject jsonObject = new JSONObject();
    User user = SpDataManager.getUser();
    if (user != null) {
      jsonObject.put("userId", user.getUserId());
    }
    updateModel.getMinPage(jsonObject);
  }

  @Override
  public void onMinePage(int code, MinePageResponse data, ApiException e) {
    // Only a code of 1 with page data present updates state; every other reply is ignored.
    if (code == 1 && data.getPageData() != null) {
      minPageData.setValue(data.getPageData());
      // Points are published separately, so sign-in can later replace them without reposting the
      // whole page.
      pointItemState.setValue(data.getPageData().getPoint());
    }
  }

  @Override
  public void onSignIn(int code, MinePageResponse.PointSignResponse data, ApiException e) {
    if (code == 1 && data != null && data.getData() != null) {
      MinePageResponse.PointItem value = pointItemState.getValue();
      if (value != null) {
        // The gain is computed before setPoint overwrites the old total. For example, 120 before
        // and 135 after posts 15 to pointSubState. Nothing is posted if no points were loaded yet.
        int diff = data.getData().getPoint() - value.getPoint();
        value.setPoint(data.getData().getPoint());
        // The reply's PointItem replaces the old one, so signedIn and signInPoint come from the
        // reply.
        pointItemState.setValue(data.getData());
        pointSubState.setValue(diff);
      }
    }
  }

  @Override
  public void onGotAppSVersion(int code, AppVersionResponse data, ApiException apiException) {
    if (code == 1) {
      AppVersion newestVersion = data.getNewestVersion();
      appVersion.setValue(newestVersion);
    }
  }

  /**
   * First step of an avatar change; the reply goes to getResourceUrlListener.
   */
  public void getAvatarUrl(String resourceId) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("resourceId", resourceId);
    updateModel.getAvatarUrl(jsonObject);
  }

  /**
   * Without a stored user, nothing is sent and no callback follows.
   */
  public void signIn() {
    User user = SpDataManager.getUser();
    if (user == null) {
      return;
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("userId", user.getUserId());
    updateModel.signIn(jsonObject);
  }

  public void editAvatar(String newAvatar) {
    User user = SpDataManager.getUser();
    if (user == null) {
      return;
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("avatar", newAvatar);
    // Kept so the success callback can write this URL onto the saved user.
    avatar = newAvatar;
    jsonObject.put("userId", user.getUserId());
    // 发出头像修改请求
    updateModel.editUserAvatar(jsonObject);
  }

  @Override
  public void userAvatarEditListener(int code, ApiResponse response, ApiException e) {
    // Only code 0 counts as failure; any other code is handled as success.
    if (code == 0) {
      // 头像修改失败
      avatarEditStatus.setValue(false);
    } else {
      User user = SpDataManager.getUser();
      // Writes the pending avatar into the stored user, then posts UserUpdateEvent so other
      // screens can reload it.
      user.setAvatar(avatar);
      SpDataManager.setUser(user);
      avatar = null;
      EventBus.getDefault().post(new UserUpdateEvent());
      avatarEditStatus.setValue(true);
    }
  }

  @Override
  public void getResourceUrlListener(int code, AvatarResponse response, ApiException e) {
    if (code == 0) {
      avatarEditStatus.setValue(false);
    } else if (response.getResource() != null && !TextUtils.isEmpty(
        response.getResource()
            .getUrl())) {
      // 拿到地址
      avatar = response.getResource().getUrl();
      // A valid URL moves the change straight on to editAvatar; a missing or empty URL ends it
      // with a false status.
      editAvatar(avatar);
    } else {
      avatarEditStatus.setValue(false);
    }
  }

  /**
   * Compares versions made of numeric parts split on dots or underscores, and returns 1, 0 or -1.
   * "1.10" against "1.9" gives 1, since 10 > 9. "1.2" against "1.2.0" gives 0, because extra parts
   * count only when above zero. "1.2" against "1.2.1" gives -1. A part that is not a number throws
   * NumberFormatException.
   */
  public int compareVersion(String version1, String version2) {
    if (version1.equals(version2)) {
      return 0;
    }
    String[] version1Array = version1.split("[._]");
    String[] version2Array = version2.split("[._]");
    int minArrLen = Math.min(version1Array.length, version2Array.length);
    int index = 0;
    long diff = 0;
    // 循环判断每位的大小
    while (index < minArrLen
        && (diff = Long.parseLong(version1Array[index]) - Long.parseLong(
        version2Array[index])) == 0) {
      index++;
    }

    // diff is still 0 here only when every shared part matched.
    if (diff == 0) {
      // 如果位数不一致，比较多余位数
      for (int i = index; i < version1Array.length; i++) {
        if (Long.parseLong(version1Array[i]) > 0) {
          return 1;
        }
      }

      for (int i = index; i < version2Array.length; i++) {
        if (Long.parseLong(version2Array[i]) > 0) {
          return -1;
        }
      }
      return 0;
    } else {
      return diff > 0 ? 1 : -1;
    }
  }
}
