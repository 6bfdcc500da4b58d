package com.jalvora.video43.model;

/**
 * A premium plan as the premium and sale-off screens show it. The button status is 1 buyable,
 * 2 the current plan and 3 a lower plan.
 */
public class PremiumModel {
	private final long id;
	private final String name;
	private final String productId;
	private final int resId;
	private String price;
	private String duration;
	private String labelBtnBuy;
	private int statusBtn;

	public PremiumModel(long id, String name, String productId, int resId) {
		this.id = id;
		this.name = name;
		this.productId = productId;
		this.resId = resId;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return productId;
	}

	public int getResId() {
		return resId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setLabelBtnBuy(String labelBtnBuy) {
		this.labelBtnBuy = labelBtnBuy;
	}

	public int getStatusBtn() {
		return statusBtn;
	}

	public void setStatusBtn(int statusBtn) {
		this.statusBtn = statusBtn;
	}
}
