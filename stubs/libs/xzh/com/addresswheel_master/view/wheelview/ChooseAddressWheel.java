// Stand-in for the address wheel library (xzh.com.addresswheel_master), which no package registry
// serves. Own code written from the app's calls: three linked wheels (province, city, district) in a bottom dialog
// (the pickerview stand-in's OptionsPickerView); the city and district wheels follow the province
// picked. Confirm calls the OnAddressChangeListener with the three names.
package xzh.com.addresswheel_master.view.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import xzh.com.addresswheel_master.model.AddressDtailsEntity.AreaEntity;
import xzh.com.addresswheel_master.model.AddressDtailsEntity.CityEntity;
import xzh.com.addresswheel_master.model.AddressDtailsEntity.ProvinceEntity;
import xzh.com.addresswheel_master.view.listener.OnAddressChangeListener;

public class ChooseAddressWheel {

    private final Activity activity;
    private final OptionsPickerView<String> picker;
    private final ArrayList<String> provinces = new ArrayList<String>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
    private final ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<ArrayList<ArrayList<String>>>();
    private OnAddressChangeListener listener;

    public ChooseAddressWheel(Activity activity) {
        this.activity = activity;
        picker = new OptionsPickerView<String>(activity);
        picker.setCyclic(false);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null && options1 < provinces.size()) {
                    ArrayList<ArrayList<String>> cityDistricts = districts.get(options1);
                    listener.onAddressChange(provinces.get(options1), name(cities.get(options1), option2),
                            option2 < cityDistricts.size() ? name(cityDistricts.get(option2), options3) : "");
                }
            }
        });
    }

    private static String name(List<String> names, int index) {
        return index < names.size() ? names.get(index) : "";
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    public void setProvince(List<ProvinceEntity> provinceList) {
        provinces.clear();
        cities.clear();
        districts.clear();
        for (ProvinceEntity province : provinceList) {
            provinces.add(province.Name);
            ArrayList<String> cityNames = new ArrayList<String>();
            ArrayList<ArrayList<String>> cityDistricts = new ArrayList<ArrayList<String>>();
            if (province.City != null) {
                for (CityEntity city : province.City) {
                    cityNames.add(city.Name);
                    ArrayList<String> areaNames = new ArrayList<String>();
                    if (city.Area != null) {
                        for (AreaEntity area : city.Area) {
                            areaNames.add(area.Name);
                        }
                    }
                    cityDistricts.add(areaNames);
                }
            }
            cities.add(cityNames);
            districts.add(cityDistricts);
        }
        picker.setPicker(provinces, cities, districts, true);
    }

    /** Puts the wheels on the given names (each one that is not found stays on the first entry). */
    public void defaultValue(String province, String city, String district) {
        int p = Math.max(0, provinces.indexOf(province));
        int c = 0, d = 0;
        if (p < cities.size()) {
            c = Math.max(0, cities.get(p).indexOf(city));
            if (c < districts.get(p).size()) {
                d = Math.max(0, districts.get(p).get(c).indexOf(district));
            }
        }
        picker.setSelectOptions(p, c, d);
    }

    /** Shows the wheels at the bottom of the screen, the keyboard of the anchor (an EditText) hidden. */
    public void show(View anchor) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
        picker.show();
    }
}
