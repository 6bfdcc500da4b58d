package com.jalvora.video43.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every listed item has: an id, a name, an image and the favourite flag. Two models of the
 * same class are equal when their ids are.
 */
public abstract class AbstractModel {
	@SerializedName("id")
	public long id;
	@SerializedName("name")
	protected String name;
	@SerializedName("img")
	protected String img;
	@SerializedName("is_favorite")
	private boolean isFavorite;

	public AbstractModel() {
	}

	public AbstractModel(long id, String name, String img) {
		this.id = id;
		this.name = name;
		this.img = img;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o != null && getClass() == o.getClass() && id == ((AbstractModel) o).id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}
}
