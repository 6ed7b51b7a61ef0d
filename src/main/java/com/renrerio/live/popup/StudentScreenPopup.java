/*
 * Lets the user pick a place through three linked lists: provinces read from the city.json asset,
 * the cities of the chosen province, and areas fetched from the server for the chosen city. Picks
 * flow one way. A province click refills the cities list; a city click stores its name, clears
 * areaId and requests areas; an area click stores that area's id. Reset clears the lists and
 * picks. Confirm passes cityName and areaId to OnCityPickedListener and dismisses. dismiss also
 * cancels area requests tagged with this popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.CityListAdapter;
import com.renrerio.live.adapter.ProvinceListAdapter;
import com.renrerio.live.adapter.SchoolListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetAreaModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.entity.City;
import com.renrerio.live.pickers.entity.Province;
import com.renrerio.live.pickers.util.AssetFileReader;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StudentScreenPopup extends PopupWindow implements View.OnClickListener {

    private View popupView;
    private Activity activity;
    private RecyclerView provinceView;
    private RecyclerView cityView;
    private RecyclerView areaView;

    private ProvinceListAdapter provinceAdapter;
    private OnCityPickedListener listener;
    private CityListAdapter cityAdapter;
    private SchoolListAdapter areaAdapter;

    /**
     * These lists are shared with their adapters. They are cleared and refilled in place, never
     * reassigned, so each adapter sees the new contents after notifyDataSetChanged.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<GeneralModel> areas = new ArrayList<>();

    /**
     * Confirming before any pick reports an empty name and areaId 0.
     */
    private String cityName = "";
    private int areaId;

    /**
     * Each list remembers the row view it last highlighted, so that row can be unhighlighted when
     * another row is clicked or on reset.
     */
    private View lastClickProvinceView = null;
    private View lastClickCityView = null;
    private View lastClickAreaView = null;

    public StudentScreenPopup(Activity context, OnCityPickedListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.popup_student_screen_city, null);
        provinceView = (RecyclerView) popupView.findViewById(R.id.recycleView1);
        provinceView.setLayoutManager(new LinearLayoutManager(activity));
        cityView = (RecyclerView) popupView.findViewById(R.id.recycleView2);
        // Cities are laid out in two columns.
        cityView.setLayoutManager(new GridLayoutManager(activity, 2));
        areaView = (RecyclerView) popupView.findViewById(R.id.recycleView3);
        areaView.setLayoutManager(new LinearLayoutManager(activity));
        popupView.findViewById(R.id.tv_reset).setOnClickListener(this);
        popupView.findViewById(R.id.tv_sure).setOnClickListener(this);
        popupView.findViewById(R.id.click_to_dismiss).setOnClickListener(this);

        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are enabled here; the click_to_dismiss view also dismisses through
        // onClick.
        setOutsideTouchable(true);

        // If the asset cannot be read or parsed, the exception is printed and provinces stays
        // empty, so no province can be picked.
        try {
            provinces.addAll(JSON.parseArray(AssetFileReader.readString(activity.getAssets().open("city.json")), Province.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        provinceAdapter = new ProvinceListAdapter(provinces);
        provinceView.setAdapter(provinceAdapter);
        cityAdapter = new CityListAdapter(cities);
        cityView.setAdapter(cityAdapter);
        areaAdapter = new SchoolListAdapter(areas);
        areaView.setAdapter(areaAdapter);

        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Provinces highlight the tv_college child view, while cities and areas highlight
                // the whole row view.
                View tvCollege = view.findViewById(R.id.tv_college);
                if (null != lastClickProvinceView) {
                    lastClickProvinceView.setSelected(false);
                }
                tvCollege.setSelected(true);
                lastClickProvinceView = tvCollege;
                Province province = provinces.get(position);
                // The city list is refilled in place because cityAdapter holds this same list
                // object. Areas, cityName and areaId keep their earlier values until a city is
                // picked.
                cities.clear();
                cities.addAll(province.getCities());
                cityAdapter.notifyDataSetChanged();
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != lastClickCityView) {
                    lastClickCityView.setSelected(false);
                }
                view.setSelected(true);
                lastClickCityView = view;
                cityName = cities.get(position).getAreaName();
                // areaId is reset so an area picked under the previous city is not reported. The
                // old areas stay listed until the new response replaces them.
                areaId = 0;
                requestAreas();
            }
        });

        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != lastClickAreaView) {
                    lastClickAreaView.setSelected(false);
                }
                view.setSelected(true);
                lastClickAreaView = view;
                // areaId holds the id of the picked area, not the city.
                areaId = areas.get(position).getId();
            }
        });
    }

    private void requestAreas() {
        // The loading dialog is dismissed in both the success and the error callback.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("content", cityName);
        // The request carries the session token header and a JSON body {"content": cityName}. It
        // is tagged with this popup so dismiss can cancel it.
        OkGo.<String>post("http://api.example/admin/api/system/selectAreaByCityName").tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        // Only a success value of 1 replaces the areas. Any other value shows the
                        // server message and leaves the previous areas listed, while areaId is
                        // still 0.
                        if (statusModel.getSuccess() == 1) {
                            GetAreaModel areaModel = JSON.parseObject(response.body(), GetAreaModel.class);
                            areas.clear();
                            List<GetAreaModel.ContentBean> contentBeans = areaModel.getContent();
                            // Each content item becomes a GeneralModel holding its id and name; an
                            // area click reads that id back.
                            for (int i = 0; i < contentBeans.size(); i++) {
                                GeneralModel generalModel = new GeneralModel(contentBeans.get(i).getId(), contentBeans.get(i).getName());
                                areas.add(generalModel);
                            }
                            areaAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the response code followed directly by onError, for
                        // example 500onError.
                        Toast.makeText(activity, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.click_to_dismiss:
                dismiss();
                break;
            case R.id.tv_reset:
                // Reset scrolls provinces back to the top. The province row reference is
                // unhighlighted but kept, while the city and area references are cleared.
                provinceView.smoothScrollToPosition(0);
                cities.clear();
                cityAdapter.notifyDataSetChanged();
                areas.clear();
                areaAdapter.notifyDataSetChanged();
                cityName = "";
                areaId = 0;
                if (null != lastClickProvinceView) {
                    lastClickProvinceView.setSelected(false);
                }
                if (null != lastClickCityView) {
                    lastClickCityView.setSelected(false);
                }
                if (null != lastClickAreaView) {
                    lastClickAreaView.setSelected(false);
                }
                lastClickCityView = null;
                lastClickAreaView = null;
                break;
            case R.id.tv_sure:
                // The listener's cityId parameter receives areaId, which is the picked area's id
                // or 0.
                listener.onPicked(cityName, areaId);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Requests tagged with this popup are cancelled after the window closes.
        OkGo.getInstance().cancelTag(this);
    }

    public interface OnCityPickedListener {
        void onPicked(String cityName, int cityId);
    }
}
