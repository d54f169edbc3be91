/*
 * Gson model of the mine page reply. Its "data" object becomes PageData, which carries the user,
 * the app and circle lists, an ad and the points summary. PointSignResponse wraps a single
 * PointItem for the sign-in reply. Several fields take their values from JSON keys with other
 * names through SerializedName.
 */
package com.jaltevio.lcc.fragment.mine;

import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.User;
import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MinePageResponse extends ApiResponse {

  @SerializedName("data")
  private PageData pageData;

  public PageData getPageData() {
    return pageData;
  }

  /**
   * Reply to a sign-in call; its data holds the updated points summary.
   */
  public static class PointSignResponse extends ApiResponse {
    private PointItem data;

    public PointItem getData() {
      return data;
    }
  }

  public static class PageData {

    /**
     * Gson fills fields by name, so the JSON keys must match these field names unless
     * SerializedName remaps them.
     */
    private boolean showPraise;

    private User user;

    @SerializedName("applets")
    private List<AppItem> appItems;

    private List<Circle> circles;

    /**
     * Stays null when the reply has no "ad" key, and getAdItem then returns null.
     */
    @SerializedName("ad")
    private AdItem adItem;

    private PointItem point;

    public boolean isShowPraise() {
      return showPraise;
    }

    public void setShowPraise(boolean showPraise) {
      this.showPraise = showPraise;
    }

    public List<Circle> getCircles() {
      return circles;
    }

    public User getUser() {
      return user;
    }

    public AdItem getAdItem() {
      return adItem;
    }

    public List<AppItem> getAppItems() {
      return appItems;
    }

    public PointItem getPoint() {
      return point;
    }
  }

  /**
   * Extends ApiResponse even though it also appears nested inside PageData, so it inherits every
   * field ApiResponse declares.
   */
  public static class PointItem extends ApiResponse {

    // 积分
    private int point;
    // 签到获得的积分
    private int signInPoint;

    // 是否已签到
    private boolean isSignedIn;

    public int getPoint() {
      return point;
    }

    public int getSignInPoint() {
      return signInPoint;
    }

    public boolean isSignedIn() {
      return isSignedIn;
    }

    public void setPoint(int point) {
      this.point = point;
    }

    public void setSignInPoint(int signInPoint) {
      this.signInPoint = signInPoint;
    }

    public void setSignedIn(boolean signedIn) {
      isSignedIn = signedIn;
    }
  }

  public static class AdItem {
    /**
     * AdItem and AppItem both read their image address from the JSON key "url", while jumpUrl
     * keeps its own key.
     */
    @SerializedName("url")
    private String icon;
    private String jumpUrl;

    public String getIcon() {
      return icon;
    }

    public String getJumpUrl() {
      return jumpUrl;
    }
  }

  public static class AppItem {
    @SerializedName("url")
    private String icon;
    @SerializedName("name")
    private String text;
    private String jumpUrl;

    public String getIcon() {
      return icon;
    }

    public String getText() {
      return text;
    }

    public String getJumpUrl() {
      return jumpUrl;
    }
  }
}
