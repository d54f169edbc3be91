/*
 * Builds media groups in two phases. First, addGroupTransform is called once per group. It picks a
 * template by type name, takes that template's number of resources from a list, and grows a shared
 * row span. Then generate() turns every pending group into sized wrappers using that common span,
 * and returns the groups that produced any wrappers. generateGroupView maps a transform back to
 * its group view class by type name.
 */
package com.jaltevio.lcc.view.mediagroupview.transformer;

import android.content.Context;
import android.text.TextUtils;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.view.mediagroupview.BaseMediaWrapperGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperAGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperCGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperDGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperEGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperFGroupView;
import com.jaltevio.lcc.view.mediagroupview.MediaWrapperGGroupView;

import java.util.ArrayList;
import java.util.List;

public class WrapperGroupsGenerator {
    /**
     * Entries here line up by index with groupResources. Each entry is added alongside its slice
     * and cleared alongside it.
     */
    private final ArrayList<BaseWrapperGroupTransformer<?>> preGroupTransformers = new ArrayList<>();
    /**
     * This list is never cleared here. A second round of generate() appends to the first round's
     * groups and returns the same list object.
     */
    private final ArrayList<BaseWrapperGroupTransformer<?>> finalGroupTransformers = new ArrayList<>();
    private final ArrayList<List<Resource>> groupResources = new ArrayList<>();
    /**
     * Each generator instance keeps its own value, reset after every generate() round. Each added
     * group multiplies it by its total span, e.g. totals 2 and 3 give 6, which both totals divide evenly.
     */
    private int maxSpanSizeInRow = 1;

    /**
     * Returns the new transform, or null when the type is blank or unknown, the list is null or
     * empty, too few items follow startIndex, or the row total is not positive. On null, no state
     * changes.
     */
    public BaseWrapperGroupTransformer<?> addGroupTransform(int startIndex, String type, List<Resource> resources) {
        if (TextUtils.isEmpty(type)) return null;
        if (resources == null || resources.isEmpty()) return null;
        BaseWrapperGroupTransformer<?> transform = createTransform(type);
        if (transform == null) return null;
        // For template G with startIndex 2, the list must hold at least 6 items.
        if (resources.size() < startIndex + transform.size()) return null;
        if (transform.totalSpanSizeInRow() <= 0) return null;
        //拿出分组内容
        List<Resource> resList = new ArrayList<>();
        for (int i = startIndex; i < startIndex + transform.size(); i++) {
            Resource r = resources.get(i);
            // The caller's Resource objects are updated in place with their index in the full
            // list, not their index within the group.
            r.setPosition(i);
            resList.add(r);
        }
        // For groups C then E, the value goes 1, then 2, then 6.
        maxSpanSizeInRow *= transform.totalSpanSizeInRow();
        groupResources.add(resList);
        preGroupTransformers.add(transform);
        return transform;
    }

    private BaseWrapperGroupTransformer<?> createTransform(String type) {
        if (TextUtils.isEmpty(type)) return null;
        // Both names map to the same template, whose type() reports TemplateA.
        if (type.equals("TemplateA") || type.equals("TemplateB")) {
            return new WrapperGroupATransform();
        } else if (type.equals("TemplateC")) {
            return new WrapperGroupCTransform();
        } else if (type.equals("TemplateD")) {
            return new WrapperGroupDTransform();
        } else if (type.equals("TemplateE")) {
            return new WrapperGroupETransform();
        } else if (type.equals("TemplateF")) {
            return new WrapperGroupFTransform();
        } else if (type.equals("TemplateG")) {
            return new WrapperGroupGTransform();
        } else {
            return null;
        }
    }


    /**
     * Each cast matches the class that createTransform builds for the same type name.
     */
    public BaseMediaWrapperGroupView<?> generateGroupView(Context context, BaseWrapperGroupTransformer<?> transformer) {
        String type = transformer.type();
        if (TextUtils.isEmpty(type)) return null;
        if (type.equals("TemplateA") || type.equals("TemplateB")) {
            return new MediaWrapperAGroupView(context, (WrapperGroupATransform) transformer);
        } else if (type.equals("TemplateC")) {
            return new MediaWrapperCGroupView(context, (WrapperGroupCTransform) transformer);
        } else if (type.equals("TemplateD")) {
            return new MediaWrapperDGroupView(context, (WrapperGroupDTransform) transformer);
        } else if (type.equals("TemplateE")) {
            return new MediaWrapperEGroupView(context, (WrapperGroupETransform) transformer);
        } else if (type.equals("TemplateF")) {
            return new MediaWrapperFGroupView(context, (WrapperGroupFTransform) transformer);
        } else if (type.equals("TemplateG")) {
            return new MediaWrapperGGroupView(context, (WrapperGroupGTransform) transformer);
        } else {
            return null;
        }
    }


    public ArrayList<BaseWrapperGroupTransformer<?>> generate() {
        for (int i = 0; i < preGroupTransformers.size(); i++) {
            BaseWrapperGroupTransformer<?> transform = preGroupTransformers.get(i);
            // Every group gets the same span from this round. With groups C and E it is 6: each C
            // item gets 6 / 2 * 1 = 3, and E's first item gets 6 / 3 * 2 = 4.
            ArrayList<?> wrapper = transform.createDisplayWrappers(maxSpanSizeInRow, groupResources.get(i));
            // A group whose wrappers come back null or empty is dropped from the result.
            if (wrapper != null && !wrapper.isEmpty()) {
                finalGroupTransformers.add(transform);
            }
        }
        // Clearing the pending lists and the span lets the next round start from 1 with no
        // leftover groups.
        preGroupTransformers.clear();
        groupResources.clear();
        maxSpanSizeInRow = 1;
        return finalGroupTransformers;
    }
}
