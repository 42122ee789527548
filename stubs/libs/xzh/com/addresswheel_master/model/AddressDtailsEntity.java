// Stand-in for the address wheel library (xzh.com.addresswheel_master), which no package registry
// serves. Own code written from the app's calls: provinces, each with its cities, each with its districts,
// as in assets/address.txt ({"ProvinceItems":{"Province":[{"Name":..,"City":[{"Name":..,
// "Area":[{"Name":..}]}]}]}}).
package xzh.com.addresswheel_master.model;

import java.util.List;

public class AddressDtailsEntity {

    public ProvinceItemsEntity ProvinceItems;

    public static class ProvinceItemsEntity {

        public List<ProvinceEntity> Province;
    }

    public static class ProvinceEntity {

        public String Name;
        public List<CityEntity> City;
    }

    public static class CityEntity {

        public String Name;
        public List<AreaEntity> Area;
    }

    public static class AreaEntity {

        public String Name;
    }
}
