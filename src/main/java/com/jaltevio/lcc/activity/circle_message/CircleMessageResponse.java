/*
 * Carries one page of group messages and the cursor for the next page. Each Message holds whatever
 * the reply sets: a dynamic id or guide for circle messages, or comment, like and batch ids with
 * the resources for interaction messages. Only the like flag can be changed after parsing.
 */
package com.jaltevio.lcc.activity.circle_message;

import com.jaltevio.lcc.activity.scan.Guide;
import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * One page of messages of a group; lastId is the cursor of the next page.
 */
public class CircleMessageResponse extends ApiResponse {

    /**
     * May be null when the reply has no messages.
     */
    private List<Message> messageList;
    private String lastId;

    public List<Message> getMessageList() {
        return messageList;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * A message. Circle messages point to a dynamic (dynamicId) or carry a guide; comment and like
     * messages (subType 0, 1, 2) point to a comment of a batch and show its resources.
     */
    public static class Message {

        private String title;
        private String content;
        private String avatar;
        private String createTime;
        private String dynamicId;
        /**
         * Tells whether dynamicId points to a batch dynamic.
         */
        private boolean batchDynamic;
        //0 评论
        private Integer interactionType;
        /**
         * A single resource, separate from the resources list below.
         */
        private Resource resource;
        private Guide guide;
        private String batchId;
        /**
         * Comment, first-layer and like ids are primitive ints, so when absent they read as 0, not
         * null.
         */
        private int commentId;
        private int firstLayer;
        private int likeId;
        /**
         * Tells the kinds of comment and like messages apart.
         */
        private int subType;
        private String introduce;
        /**
         * The resources of the batch that the comment belongs to.
         */
        private List<Resource> resources;
        /**
         * The only field with a setter, so the screen can flip the like state after a like request
         * without reloading the page.
         */
        private boolean isLike;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public boolean getBatchDynamic() {
            return batchDynamic;
        }

        public Integer getInteractionType() {
            return interactionType;
        }

        public Resource getResource() {
            return resource;
        }

        public Guide getGuide() {
            return guide;
        }

        public String getBatchId() {
            return batchId;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getFirstLayer() {
            return firstLayer;
        }

        public int getLikeId() {
            return likeId;
        }

        public int getSubType() {
            return subType;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<Resource> getResources() {
            return resources;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }
    }
}
