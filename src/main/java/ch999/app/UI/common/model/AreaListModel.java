/*
 * Holds a three-level area hierarchy: a list of provinces, a map from province id to its cities,
 * and a map from city id to its regions, with ids used as string keys. Two parsers fill these
 * collections. The constructor reads a "result" response for a single province, and
 * GetAreaListModel reads a full "citylist" covering every province. Lookups must use the same
 * decimal-string form of an id that the parsers stored.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AreaListModel {
	/**
	 * Creates an empty model, used by GetAreaListModel and for filling by hand through addPro and
	 * the setters.
	 */
	public AreaListModel(){}
	/**
	 * The field initializers below run before this body, even though they appear after it in the
	 * source, so the lists and maps already exist here.
	 */
	public AreaListModel(String areaJson) {
		try {
			JSONObjectProcess areaPro=new JSONObjectProcess(areaJson);
			// Reading the status twice with getIntOrNull avoids unboxing a null when "stats" is
			// absent.
			if(areaPro.getIntOrNull("stats")!=null && areaPro.getIntOrNull("stats")==1){
				JSONArrayProcess areaCitys=areaPro.getJSONArrayOrNull("result");
				List<AreaModel> areacity=new ArrayList<>();
				// The null check in the loop condition turns a missing "result" array into zero
				// iterations.
				for(int i=0;areaCitys!=null && i<areaCitys.length();i++){
					// Each city overwrites currentProId, so the province key used after the loop
					// is the pid of the last city.
					currentProId=areaCitys.optJSONObject(i).getInt("pid");
					areacity.add(new AreaModel(areaCitys.optJSONObject(i).getInt("id"),areaCitys.optJSONObject(i).getString("name")));
					JSONArrayProcess areaRegions=areaCitys.optJSONObject(i).getJSONArray("items");
					List<AreaModel> areaRegion=new ArrayList<>();
					for(int j=0;j<areaRegions.length();j++){
						areaRegion.add(new AreaModel(areaRegions.optJSONObject(j).getInt("id"),areaRegions.optJSONObject(j).getString("name"),areaRegions.optJSONObject(j).getString("ids")));
					}
					// Region lists are keyed by the city's "id" read as a string, so they match
					// the ids stored in the city entries.
					mapRegion.put(areaCitys.optJSONObject(i).getString("id"),areaRegion);
				}
				
				// If the array is empty or missing, an empty city list is stored under
				// currentProId 0.
				mapCity.put(CommonFun.int2string(currentProId),areacity);
			}
		} catch (JSONException e) {
			// Resets every collection so that no partly parsed entries survive a failure.
			currentProId=0;
			listPro.clear();
			mapCity.clear();
			mapRegion.clear();
			e.printStackTrace();
		}
	}
	
	/**
	 * Province id taken from the last parsed city; it is 0 before parsing and after a failure.
	 */
	public int currentProId;
	
	/**
	 * Provinces in response order, followed by city lists per province id string and region lists
	 * per city id string.
	 */
	public List<AreaModel> listPro=new ArrayList<AreaModel>();
	public Map<String,List<AreaModel>> mapCity=new HashMap<String, List<AreaModel>>();
	public Map<String,List<AreaModel>> mapRegion=new HashMap<String, List<AreaModel>>();
	
	/**
	 * Parses the full tree: each "citylist" entry is a province with cities under "c", and each
	 * city may hold regions under "a".
	 */
	public static AreaListModel GetAreaListModel(String json){
		AreaListModel areaListModel=new AreaListModel();
         try {
             JSONObjectProcess jsonObjFrist = new JSONObjectProcess(json);
             JSONArrayProcess jsonArrFrist = jsonObjFrist.getJSONArray("citylist");
             for (int i = 0; i < jsonArrFrist.length(); i++) {
                 JSONObjectProcess jsonObjProvince = jsonArrFrist.getJSONObject(i);
                 int provinceId = jsonObjProvince.getInt("pid");
                 areaListModel.getListPro().add(new AreaModel(provinceId, jsonObjProvince.getString("p")));
                 List<AreaModel> lstAreaCity = new ArrayList<AreaModel>();
                 JSONArrayProcess jsonArrCity = jsonObjProvince.getJSONArray("c");
                 for (int j = 0; j < jsonArrCity.length(); j++) {
                     JSONObjectProcess jsonObjCity = jsonArrCity.getJSONObject(j);
                     int cityId = jsonObjCity.getInt("nid");
                     lstAreaCity.add(new AreaModel(cityId, jsonObjCity.getString("n")));

                     List<AreaModel> lstAreaRegion = new ArrayList<AreaModel>();
                     // "a" is optional, and a city without it gets no mapRegion entry, so a lookup
                     // returns null rather than an empty list.
                     JSONArrayProcess jsonArrRegion=jsonObjCity.getJSONArrayOrNull("a");
                     if(jsonArrRegion!=null){
		                     for (int k = 0; k < jsonArrRegion.length(); k++) {
		                         JSONObjectProcess jsonObjRegion = jsonArrRegion.getJSONObject(k);
		                         lstAreaRegion.add(new AreaModel(jsonObjRegion.getInt("sid"), jsonObjRegion.getString("s")));
		                     }
		                     // The key is the city id as a string; for example, 53 becomes "53".
		                     areaListModel.getMapRegion().put(cityId + "", lstAreaRegion);
                     }

                 }
                 areaListModel.getMapCity().put(provinceId + "", lstAreaCity);

             }
         } catch (JSONException e) {
             e.printStackTrace();
             // Any JSON error discards the partly built model and returns null.
             areaListModel = null;
         }
         return areaListModel;
	}
        
	public void addPro(int id,String name){
		AreaModel areaModel=new AreaModel(id, name);
		this.listPro.add(areaModel);
	}
	/**
	 * The old map is cleared before it is replaced, so anyone still holding it through getMapCity
	 * sees it empty.
	 */
	public void setMapCity(Map<String,List<AreaModel>> mapCity){
		this.mapCity.clear();
		this.mapCity=mapCity;
	}
	/**
	 * As with setMapCity, the previous map object is emptied before the new one replaces it.
	 */
	public void setMapRegion(Map<String,List<AreaModel>> mapRegion){
		this.mapRegion.clear();
		this.mapRegion=mapRegion;
	}
	public List<AreaModel> getListPro() {
		return listPro;
	}
	public void setListPro(List<AreaModel> listPro) {
		this.listPro = listPro;
	}
	public Map<String, List<AreaModel>> getMapCity() {
		return mapCity;
	}
	public Map<String, List<AreaModel>> getMapRegion() {
		return mapRegion;
	}
}
