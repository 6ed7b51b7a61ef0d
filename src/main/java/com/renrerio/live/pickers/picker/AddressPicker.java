/*
 * Runs as an AsyncTask. doInBackground stores the execute arguments and parses the asset off the
 * UI thread. onPostExecute then either reports failure or builds and shows a Picker. The Picker
 * reads the outer hideCounty, cancelable, selection and listener fields, so hideCounty and
 * cancelable must be set before execute. The wheels are chained: moving the province wheel refills
 * cities and counties, moving the city wheel refills counties, and confirming maps the current
 * positions back to entity objects. An AsyncTask instance runs only once, so each opening needs a
 * new AddressPicker.
 */
package com.renrerio.live.pickers.picker;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.renrerio.live.pickers.adapter.ArrayWheelAdapter;
import com.renrerio.live.pickers.common.BasePicker;
import com.renrerio.live.pickers.entity.City;
import com.renrerio.live.pickers.entity.County;
import com.renrerio.live.pickers.entity.Province;
import com.renrerio.live.pickers.util.AssetFileReader;
import com.renrerio.live.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the areas of assets/city.json in the background, then opens province/city(/county)
 * wheels. execute(province, city, county) names the entries selected at first, e.g.
 * execute("广东", "广州").
 */
public class AddressPicker extends AsyncTask<String, Void, List<Province>> {

    /**
     * Callers implement one name of each pair; the other forwards to it.
     */
    public interface AddressPickerListener {
        /**
         * AddressPicker calls only onAddressSelected and onInitFailed. Overriding either of those,
         * or the method it forwards to, is enough. Overriding none of them makes the callbacks do
         * nothing.
         */
        default void onAddressSelected(Province province, City city, County county) {
            onAddressPicked(province, city, county);
        }

        default void onAddressPicked(Province province, City city, County county) {
        }

        default void onInitFailed() {
            onDataInitFailed();
        }

        default void onDataInitFailed() {
        }
    }

    /**
     * Provides the asset manager on the background thread and the context for the dialog.
     */
    private final Activity activity;
    private AddressPickerListener listener;
    private boolean hideCounty;
    private boolean cancelable = true;
    /**
     * Starts empty, so indexOf picks the first entry when execute was never given names. It is
     * replaced by the execute arguments.
     */
    private String[] selection = new String[0];

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AddressPickerListener listener) {
        this.listener = listener;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Written on the background thread and read later on the UI thread by the Picker.
        // AsyncTask runs doInBackground before onPostExecute, so the wheels see these names.
        selection = params;
        // Any failure to open or parse the asset, including a malformed file, becomes a null
        // result instead of an exception.
        try {
            return JSON.parseArray(AssetFileReader.readString(activity.getAssets().open("city.json")), Province.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Province> provinces) {
        // A null list and an empty list are both reported as a failed load, and no picker appears.
        if (provinces == null || provinces.isEmpty()) {
            if (listener != null) {
                listener.onInitFailed();
            }
            return;
        }
        Picker picker = new Picker(activity, provinces);
        picker.setCancelable(cancelable);
        picker.show();
    }

    /**
     * Matches by substring in either direction and returns the first hit; a missing column or no
     * match gives 0. For example, names ["Ab", "Cd"] with selection {"X", "Cde"} and column 1
     * returns 1, because "Cde" contains "Cd".
     */
    private static int indexOf(List<String> names, String[] selection, int column) {
        if (selection == null || selection.length <= column) {
            return 0;
        }
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).contains(selection[column]) || selection[column].contains(names.get(i))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Inner rather than static because it reads listener, hideCounty and selection from the
     * enclosing task.
     */
    private class Picker extends BasePicker<View> {
        private final List<Province> provinces;
        private WheelView provinceView, cityView, countyView;

        Picker(Activity activity, List<Province> provinces) {
            super(activity);
            this.provinces = provinces;
        }

        /**
         * Builds two or three wheels, fills the province wheel, and lets fillCities cascade the
         * requested names down. The listeners are attached after this initial fill, so the first
         * positions come from selection rather than the index-0 reset the listeners apply.
         */
        @Override
        protected View createBody() {
            LinearLayout layout = new LinearLayout(context);
            provinceView = addWheel(layout);
            cityView = addWheel(layout);
            if (!hideCounty) {
                countyView = addWheel(layout);
            }
            List<String> names = new ArrayList<>();
            for (Province province : provinces) {
                names.add(province.getAreaName());
            }
            provinceView.setAdapter(new ArrayWheelAdapter<>(names));
            provinceView.setCurrentItem(indexOf(names, selection, 0));
            fillCities(true);
            // A province change resets the city and county wheels to their first entries, because
            // the old positions belong to another province's lists.
            provinceView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillCities(false);
                }
            });
            cityView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillCounties(false);
                }
            });
            return layout;
        }

        /**
         * Width 0 with weight 1 splits the row evenly among the wheels. Looping is off on every
         * address wheel.
         */
        private WheelView addWheel(LinearLayout layout) {
            WheelView wheel = new WheelView(context);
            wheel.setLoop(false);
            layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return wheel;
        }

        /**
         * Uses the province wheel's live position. A province with null cities yields an empty
         * list.
         */
        private List<City> cities() {
            List<City> cities = provinces.get(provinceView.getCurrentItem()).getCities();
            return cities == null ? Collections.<City>emptyList() : cities;
        }

        /**
         * Returns early on an empty city list, because cityView's position would otherwise index
         * into nothing.
         */
        private List<County> counties() {
            List<City> cities = cities();
            if (cities.isEmpty()) {
                return Collections.emptyList();
            }
            List<County> counties = cities.get(cityView.getCurrentItem()).getCounties();
            return counties == null ? Collections.<County>emptyList() : counties;
        }

        private void fillCities(boolean initial) {
            List<String> names = new ArrayList<>();
            for (City city : cities()) {
                names.add(city.getAreaName());
            }
            cityView.setAdapter(new ArrayWheelAdapter<>(names));
            // Only the initial fill honours the requested city name. Later refills always start at
            // 0.
            cityView.setCurrentItem(initial ? indexOf(names, selection, 1) : 0);
            fillCounties(initial);
        }

        private void fillCounties(boolean initial) {
            // countyView is null when hideCounty was set at build time, so county work is skipped
            // entirely.
            if (countyView == null) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (County county : counties()) {
                names.add(county.getAreaName());
            }
            countyView.setAdapter(new ArrayWheelAdapter<>(names));
            countyView.setCurrentItem(initial ? indexOf(names, selection, 2) : 0);
        }

        /**
         * Without a listener nothing is read back. City and county are null when their lists are
         * empty, and county is always null when the county wheel is hidden.
         */
        @Override
        protected void onConfirm() {
            if (listener == null) {
                return;
            }
            Province province = provinces.get(provinceView.getCurrentItem());
            List<City> cities = cities();
            City city = cities.isEmpty() ? null : cities.get(cityView.getCurrentItem());
            County county = null;
            if (countyView != null) {
                List<County> counties = counties();
                county = counties.isEmpty() ? null : counties.get(countyView.getCurrentItem());
            }
            listener.onAddressSelected(province, city, county);
        }
    }
}
