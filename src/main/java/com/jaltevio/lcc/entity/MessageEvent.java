/*
 * Plain mutable holder with no Parcel support and no logic. It groups a selected Item, a circle
 * id, a Publish payload, speed and progress values, a tip text and two integer codes whose
 * meanings are listed on the fields.
 */
package com.jaltevio.lcc.entity;

import com.jaltevio.lcc.matisse.internal.entity.Item;

public class MessageEvent {

	private Item item;
	private String circleId;
	private float netSpeed;
	//0:head;1:publish;2:publish success
	private Integer uploadType =0;

	private Publish publish;

	/**
	 * Starts at 0, as do uploadType and type. A fresh instance therefore reports zero progress and
	 * the first code of each field, not null.
	 */
	private float percent = 0;

	//0:图片 1:视频 2:拍照
	private Integer type = 0;

	private int compressPercent;

	private String tips;


	public Item getItem() {
		return item;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}


	public void setItem(Item item) {
		this.item = item;
	}

	public float getNetSpeed() {
		return netSpeed;
	}

	public void setNetSpeed(float netSpeed) {
		this.netSpeed = netSpeed;
	}

	public Integer getUploadType() {
		return uploadType;
	}

	public void setUploadType(Integer uploadType) {
		this.uploadType = uploadType;
	}

	public Publish getPublish() {
		return publish;
	}

	public void setPublish(Publish publish) {
		this.publish = publish;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getCompressPercent() {
		return compressPercent;
	}

	public void setCompressPercent(int compressPercent) {
		this.compressPercent = compressPercent;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
