/*
 * Gson target for five integer UI settings, one for the detail screen and one per tab, exposed
 * through getters; keys missing from the JSON leave a field at 0.
 */
package com.jalvora.video43.model;

import com.google.gson.annotations.SerializedName;

public class ConfigureModel {
	@SerializedName(value = "ui_detail")
	private int uiDetail;
	@SerializedName(value = "ui_tab1")
	private int uiTab1;
	@SerializedName(value = "ui_tab2")
	private int uiTab2;
	@SerializedName(value = "ui_tab3")
	private int uiTab3;
	@SerializedName(value = "ui_tab4")
	private int uiTab4;

	public int getUiDetail() {
		return uiDetail;
	}

	public int getUiTab1() {
		return uiTab1;
	}

	public int getUiTab2() {
		return uiTab2;
	}

	public int getUiTab3() {
		return uiTab3;
	}

	public int getUiTab4() {
		return uiTab4;
	}
}
