package com.dorvinia.squeak.common.base.bean;

import com.dorvinia.cylavik.ui.pickerview.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the region picker's province.json (read with Gson): its name and its cities,
 * each with its areas.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
