/*
 * Gson-mapped payload for the top of a post's detail view: the post, its circle, interaction
 * totals, a comment list and whether the three-point menu button is shown. commentSize and the two
 * maximum media dimensions have no SerializedName, and setters let callers fill them.
 * getMediaSizeRate gives a resource's height-to-width ratio.
 */
package com.jaltevio.lcc.activity.dynamic_detail.response;

import com.jaltevio.lcc.entity.Circle;
import com.jaltevio.lcc.entity.Dynamic;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicHeaderResponse extends ApiResponse {
  @SerializedName("batchDetail")
  private Dynamic dynamic;
  @SerializedName("circleLatestInfo")
  private Circle circle;
  @SerializedName("batchInteractionStatistics")
  private DynamicCommentsResponse.DynamicStatus dynamicStatus;
  @SerializedName("userComments")
  private ArrayList<DynamicCommentsResponse.DynamicComment> comments;
  /**
   * Mapped from the "threePointButtonShow" key.
   */
  @SerializedName("threePointButtonShow")
  private boolean editable;

  private int commentSize;

  /**
   * Both limits start at 0 and hold only what setMaxMediaHeightInPixel and setMaxMediaWidthInPixel
   * assign.
   */
  private int maxHeightInPixel;
  private int maxWidthInPixel;

  public Dynamic getDynamic() {
    return dynamic;
  }

  public void setDynamic(Dynamic dynamic) {
    this.dynamic = dynamic;
  }

  public Circle getCircle() {
    return circle;
  }

  public void setCircle(Circle circle) {
    this.circle = circle;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setMaxMediaHeightInPixel(int height) {
    this.maxHeightInPixel = height;
  }

  public int getMaxHeightInPixel() {
    return maxHeightInPixel;
  }

  public int getMaxWidthInPixel() {
    return maxWidthInPixel;
  }

  public int getCommentSize() {
    return commentSize;
  }

  public void setCommentSize(int commentSize) {
    this.commentSize = commentSize;
  }

  public void setMaxMediaWidthInPixel(int maxWidthInPixel) {
    this.maxWidthInPixel = maxWidthInPixel;
  }

  public DynamicCommentsResponse.DynamicStatus getDynamicStatus() {
    return dynamicStatus;
  }

  public void setDynamicStatus(DynamicCommentsResponse.DynamicStatus dynamicStatus) {
    this.dynamicStatus = dynamicStatus;
  }

  public ArrayList<DynamicCommentsResponse.DynamicComment> getComments() {
    return comments;
  }

  public void setComments(ArrayList<DynamicCommentsResponse.DynamicComment> comments) {
    this.comments = comments;
  }

  /**
   * Returns height divided by width, for example 1920 over 1080 gives about 1.78. Multiplying by
   * 1.0 keeps integer sizes from truncating to 1. If either size is 0 or less, it returns 1.0,
   * which also avoids dividing by zero.
   */
  public static double getMediaSizeRate(Resource resource) {
    if (resource.getWidth() > 0 && resource.getHeight() > 0) {
      return  (resource.getHeight() * 1.0) / resource.getWidth();
    }
    return 1.0;
  }
}
