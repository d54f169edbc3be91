/*
 * Reply on ApiResponse that holds the list of message groups. Each read-only MessageGroup is keyed
 * by groupId, a string that the message tab compares with "3" and "4" to choose which screen to
 * open.
 */
package com.jaltevio.lcc.fragment.message;

import com.jaltevio.lcc.net.ApiResponse;

import java.util.List;

/**
 * The user's message groups; their unread counts make the message badge.
 */
public class MessageResponse extends ApiResponse {

    private List<MessageGroup> messageGroups;

    public List<MessageGroup> getMessageGroups() {
        return messageGroups;
    }

    /**
     * A message group (such as comments or likes) with its icon, latest message and unread count.
     */
    public static class MessageGroup {
        private String groupId;
        private String name;
        private String icon;
        private String lastMessage;
        /**
         * A primitive, so a missing count reads as 0 and hides the row's badge.
         */
        private int unReadCount;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public int getUnReadCount() {
            return unReadCount;
        }
    }
}
