/*
 * Builds a category tree from a reply whose data array holds objects with categoryid, value and
 * pic, an optional brandId, and an optional childvalue array of the same shape. getCategory walks
 * the top level and hands each object to GetProductCategoryModel, which recurses into childvalue,
 * so the depth of nesting follows the JSON. getCategory returns null when stats is not 1 or when a
 * JSONException reaches it. A node that fails to parse becomes a null entry in its parent's list
 * instead of failing the whole tree.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductCategoryModel {
	/**
	 * 分类id
	 */
	private int categoryId;
	/**
	 * 分类名称
	 */
	private String categoryName;
	/**
	 * 子分类
	 */
	private List<ProductCategoryModel> childCategory;
	/**
	 * 品牌id
	 */
	private int brandId;
	/**
	 *品牌图片
	 */
	private String img;

	public ProductCategoryModel()
	{
		
	}
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Argument order differs from field order: img comes before brandId, and childCategory comes
	 * last.
	 */
	public ProductCategoryModel(int categoryId, String categoryName,String img,int brandId, List<ProductCategoryModel> childCategory) {
		super();
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.childCategory = childCategory;
		this.brandId=brandId;
		this.img=img;
	}
	
	/**
	 * 获取分类对象
	 */
	public static List<ProductCategoryModel> getCategory(String json) {
		try {
			JSONObjectProcess jsonObjectProcess = new JSONObjectProcess(json);
			if (jsonObjectProcess.getInt("stats") == 1) {
				List<ProductCategoryModel> list = new ArrayList<ProductCategoryModel>();
				ProductCategoryModel allCategory=new ProductCategoryModel();
				allCategory.setCategoryName("全部");
				JSONArrayProcess jsonArrCategorys = jsonObjectProcess.getJSONArray("data");
				for (int i = 0; i < jsonArrCategorys.length(); i++) {
					ProductCategoryModel productCategory = GetProductCategoryModel(jsonArrCategorys
							.getJSONObject(i));
					list.add(productCategory);
				}
				return list;
			} else
				return null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Recursive: each child passes through this same method, so child objects need categoryid,
	 * value and pic too. On JSONException it returns null, and the caller adds that null to its
	 * list unchanged.
	 */
	private static ProductCategoryModel GetProductCategoryModel(JSONObjectProcess jsonCategory) {

		try {
			ProductCategoryModel productCategoryModel = new ProductCategoryModel();
			productCategoryModel.setCategoryId(jsonCategory.getInt("categoryid"));
			productCategoryModel.setCategoryName(jsonCategory.getString("value"));
			productCategoryModel.setImg(jsonCategory.getString("pic"));
			// brandId is optional: a category object without that key reports getBrandId() as 0.
			if(jsonCategory.has("brandId")) {
				productCategoryModel.setBrandId(jsonCategory.getInt("brandId"));
			}else{
				productCategoryModel.setBrandId(0);
			}
			List<ProductCategoryModel> childCategory = new ArrayList<ProductCategoryModel>();
			JSONArrayProcess jsonChildCategory = jsonCategory
					.getJSONArrayOrNull("childvalue");
			// A missing childvalue array leaves an empty child list rather than null, because the
			// null check sits in the loop condition and ends the loop before its first pass.
			for (int i = 0; jsonChildCategory != null
					&& i < jsonChildCategory.length(); i++) {
				ProductCategoryModel ProductCategoryModel = GetProductCategoryModel(jsonChildCategory
						.getJSONObject(i));
				childCategory.add(ProductCategoryModel);
			}
			productCategoryModel.setChildCategory(childCategory);
			return productCategoryModel;

		} catch (JSONException e) {
			return null;
		}

	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<ProductCategoryModel> getChildCategory() {
		return childCategory;
	}

	public void setChildCategory(List<ProductCategoryModel> childCategory) {
		this.childCategory = childCategory;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
}
