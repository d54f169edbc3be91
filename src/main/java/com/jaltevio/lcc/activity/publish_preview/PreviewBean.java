/*
 * Holds one previewable entry, a local Item when type is 0 or a remote Resource otherwise, and can
 * be passed through a Parcel. writeToParcel writes item, resource, type and assignUpload in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.jaltevio.lcc.activity.publish_preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.matisse.internal.entity.Item;

public class PreviewBean implements Parcelable {

    private int cameraOri;
    /**
     * 0 marks a local item read through getItem; the adapter reads any other value through
     * getResource.
     */
    private int type;//0本地
    private Item item;
    private Resource resource;
    private String assignUpload;

    public int getCameraOri() {
        return cameraOri;
    }

    public void setCameraOri(int cameraOri) {
        this.cameraOri = cameraOri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public String getAssignUpload() {
        return assignUpload;
    }

    public void setAssignUpload(String assignUpload) {
        this.assignUpload = assignUpload;
    }

    @Override
    public String toString() {
        return "PreviewBean{" +
                "item=" + item +
                ", resource=" + resource +
                ", type=" + type +
                '}';
    }

    public PreviewBean() {
    }

    /**
     * Reads must follow the order that writeToParcel uses. cameraOri is not in the parcel, so a
     * bean rebuilt here has it at 0.
     */
    protected PreviewBean(Parcel in) {
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.resource = in.readParcelable(Resource.class.getClassLoader());
        this.type = in.readInt();
        this.assignUpload = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.resource, flags);
        dest.writeInt(this.type);
        dest.writeString(this.assignUpload);
    }

    /**
     * Android uses CREATOR to rebuild single beans or arrays of beans from a parcel.
     */
    public static final Creator<PreviewBean> CREATOR = new Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel source) {
            return new PreviewBean(source);
        }

        @Override
        public PreviewBean[] newArray(int size) {
            return new PreviewBean[size];
        }
    };
}
