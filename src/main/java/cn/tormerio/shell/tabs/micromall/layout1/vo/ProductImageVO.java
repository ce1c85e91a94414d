/*
 * Immutable holder for one product picture's URL, set once by the constructor.
 */
package cn.tormerio.shell.tabs.micromall.layout1.vo;

/**
 * 商品图片
 */
public class ProductImageVO {
	private final String imageURL;

	public ProductImageVO(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getImageURL() {
		return imageURL;
	}
}
