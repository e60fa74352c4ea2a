/*
 * Plain serializable carrier for one share, five strings with getters and setters, sent as an
 * Intent extra to HtscShareActivity.
 */
package com.landavan.rtdl.share;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 分享内容: title, description, image and target url, and the title reported to analytics.
 * The image bitmap, once loaded, is kept with it but not serialized.
 */
public class HtscShareParamBean implements Serializable {

	/**
	 * Fixed serialization version id, which Java compares when reading a serialized copy back.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String desceiption;
	private String imageUrl;
	private String targetUrl;
	private String tcAgentShareTitle;
	/**
	 * A copy rebuilt by Java deserialization has this null, since transient fields are skipped;
	 * only the strings carry over.
	 */
	private transient Bitmap imageBitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesceiption() {
		return desceiption;
	}

	public void setDesceiption(String desceiption) {
		this.desceiption = desceiption;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTcAgentShareTitle() {
		return tcAgentShareTitle;
	}

	public void setTcAgentShareTitle(String tcAgentShareTitle) {
		this.tcAgentShareTitle = tcAgentShareTitle;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
}
