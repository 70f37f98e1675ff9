/*
 * Three linked wheels let the user pick a province, then a city within it, then a country entry
 * within that city, and hand the result back to UserInfoActivity. The full lists come in through
 * the constructor. Each wheel change refilters the next level by parent id into filteredCities or
 * filteredCountries and installs a fresh adapter over that list, so lower wheel positions index
 * into the filtered lists. Confirming builds a space-separated address plus the chosen country id;
 * cancel, confirm and liner0 all dismiss.
 */
package com.callemex.training.ui.customview;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.callemex.training.R;
import com.callemex.training.entity.CityEntity;
import com.callemex.training.entity.CountryEntity;
import com.callemex.training.entity.ProvinceEntity;
import com.callemex.training.ui.activity.UserInfoActivity;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CityPickerDialog extends AlertDialog implements View.OnClickListener,OnWheelChangedListener{
	private static final String TAG = CityPickerDialog.class.getSimpleName();
	public static HashMap<String, List<CountryEntity>> countriesByCity=new HashMap<String, List<CountryEntity>>();
	public static HashMap<String, List<CityEntity>> citiesByProvince =new HashMap<String, List<CityEntity>>();
	private UserInfoActivity activity;
	
	private List<ProvinceEntity> provinces=new ArrayList<ProvinceEntity>();
	private List<CityEntity> cities=new ArrayList<CityEntity>();
	private List<CountryEntity> countries=new ArrayList<CountryEntity>();
	
	private WheelView provinceWheel=null, cityWheel=null, countryWheel=null;
	private kankan.wheel.widget.adapters.ArrayWheelAdapter<String> provinceAdapter=null;
	private kankan.wheel.widget.adapters.CityWheelAdapter cityAdapter=null;
	private kankan.wheel.widget.adapters.CountryWheelAdapter countryAdapter=null;
	private RelativeLayout container = null;
	private List<CityEntity> filteredCities =new ArrayList<CityEntity>();
	private List<CountryEntity> filteredCountries =new ArrayList<CountryEntity>();
	
	public CityPickerDialog(UserInfoActivity activity, int theme,
			List<ProvinceEntity> provinces, List<CityEntity> cities,List<CountryEntity> countries) {
		super(activity,theme);
		this.activity =activity;
		this.provinces=provinces;
		this.cities=cities;
		this.countries=countries;
		
		// Names keep the order of provinces, so a province wheel position is also an index into
		// that list.
		String[] provinceNames = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			provinceNames[i] = provinces.get(i).getName();
		}
		
		provinceAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(activity, provinceNames);
		provinceAdapter.setTextSize(20);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_select_city);
		
		provinceWheel = (WheelView) findViewById(R.id.wheel_province);
		cityWheel = (WheelView) findViewById(R.id.wheel_city);
		countryWheel = (WheelView) findViewById(R.id.wheel_country);
		
		provinceWheel.setViewAdapter(provinceAdapter);
		
		// updateCities already ends with updateCountries, so both lower wheels are filled here;
		// listeners are attached afterwards, so this first fill triggers no onChanged.
		updateCities();
		updateCountries();
		
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		
		findViewById(R.id.tx_cancle).setOnClickListener(this);
		findViewById(R.id.tx_confirm).setOnClickListener(this);
		findViewById(R.id.liner0).setOnClickListener(this);
		
	}


	/**
	 * Only province and city moves cascade; the country wheel has no listener and is read only on
	 * confirm.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		}else if (wheel == cityWheel) {
			updateCountries();
		}
	}
	
	private void updateCountries() {		
		int pCurrent = cityWheel.getCurrentItem();
		// Needs at least one city for the current province; an empty filtered list makes this get
		// throw IndexOutOfBoundsException.
		String cityid=filteredCities.get(pCurrent).getCityID();
		Logger.debug(TAG, "cityId:"+cityid);
			
			filteredCountries.clear();
			for(CountryEntity country: countries){	
				Logger.debug(TAG, "foreach country:"+country.toString());
				if(country.getCityID().equals(cityid)){
					filteredCountries.add(country);		
				}
			}			
			countryAdapter= new kankan.wheel.widget.adapters.CountryWheelAdapter(activity, filteredCountries);
			countryAdapter.setTextSize(20);
			countryWheel.setViewAdapter(countryAdapter);		
			// Resetting to position 0 keeps the wheel inside the new list; a previous position 5
			// would be out of range for a city with 3 entries.
			countryWheel.setCurrentItem(0);
	}
	
	
	private void updateCities() {
		int pCurrent = provinceWheel.getCurrentItem();
		String provinceId=provinces.get(pCurrent).getProID();
		filteredCities.clear();
		for(CityEntity city:cities){
			if(city.getProID().equals(provinceId)){
				filteredCities.add(city);		
			}
		}
		cityAdapter = new kankan.wheel.widget.adapters.CityWheelAdapter(activity, filteredCities);
		cityAdapter.setTextSize(20);
		cityWheel.setViewAdapter(cityAdapter);	
		// The city wheel is reset before countries are refreshed so updateCountries reads a valid
		// index into the new filtered list.
		cityWheel.setCurrentItem(0);		
		updateCountries();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner0:
		case R.id.tx_cancle:
			dismiss();
			break;
		case R.id.tx_confirm:
			String countryId = filteredCountries.get(countryWheel.getCurrentItem()).getId();
			String provinceName =provinces.get(provinceWheel.getCurrentItem()).getName();
			String cityName =filteredCities.get(cityWheel.getCurrentItem()).getName();
			String countryName=filteredCountries.get(countryWheel.getCurrentItem()).getDisName();
			String fullAddress = provinceName + " " +  cityName + " " + countryName;
			// A city named like its province is not repeated: province A, city A, country X gives
			// "A X" rather than "A A X".
			if(provinceName.equals(cityName)){
				 fullAddress = cityName +" " + countryName;
			}
			activity.setSelectedAddress(fullAddress,countryId);
			
			dismiss();
			break;
		}
	}
}
