/*
 * Holds two pending push targets, tab and mdd, and opens the detail screen named by mdd.
 * Navigation is triggered only through setTab: setMdd must store the target first, and a later
 * setTab(context, null) opens the matching circle, dynamic or web activity. After a successful
 * dispatch mdd is cleared, so each target opens once.
 */
package com.jaltevio.lcc.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltevio.lcc.LocalDataManager.SpDataManager;
import com.jaltevio.lcc.activity.circle_info.CircleInfoActivity;
import com.jaltevio.lcc.activity.dynamic_detail.DynamicDetailActivity;
import com.jaltevio.lcc.activity.webview.NewWebViewActivity;
import com.jaltevio.lcc.util.APPUtil;

public  class PushEvent {
    public static final String CIRCLE_DETAIL_PATH = "circleDetail";
    public static final String DYNAMIC_DETAIL_PATH = "dynamicDetail";
    public static final String WEB_PATH = "web";
    private PushItem mdd;
    private PushItem tab;

    public PushItem getTab() {
        return tab;
    }

    public PushItem getMdd() {
        return mdd;
    }

    /**
     * A non-null tab stops here and leaves mdd pending. Missing mdd, class name or content also
     * return without clearing it. If an empty batchId or url stops the matching branch, mdd
     * likewise stays. An unmatched class name opens nothing but still clears mdd.
     */
    public void setTab(Context context, PushItem tab) {
        this.tab = tab;
        if (tab != null) {
            return;
        }
        if (mdd == null) {
            return;
        }
        if (TextUtils.isEmpty(mdd.getClassName())) {
            return;
        }
        if (mdd.getContent() == null) {
            return;
        }
        if (CIRCLE_DETAIL_PATH.equals(mdd.getClassName())) {
            Intent intent2Detail = new Intent(context, CircleInfoActivity.class);
            intent2Detail.putExtra("circleId", mdd.getContent().getCircleId());
            intent2Detail.putExtra("subjectId", mdd.getContent().getSubjectId());
            intent2Detail.putExtra("from_web_mode", true);
            APPUtil.startAcivity(intent2Detail);
        } else if (DYNAMIC_DETAIL_PATH.equals(mdd.getClassName())) {
            if (TextUtils.isEmpty(mdd.getContent().getBatchId())) {
                return;
            }
            Intent intent2Detail = new Intent(context, DynamicDetailActivity.class);
            intent2Detail.putExtra("dynamic_fetch_key", "intent_MODIFY_DYNAMIC");
            intent2Detail.putExtra("dynamic_id", mdd.getContent().getBatchId());
            intent2Detail.putExtra("dynamic_comment_mode", false);
            intent2Detail.putExtra("source_position", 0);
            APPUtil.startAcivity(intent2Detail);
        } else if (WEB_PATH.equals(mdd.getClassName())) {
            if (TextUtils.isEmpty(mdd.getContent().getUrl())) {
                return;
            }
            Intent intent2Detail = new Intent(context, NewWebViewActivity.class);
            intent2Detail.putExtra("from_web_mode", true);
            // The query is always started with "?", so a url that already has a query ends up with
            // a second "?". This branch also needs a saved user, because getUser() is dereferenced
            // without a null check.
            intent2Detail.putExtra("intent_WEB_URL", mdd.getContent().getUrl() + "?userId=" + SpDataManager.getUser().getUserId() + "&userName=" + SpDataManager.getUser().getNickName() + "&userToken=" + SpDataManager.getToken());
            APPUtil.startAcivity(intent2Detail);
        }
        mdd = null;
    }

    public void setMdd(PushItem mdd) {
        this.mdd = mdd;
    }

    /**
     * A push target: className selects the screen by comparison with the path constants, and
     * content carries the ids or url it needs.
     */
    public static class PushItem {
        public int getIndex() {
            return index;
        }

        private int index;

        public String getClassName() {
            return className;
        }

        private String className;

        public PushItemContent getContent() {
            return content;
        }

        private PushItemContent content;
    }

    /**
     * Ids and url for a push target. Only batchId, circleId, subjectId and url are read by setTab.
     */
    public static class PushItemContent {
        public String getBatchId() {
            return batchId;
        }

        private String batchId;


        public String getCircleId() {
            return circleId;
        }

        private String circleId;


        public String getAddCircleId() {
            return addCircleId;
        }

        private String addCircleId;


        public String getCircleName() {
            return circleName;
        }

        private String circleName;


        public String getSubjectId() {
            return subjectId;
        }

        private String subjectId;


        public String getSubjectName() {
            return subjectName;
        }

        private String subjectName;

        public String getUrl() {
            return url;
        }

        private String url;
    }

}
