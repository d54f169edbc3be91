/*
 * Gson-mapped payload for a post's comment list plus its interaction totals. DynamicComment holds
 * one comment with its author, the user it answers, its like state and its nesting fields. Its
 * transient fields are skipped by Gson and keep their defaults until client code sets them.
 * DynamicStatus holds comment, like and share totals, and its String getters turn each count into
 * display text through countTransformedStr.
 */
package com.jaltevio.lcc.activity.dynamic_detail.response;

import com.jaltevio.lcc.net.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentsResponse extends ApiResponse {
  @SerializedName("userComments")
  private ArrayList<DynamicComment> comments;

  /**
   * The same batchInteractionStatistics key is mapped into DynamicStatus by the header and state
   * payloads as well.
   */
  @SerializedName("batchInteractionStatistics")
  private DynamicStatus dynamicStatus;

  public ArrayList<DynamicComment> getComments() {
    return comments;
  }

  public void setComments(ArrayList<DynamicComment> comments) {
    this.comments = comments;
  }

  public DynamicStatus getDynamicStatus() {
    return dynamicStatus;
  }

  public void setDynamicStatus(DynamicStatus dynamicStatus) {
    this.dynamicStatus = dynamicStatus;
  }

  public static class DynamicComment {
    private int commentId;
    private String batchId;
    @SerializedName("commentContent")
    private String content;
    /**
     * JSON keys must match the server spelling exactly, including "creatTime"; a mismatched key
     * leaves the field at its default.
     */
    @SerializedName("creatTime")
    private String createTime;
    @SerializedName("firstLayer")
    private int parentLayer;
    // 是否是主评论（0 为主评论）
    private int commentType;
    /**
     * Taken from the "sonIndex" key; firstLayer and sonIndex only have getters here, so they come
     * from JSON alone.
     */
    @SerializedName("sonIndex")
    private int indexInMaster;
    private int replyCount;
    /**
     * Being transient, this is neither read nor written by Gson, so it stays null until setReplies
     * is called.
     */
    private transient List<DynamicComment> replies;

    @SerializedName("userId")
    private String creatorId;
    @SerializedName("nickName")
    private String creatorName;
    @SerializedName("avatar")
    private String avatarUrl;

    private int status;
    /**
     * The like flag and the like id come from "myLike" and "myLikeId"; the like count comes from
     * "userLikeNum".
     */
    @SerializedName("myLike")
    private boolean isPraised;
    @SerializedName("myLikeId")
    private int likeId;
    @SerializedName("userLikeNum")
    private int praisedCount;

    /**
     * The replied-to user is described by four separate keys: parentNickName, parentUserId,
     * parentUserName and parentAvatar.
     */
    @SerializedName("parentNickName")
    private String targetUserName;
    @SerializedName("parentUserId")
    private String targetId;
    @SerializedName("parentUserName")
    private String targetName;
    @SerializedName("parentAvatar")
    private String targetAvatar;

    private transient boolean isMasterComment = false;
    /**
     * The default of -1 stays until setMasterIndex assigns an index.
     */
    private transient int masterIndex = -1;

    public int getParentLayer() {
      return parentLayer;
    }

    public int getIndexInMaster() {
      return indexInMaster;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public int getLikeId() {
      return likeId;
    }

    public void setLikeId(int likeId) {
      this.likeId = likeId;
    }

    public int getCommentId() {
      return commentId;
    }

    public void setCommentId(int commentId) {
      this.commentId = commentId;
    }

    public String getBatchId() {
      return batchId;
    }

    public void setBatchId(String batchId) {
      this.batchId = batchId;
    }

    public int getCommentType() {
      return commentType;
    }

    public void setCommentType(int commentType) {
      this.commentType = commentType;
    }

    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getCreatorId() {
      return creatorId;
    }

    public void setCreatorId(String creatorId) {
      this.creatorId = creatorId;
    }

    public String getTargetId() {
      return targetId;
    }

    public void setTargetId(String targetId) {
      this.targetId = targetId;
    }

    public String getTargetName() {
      return targetName;
    }

    public void setTargetName(String targetName) {
      this.targetName = targetName;
    }

    public String getTargetAvatar() {
      return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
      this.targetAvatar = targetAvatar;
    }

    public String getAvatarUrl() {
      return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
    }

    public String getCreatorName() {
      return creatorName;
    }

    public void setCreatorName(String creatorName) {
      this.creatorName = creatorName;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public int getPraisedCount() {
      return praisedCount;
    }

    public void setPraisedCount(int praisedCount) {
      this.praisedCount = praisedCount;
    }

    public boolean isPraised() {
      return isPraised;
    }

    public void setPraised(boolean praised) {
      isPraised = praised;
    }

    public String getTargetUserName() {
      return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
      this.targetUserName = targetUserName;
    }

    public int getReplyCount() {
      return replyCount;
    }

    public void setReplyCount(int replyCount) {
      this.replyCount = replyCount;
    }

    public List<DynamicComment> getReplies() {
      return replies;
    }

    public void setReplies(List<DynamicComment> replies) {
      this.replies = replies;
    }

    /**
     * The result is derived from commentType, with 0 meaning a top-level comment. It does not read
     * the isMasterComment field, so setMasterComment does not change what this returns.
     */
    public boolean isMasterComment() {
      return commentType == 0;
    }

    public void setMasterComment(boolean masterComment) {
      isMasterComment = masterComment;
    }

    public int getMasterIndex() {
      return masterIndex;
    }

    public void setMasterIndex(int masterIndex) {
      this.masterIndex = masterIndex;
    }
  }

  /**
   * Post-level totals and the current user's like state, mapped by Gson with renamed keys.
   */
  public static class DynamicStatus {
    private String dynamicBatchId;
    @SerializedName("totalComment")
    private int commentCount;
    @SerializedName("totalLike")
    private int praisedCount;
    @SerializedName("totalShare")
    private int shareCount;
    /**
     * The "likeList" key arrives as a single String, not as a list.
     */
    @SerializedName("likeList")
    private String praisedDesc;

    @SerializedName("myLikeId")
    private int likeId;
    @SerializedName("myLike")
    private boolean isPraised;
    /**
     * Transient, so Gson leaves it null; callers supply it through setResources.
     */
    private transient ArrayList<String> resources;


    public String getDynamicBatchId() {
      return dynamicBatchId;
    }

    public void setCommentCount(int commentCount) {
      this.commentCount = commentCount;
    }

    public void setPraisedCount(int praisedCount) {
      this.praisedCount = praisedCount;
    }

    public void setShareCount(int shareCount) {
      this.shareCount = shareCount;
    }

    public void setResources(ArrayList<String> resources) {
      this.resources = resources;
    }

    public ArrayList<String> getResources() {
      return resources;
    }

    public boolean isPraised() {
      return isPraised;
    }

    public int getLikeId() {
      return likeId;
    }

    public void setLikeId(int likeId) {
      this.likeId = likeId;
    }

    public void setPraised(boolean praised) {
      isPraised = praised;
    }

    /**
     * Returns display text, not a number; getPraisedNumCount is the only getter here that gives a
     * raw count.
     */
    public String getCommentCount() {
      return countTransformedStr(commentCount, "评论");
    }

    public String getPraisedCount() {
      return countTransformedStr(praisedCount, "点赞");
    }

    public int getPraisedNumCount() {
      return praisedCount;
    }

    public String getShareCount() {
      return countTransformedStr(shareCount, "转发");
    }

    public String getPraisedDesc() {
      return praisedDesc;
    }

    public void setPraisedDesc(String praisedDesc) {
      this.praisedDesc = praisedDesc;
    }

    /**
     * Turns a count into label text. A count of 0 or less returns the label itself, 10000 or more
     * returns "1W+", and anything else returns the digits. For example, -3 and 0 give the label,
     * 9999 gives "9999", and 12000 gives "1W+".
     */
    public static String countTransformedStr(int count, String prefixStr) {
      if (count <= 0) {
        return prefixStr;
      }
      if (count >= 10000) {
        return "1W+";
      }
      return String.valueOf(count);
    }
  }
}
