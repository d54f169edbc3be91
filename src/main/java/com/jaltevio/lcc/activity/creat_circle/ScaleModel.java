/*
 * One circle scale option: a description for display and the id that createCircle sends as
 * scaleId.
 */
package com.jaltevio.lcc.activity.creat_circle;

public class ScaleModel {
    
    private String scaleDes;
    private String scaleId;

    public String getScaleDes() {
        return scaleDes;
    }

    public void setScaleDes(String scaleDes) {
        this.scaleDes = scaleDes;
    }

    public String getScaleId() {
        return scaleId;
    }

    public void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }
}
