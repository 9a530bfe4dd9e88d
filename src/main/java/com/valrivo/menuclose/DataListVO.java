package com.valrivo.menuclose;

/**
 * One app of the more-apps list: its id, title, image (JPEG in base64) and link.
 */
public class DataListVO {

	private int id;
	private String title;
	private String image;
	private String link;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
