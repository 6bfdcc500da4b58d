package com.jalvora.video43.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A server answer or a download step: status 200 is a finished result with its list, 201 a
 * download still running at the given percentage.
 */
public class ResultModel<T> {
	private static final int STATUS_OK = 200;
	private static final int STATUS_DOWNLOADING = 201;

	@SerializedName("status")
	private int status;
	@SerializedName("msg")
	private String message;
	@SerializedName("datas")
	private ArrayList<T> listModels;
	private transient int percentage;

	public ResultModel(int status) {
		this.status = status;
	}

	public ResultModel(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public boolean isResultOk() {
		return status == STATUS_OK;
	}

	public boolean isDownloadingFile() {
		return status == STATUS_DOWNLOADING;
	}

	public ArrayList<T> getListModels() {
		return listModels;
	}

	public void setListModels(ArrayList<T> listModels) {
		this.listModels = listModels;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
}
