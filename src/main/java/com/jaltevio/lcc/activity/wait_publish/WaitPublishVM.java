/*
 * Builds the rows for the pending list from the stored publishes and exposes them through
 * `listLD`. Only publishes in state 2 are used. Each one is split into copies that keep its uuid:
 * one copy holding all of its images, and one copy per video. With publishes A (image, video a)
 * and B (image, video b), the result is [B images, A images, a, b], because every image copy is
 * put at the front.
 */
package com.jaltevio.lcc.activity.wait_publish;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.jaltevio.lcc.activity.publish_preview.PreviewBean;
import com.jaltevio.lcc.base.BaseViewModel;
import com.jaltevio.lcc.entity.Publish;
import com.jaltevio.lcc.net.ApiResponse;
import com.jaltevio.lcc.net.exception.ApiException;
import com.jaltevio.lcc.util.PublishHelpUtil;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class WaitPublishVM extends BaseViewModel implements WaitPublishModel.OnListener {
    public MutableLiveData<List<Publish>> listLD = new MutableLiveData<>();
    private WaitPublishModel model = new WaitPublishModel(this);


    public WaitPublishVM(Application application) {
        super(application);
    }


    public void getPublishList() {
        List<Publish> wrapperList = PublishHelpUtil.getInstance().getPublishWrapperList();
        // An empty or missing store publishes null instead of an empty list.
        if (ObjectUtils.isEmpty(wrapperList)) {
            listLD.setValue(null);
            return;
        }
        List<Publish> publishList = new ArrayList<>();
        for (int i = 0; i < wrapperList.size(); i++) {
            Publish publish = wrapperList.get(i);
            // Any other state is skipped, so those publishes are not listed.
            if (publish.getState() != 2) {
                continue;
            }
            List<PreviewBean> previewBeanList = publish.getPreviewBeanList();
            if (ObjectUtils.isEmpty(previewBeanList)) {
                // This null reaches observers at once, but the loop continues and the final
                // `setValue` below replaces it.
                listLD.setValue(null);
                continue;
            }
            List<PreviewBean> beanList1 = new ArrayList<>();
            //合并list
            for (int j = 0; j < previewBeanList.size(); j++) {
                PreviewBean previewBean = previewBeanList.get(j);
                // Recreated for each bean, so every video gets its own one-bean list; `add(0, …)`
                // on an empty list is a plain append.
                List<PreviewBean> beanList2 = new ArrayList<>();
                if (previewBean.getType() == 0) {
                    if (previewBean.getItem().isImage()) {
                        beanList1.add(previewBean);
                    } else {
                        beanList2.add(0, previewBean);
                        // Copies keep the uuid, so a click on any split row resolves to the same
                        // stored publish, and deleting it removes every row built from it.
                        Publish publish2 = copyPublish(publish);
                        publish2.setPreviewBeanList(beanList2);
                        publishList.add(publish2);
                    }
                } else {
                    if (previewBean.getResource().getType() == 0) {
                        beanList1.add(previewBean);
                    } else {
                        beanList2.add(0, previewBean);
                        Publish publish2 = copyPublish(publish);
                        publish2.setPreviewBeanList(beanList2);
                        publishList.add(publish2);
                    }
                }
            }
            if (beanList1.size() > 0) {
                Publish publish1 = copyPublish(publish);
                publish1.setPreviewBeanList(beanList1);
                // Inserted at index 0 of the whole result, so a later publish's image row comes
                // before an earlier one's.
                publishList.add(0, publish1);
            }
        }
        listLD.setValue(publishList);
    }

    /**
     * Copies the scalar fields but not the preview list, which each caller sets to its own subset.
     */
    private Publish copyPublish(Publish source) {
        Publish publish2 = new Publish();
        publish2.setPublishTime(source.getPublishTime());
        publish2.setCircleName(source.getCircleName());
        publish2.setCircleId(source.getCircleId());
        publish2.setAlbumId(source.getAlbumId());
        publish2.setType(source.getType());
        publish2.setDynamicId(source.getDynamicId());
        publish2.setDeviceID(source.getDeviceID());
        publish2.setId(source.getId());
        publish2.setSize(source.getSize());
        publish2.setState(source.getState());
        publish2.setTitle(source.getTitle());
        publish2.setUuid(source.getUuid());
        return publish2;
    }


    @Override
    public void getSubjectListListener(int method, ApiResponse apiResponse, ApiException e) {

    }
}
