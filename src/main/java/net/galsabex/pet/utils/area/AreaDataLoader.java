/*
 * Reads a province, city and district list from a JSON asset and indexes it for cascading area
 * pickers. loadData parses the file with Gson into ProvinceBean objects, whose getCityList() gives
 * cities and whose cities' getCityList() gives districts. It then fills lists indexed like the
 * provinces and maps keyed by concatenated names. getCityLists returns null until loadData has
 * built it.
 */
package net.galsabex.pet.utils.area;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.bean.CityBean;
import net.galsabex.pet.bean.DistrictBean;
import net.galsabex.pet.bean.ProvinceBean;
import net.galsabex.pet.utils.PetUtils;

public class AreaDataLoader {
    private ProvinceBean firstProvince;
    private CityBean firstCity;
    private ArrayList<ProvinceBean> provinces = new ArrayList<>();
    /**
     * Entry i holds the city list of province i, in the same order as provinces.
     */
    private ArrayList<ArrayList<CityBean>> cityLists;
    /**
     * districtLists[i][c] holds the district list of city c in province i, including the appended
     * 其他区 entry.
     */
    private ArrayList<ArrayList<ArrayList<DistrictBean>>> districtLists;
    /**
     * Keyed by province name, e.g. province "A" maps to an array of its cities.
     */
    private Map<String, CityBean[]> cityMap = new HashMap<>();
    private ProvinceBean[] provinceArray; //这里是全部数据！
    /**
     * Keyed by province name followed directly by city name, with no separator between them.
     */
    private Map<String, DistrictBean[]> districtMap = new HashMap<>();
    /**
     * Keyed by province, city and district names joined with no separator, e.g. "A", "B" and "C"
     * give "ABC".
     */
    private Map<String,DistrictBean> districtByKey=new HashMap<>();
    private String fileName = "simple_cities_pro_city_dis.json";

    public ArrayList<ArrayList<CityBean>> getCityLists() {
        return cityLists;
    }

    public ArrayList<ProvinceBean> getProvinces() {
        return provinces;
    }

    public void loadData(Context context) {
        fileName = "simple_cities_pro_city_dis.json";
        String JsonData = PetUtils.getInstance().readAssetFile(context,fileName);
        Type listType = new TypeToken<ArrayList<ProvinceBean>>() {
        }.getType();
        Gson gson = new Gson();
        // If Gson yields null or an empty list, everything below is skipped and the city and
        // district structures stay unset.
        provinces = gson.fromJson(JsonData, listType);

        if (provinces != null && !provinces.isEmpty()) {
            cityLists = new ArrayList<>(provinces.size());
            districtLists = new ArrayList<>(provinces.size()); //三维数组长度

            // 初始化默认选中项
            if (provinces != null && !provinces.isEmpty()) {
                // firstProvince and firstCity record the first entries in the file as default
                // selections.
                firstProvince = provinces.get(0);
                List<CityBean> cityList = firstProvince.getCityList();
                if (cityList != null && !cityList.isEmpty() && cityList.size() > 0) {
                    firstCity = cityList.get(0);

                    List<DistrictBean> districtBeanList = firstCity.getCityList();
                    if (districtBeanList != null && !districtBeanList.isEmpty() && districtBeanList.size() > 0) {
                        DistrictBean firstDistrict = districtBeanList.get(0);
                    }
                }
            }

///把数据加载到三级联动结构数据结构中
            provinceArray = new ProvinceBean[provinces.size()];

            for (int i = 0; i < provinces.size(); i++) {
                ProvinceBean provinceBean = provinces.get(i);
                ArrayList<CityBean> cities = provinceBean.getCityList();
                CityBean[] cityArray = new CityBean[cities.size()];

                for (int j = 0; j < cities.size(); j++) {
                    cityArray[j] = cities.get(j);  //各城市存入
                    List<DistrictBean> districts = cities.get(j).getCityList();
                    if (districts==null){
                        break;
                    }else {
                        // Each city with at least one district gets an extra district named 其他区 at
                        // the end, added to the parsed list itself; e.g. a city with 3 districts
                        // ends up with 4, and cityLists and districtLists see the same list.
                        if (districts.size() > 0) {
                            DistrictBean districtBean = new DistrictBean();
                            districtBean.setName("其他区");
                            districts.add(districts.size(), districtBean);//增加其他区
                        }
                    }

                    DistrictBean[] districtArray = new DistrictBean[districts.size()];
                    for (int k = 0; k< districts.size(); k++) {
                        DistrictBean districtBean = districts.get(k);
                        districtByKey.put(provinceBean.getName() + cityArray[j].getName() + districts.get(k).getName(), districtBean);
                        districtArray[k] = districtBean;
                    }

                    // The district array is stored under the province and city names joined
                    // without a separator, matching the keys of districtByKey minus the district
                    // part.
                    districtMap.put(provinceBean.getName() + cityArray[j].getName(), districtArray);
                }

                //这是2级联动，，并储存到Map
                cityMap.put(provinceBean.getName(), cityArray);  //Map 城市省份名字为key，City[]为value
                cityLists.add(cities);  //2层城市分类数据

                ArrayList<ArrayList<DistrictBean>> province_AreaList = new ArrayList<>(cities.size());
                //遍历该省份的所有城市
                for (int c = 0; c < cities.size(); c++) {
                    //AreaList 是该省的地区[] ,（直辖市的区，省的市）
                    ArrayList<DistrictBean> AreaList = cities.get(c).getCityList();
                    // The city's own district list is added, so it already carries the 其他区 entry
                    // appended above.
                    province_AreaList.add(AreaList);

                }

                districtLists.add(province_AreaList);

                provinceArray[i] = provinceBean;
            }
        }
    }

}
