/*
 * Pairs an icon string with a text string for one feature type.
 */
package ch999.app.UI.common.model;

public class featureTypeInfo {
	/**
	 * Both fields are public as well as having accessors, so they can be changed directly without
	 * the setters.
	 */
	public String featureTypeicon;
	public String featureTypetext;
	
	public featureTypeInfo(String featureTypeicon, String featureTypetext) {
		super();
		this.featureTypeicon = featureTypeicon;
		this.featureTypetext = featureTypetext;
	}
	
	public String getFeatureTypeicon() {
		return featureTypeicon;
	}
	public void setFeatureTypeicon(String featureTypeicon) {
		this.featureTypeicon = featureTypeicon;
	}
	public String getFeatureTypetext() {
		return featureTypetext;
	}
	public void setFeatureTypetext(String featureTypetext) {
		this.featureTypetext = featureTypetext;
	}


	
}
