/*
 * Gson target holding one package name read from the pkg key.
 */
package com.jalvora.video43.model;

import com.google.gson.annotations.SerializedName;

public class PkgModel {
	@SerializedName("pkg")
	private String pkg;

	public String getPkg() {
		return pkg;
	}
}
