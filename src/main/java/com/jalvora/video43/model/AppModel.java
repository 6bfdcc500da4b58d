/*
 * Holds one app entry read from JSON through Gson, adding an animated image URL and a package name
 * to what AbstractModel keeps.
 */
package com.jalvora.video43.model;

import com.google.gson.annotations.SerializedName;

public class AppModel extends AbstractModel {

	@SerializedName("img_anim")
	private String imgAnimUrl;
	@SerializedName("pkg")
	private String pkg;


	public AppModel(long _id, String _name, String _img) {
		super(_id, _name, _img);
	}

	public String getImgAnimUrl() {
		return imgAnimUrl;
	}

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}
}
