/*
 * Keeps an ordered queue of Publish entries, saved through PublishHelpUtil, and keeps handing the
 * head of the queue to UploadResourceManager. A Timer started by the constructor calls startTask
 * after 100 ms and then every 5 s, and adding or finishing an entry also triggers it.
 * currentDynamicTask holds what UploadResourceManager returned. updateTask writes that entry back
 * into the queue by uuid and then saves the whole queue. Every public method is synchronized, so
 * the timer thread and callers take turns on the queue.
 */
package com.jaltevio.lcc.uploadManager;

import com.belvilor.base.utils.StringUtil;
import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.jaltevio.lcc.util.RxTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublishTaskManager {

    private static final PublishTaskManager instance = new PublishTaskManager();

    private PublishTaskManager() {
        timeLoop();
    }

    private List<Publish> publishDyns;

    private Publish currentDynamicTask;

    public static PublishTaskManager getInstance() {
        return instance;
    }

    private Timer mTimer;
    private TimerTask mTimerTask;


    /**
     * The TimerTask runs on the Timer's own thread, which is why startTask is synchronized.
     */
    private void timeLoop() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                startTask();
            }
        };
        mTimer.schedule(mTimerTask, 100, 5000);
    }

    public synchronized void addPublishDyns(Publish publish) {
        // Entries with no album id wait at the tail. An entry with an album id goes to index 0, so
        // it is the next one startTask picks.
        if (StringUtil.isEmpty(publish.getAlbumId())) {
            getPublishDyns().add(publish);
        } else {
            getPublishDyns().add(0, publish);
            // If the running entry has no album id, its upload is cancelled and its resources
            // cleared so the album entry can run first.
            if (currentDynamicTask != null && StringUtil.isEmpty(currentDynamicTask.getAlbumId())) {
                Uploader.getInstance().stopTask();
                UploadResourceManager.getInstance().clearTask();
            }
        }
        updateTask();
        startTask();
    }


    public synchronized void startTask() {
        // Only the head of the queue is ever started; the list is loaded by the getPublishDyns
        // call before the field is read directly.
        if (getPublishDyns() != null && getPublishDyns().size() > 0) {
            currentDynamicTask = UploadResourceManager.getInstance().startUploadWithDynamic(publishDyns.get(0));
        }
    }

    public synchronized void clearTask()
    {
        publishDyns = new ArrayList<>();
        updateTask();
    }

    public synchronized void doneUploadPreviewBean(PreviewBean previewBean) {
        // The counter rises once per finished item. Only the first item whose content URI matches
        // takes the uploaded resource and type 1.
        currentDynamicTask.setUploadedNum(currentDynamicTask.getUploadedNum() + 1);
        for (PreviewBean item : currentDynamicTask.getPreviewBeanList()) {
            if (item.getItem() != null && item.getItem().getContentUri().equals(previewBean.getItem().getContentUri())) {
                item.setResource(previewBean.getResource());
                item.setType(1);
                break;
            }
        }
        updateTask();
    }

    public synchronized void donePublish(String uuid) {
        // Removes entries whose uuid matches, clears the running entry and saves. The next start
        // waits 1000 ms.
        for (int i = 0; i < getPublishDyns().size(); i++) {
            if (getPublishDyns().get(i).getUuid().equals(uuid)) {
                getPublishDyns().remove(i);
            }
        }
        currentDynamicTask = null;
        updateTask();
        new RxTimer().timer(1000, number -> {
            startTask();
        });
    }

    public synchronized List<Publish> getPublishDyns() {
        // On first access the saved list is loaded; if nothing is stored, an empty list is used.
        if (publishDyns == null) {
            List<Publish> dynamicWrapperList = PublishHelpUtil.getInstance().getPublishWrapperList();
            if (dynamicWrapperList == null) {
                publishDyns = new ArrayList<>();
            } else {
                publishDyns = dynamicWrapperList;
            }
        }
        return publishDyns;
    }


    public synchronized void updateTask() {
        // Copies the running entry over its uuid match, so the saved queue carries its progress.
        if(currentDynamicTask!=null) {
            for (int i = 0; i < publishDyns.size(); i++) {
                if (publishDyns.get(i).getUuid().equals(currentDynamicTask.getUuid())) {
                    publishDyns.set(i,currentDynamicTask);
                }
            }
        }
        PublishHelpUtil.getInstance().setPublishWrapperList(publishDyns);

    }

}
