/*
 * Shows and edits the signed-in user's profile. On creation it fills the form from the
 * application's current user and fetches duty, category and region lists from the server, and
 * those lists feed the picker dialogs. Picker choices go into fields (dutyId, categoryId, cityId,
 * gender) that are sent in place of the displayed text. Saving validates the form, then either
 * uploads a multipart form with the head picture or posts the text fields directly. A success
 * reply copies the values into the current user and closes the screen. Leaving is refused while
 * the current user reports incomplete info.
 */
package com.callemex.training.ui.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.callemex.training.device.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.entity.CityEntity;
import com.callemex.training.entity.CountryEntity;
import com.callemex.training.entity.ProvinceEntity;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.net.SecureRequestHelper;
import com.callemex.training.ui.customview.CityPickerDialog;
import com.callemex.training.util.BitmapUtils;
import com.callemex.training.util.IdCardUtils;
import com.callemex.training.util.Logger;
import com.callemex.training.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity2 implements View.OnClickListener {

	private static final String TAG = UserInfoActivity.class.getSimpleName();
	/**
	 * Map each display name the server sent to its id. loadCityList fills them, so a dialog choice
	 * made by name can be turned back into the id that is posted. They are static, so entries
	 * outlive the activity instance and a later load overwrites entries with the same name.
	 */
	private static Map<String,String> dutyIdMap = new HashMap<String,String>();
	private static Map<String,String> categoryIdMap = new HashMap<String,String>();
	private static Map<String,String> extraMap = new HashMap<String,String>();
	
	private TextView nameText = null; 
	private EditText nameInput = null; 
	private EditText phoneInput = null;
	private EditText idCardInput = null;
	private EditText emailInput = null;
    private TextView addressText = null;
    private TextView positionText = null;
    private TextView categoryText = null;
    private ImageView headImageView = null;
    private ImageView genderImageView = null;
    private EditText companyInput = null; 
    
	/**
	 * Path of a freshly captured head picture, set in onResume. It stays empty until then, and
	 * saving uploads a file only when this is non-empty and the file exists.
	 */
	private String headImagePath = "";
	private Bitmap headBitmap = null; 
	private String[] dutyNames = null;
	/**
	 * These initializers read the current user while the instance is being constructed, so
	 * RTApplication must already hold a current user. The pickers overwrite the values later.
	 */
	private String duty = RTApplication.getInstance().getCurrentUser().getDuty();
    private String category = RTApplication.getInstance().getCurrentUser().getCategory();
    private String[] categoryNames = null;
    
    /**
     * The gender code indexes this array: 0 picks the first entry and 1 the second. loadUserInfo
     * and the gender dialog both rely on that.
     */
    private String [] genderNames = new String[]{"男士","女士"};

	private HashMap<String, List<CountryEntity>> countiesByCity = new HashMap<String, List<CountryEntity>>();
	private HashMap<String, List<CityEntity>> citiesByProvince = new HashMap<String, List<CityEntity>>();
	/**
	 * Region lists parsed from the getCityList reply. They stay empty until that reply arrives, so
	 * an address picker opened earlier gets empty lists and buildAddressText finds nothing.
	 */
	private List<ProvinceEntity> provinces = new ArrayList<ProvinceEntity>();
	private List<CityEntity> cities = new ArrayList<CityEntity>();
	private List<CountryEntity> counties = new ArrayList<CountryEntity>();
    
    /**
     * The ids posted on save. They start as the current user's values and change only when a
     * picker is used, so an untouched field resends the stored id.
     */
    private String cityId = RTApplication.getInstance().getCurrentUser().getCityId();
    private String categoryId = RTApplication.getInstance().getCurrentUser().getCategoryId(); 
    private String dutyId = RTApplication.getInstance().getCurrentUser().getDutyId();
    
    private String address = RTApplication.getInstance().getCurrentUser().getAddress();
    private InputMethodManager inputMethodManager = null;
    private LinearLayout container = null;
    private TextView	genderText = null;
    		
	private EditText nickNameInput = null; 
	private EditText addressDetailInput = null; 
	private TextView birthdayText = null; 

	/**
	 * -1 means no gender chosen yet. loadUserInfo replaces it with the stored value, and the
	 * gender dialog replaces it with the picked index.
	 */
	private int gender = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindListeners and loadUserInfo, which use the view fields it
		// assigns. loadCityList is asynchronous and fills the address text later.
		setContentView(R.layout.activity_uerinfo);

		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews(this);
		bindListeners(this);
		loadUserInfo();
		loadCityList();
	}


    /**
     * Copies the current user into the form, and does nothing when there is no user or its userId
     * is empty. A successful save calls it again to show the values just stored.
     */
    private void loadUserInfo() {
    	SecUserEntity user = RTApplication.getInstance().getCurrentUser();
    	if(user != null && !TextUtils.isEmpty(user.getUserId())){
    		nameText.setText(user.getName());
    		// Gender 1 shows one icon; every other value, including -1, shows the other.
    		if(user.getGender() == 1){
    			genderImageView.setImageResource(R.drawable.nv);
    		}else{
    			genderImageView.setImageResource(R.drawable.nan);
    		}
			nameInput.setText(user.getName());
    		phoneInput.setText(user.getPhone());
    		idCardInput.setText(user.getIdnum());
    		emailInput.setText(user.getEmail());
    		addressText.setText(user.getAddress());
    		positionText.setText(user.getDuty());
    		categoryText.setText(user.getCategory());
    		companyInput.setText(user.getEnterpriseName());
    		
    		gender = user.getGender();
    		// A negative code clears the label; any other code indexes genderNames.
    		if(gender >= 0){
    			genderText.setText(genderNames[user.getGender()]);
    		}else{
    			genderText.setText("");
    		}
    		birthdayText.setText(user.getBirthday());
    		addressDetailInput.setText(user.getAddressDetail());
    		nickNameInput.setText(user.getNickName());
    		// Glide shows the placeholder until the remote image loads. With no URL the view keeps
    		// whatever image it had.
    		if(!TextUtils.isEmpty(user.getHeadImage())){
                Glide.with(getApplicationContext()).load(user.getHeadImage())
						.placeholder(R.drawable.me_default_headimg)
						.into(headImageView);
    		}

    	}
	}

	/**
	 * Looks up every view once, and the other methods assume these fields are non-null afterwards.
	 * initTopBar is called before the top-bar buttons are used.
	 */
	private void initViews(UserInfoActivity activity) {
		
		initTopBar();
		backButton.setText(activity.getString(R.string.me));
		secondaryButton.setImageResource(R.drawable.tp_save);

		nameText = (TextView)findViewById(R.id.tx_name); 
		phoneInput = (EditText)findViewById(R.id.phone);
		idCardInput = (EditText)findViewById(R.id.id_card);
		emailInput = (EditText)findViewById(R.id.email);
		addressText = (TextView)findViewById(R.id.address);
		genderImageView = (ImageView)findViewById(R.id.iv_nannv);
		positionText = (TextView)findViewById(R.id.position);
		categoryText = (TextView)findViewById(R.id.cateroy);
		headImageView = (ImageView)findViewById(R.id.img_head);
		nameInput = (EditText) findViewById(R.id.name);
		container = (LinearLayout)findViewById(R.id.liner_container);
		genderText = (TextView)findViewById(R.id.tx_gender);

		addressDetailInput =  (EditText) findViewById(R.id.detail_address); 
		nickNameInput  =  (EditText) findViewById(R.id.nick_name); 
		birthdayText  =  (TextView) findViewById(R.id.birthday); 
		companyInput =  (EditText)findViewById(R.id.company); 

	}

	/**
	 * Routes clicks on the top-bar buttons and the pickable fields to onClick, which switches on
	 * the view id.
	 */
	private void bindListeners(UserInfoActivity activity) {
		
		backButton.setOnClickListener(activity);
		secondaryButton.setOnClickListener(activity);
		headImageView.setOnClickListener(activity);
		addressText.setOnClickListener(this);
		positionText.setOnClickListener(this);
		categoryText.setOnClickListener(this);
		container.setOnClickListener(this);
		// When the container gains focus the soft keyboard is hidden, so tapping outside the text
		// inputs closes it.
		container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					hideKeyboard(v);
				}
			}
		});
		genderText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
	}

	/**
	 * Moves focus to the container so no input keeps it. It then asks the input method manager to
	 * hide the keyboard for the given view's window and for the currently focused view's window.
	 */
	private void hideKeyboard(View v) {
		
		container.requestFocus();
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected void onResume() {
		super.onResume();
		
        // a freshly taken head picture is waiting to be shown
        if(StoragePaths.defaultStatus == 0){
    		// The picture is read from the shared storage directory, passed through processBitmap
    		// and shown. Resetting defaultStatus to -1 makes later resumes load the remote head
    		// image instead. headImagePath stays set, and that is what makes save upload the file.
    		headImagePath = StoragePaths.storageDir + "retail_usr_icon.jpeg";
    		headBitmap = BitmapUtils.decodeFile(headImagePath);
    		headBitmap = BitmapUtils.processBitmap(headBitmap);
    		headImageView.setImageBitmap(headBitmap);
    		StoragePaths.defaultStatus = -1;
        }else{
        	// With no fresh picture, the stored head-image URL is reloaded; any exception thrown
        	// here is caught and only printed.
        	try {
                Glide.with(this).load(RTApplication.getInstance().getCurrentUser().getHeadImage()).into(headImageView);

            }catch (Exception e){
                e.printStackTrace();
            }

		}
	}
	
	/**
	 * Endpoint for the multipart upload; submitUserInfo posts to the same path.
	 */
	public String getUpdateUrl(){
		
		return "http://server.example:80/appApi/api/updateUserInfo";
	}

	protected void onDestroy() {
		super.onDestroy();
		
		headImageView = null;
	}
	
	/**
	 * Fetches the lookup lists. DecodingResponseListener hands back the decoded body. The reply
	 * holds arrays duty and category of objects mapping id to name, plus prov, city and county
	 * entries that Gson turns into entity lists.
	 */
	private void loadCityList() {
		
		SecureRequest request = new SecureRequest(Request.Method.POST,
    			"http://server.example:80/appApi/api/getCityList",
    			new DecodingResponseListener() {
    			    @Override
    			    public void onDecodedResponse(String response) {
    			    	
    			      try {
    			    	  JSONObject jsonObject = new JSONObject(response);
    			    	  JSONArray dutyArray = jsonObject.getJSONArray("duty");
    			    	  UserInfoActivity.this.dutyNames = new String[dutyArray.length()];
    			    	  for(int i=0;i<dutyArray.length();i++){
    			    		  JSONObject dutyObj = dutyArray.getJSONObject(i);
    			    		  // Every key/value pair goes into the map. If an object has several
    			    		  // keys, the last pair read supplies this row's display name.
    			    		  Iterator<String> itr = dutyObj.keys();
    			    		  while(itr.hasNext()){
    			    			  String key = itr.next();
    			    			  String val = dutyObj.getString(key);
    			    			  dutyIdMap.put(val, key);
    			    			  dutyNames[i] = val;
    			    		  }
    			    	  }
    			    	  JSONArray categoryArray = jsonObject.getJSONArray("category");
     			    	  UserInfoActivity.this.categoryNames = new String[categoryArray.length()];
    			    	  for(int i=0;i<categoryArray.length();i++){
    			    		  JSONObject categoryObj = categoryArray.getJSONObject(i);
    			    		  Iterator<String> itr = categoryObj.keys();
    			    		  while(itr.hasNext()){
    			    			  String key = itr.next();
    			    			  String val = categoryObj.getString(key);
    			    			  categoryIdMap.put(val, key);
    			    			  categoryNames[i] = val;
    			    		  }
    			    	  }
    			    	  
    			    	  Gson gson = new Gson();
    			    	  // getString yields the JSON text of each entry, which Gson then parses
    			    	  // with the matching TypeToken list type.
    			    	  String provArray = jsonObject.getString("prov");
    			    	  Type type = new TypeToken<List<ProvinceEntity>>(){}.getType();
						  provinces = gson.fromJson(provArray, type);
    			    	  String cityArray = jsonObject.getString("city");
						  Type type2 = new TypeToken<List<CityEntity>>(){}.getType();
						  cities = gson.fromJson(cityArray,type2);
						  String countyArray = jsonObject.getString("county");
						  Type type3 = new TypeToken<List<CountryEntity>>(){}.getType();
						  counties = gson.fromJson(countyArray,type3);

						  // The region label is built from the user's addressId, not cityId, by
						  // walking county to city to province through the lists just parsed.
						  String cityId = RTApplication.getInstance().getCurrentUser().getAddressId();
						  String addressText = buildAddressText(cityId);
						  UserInfoActivity.this.addressText.setText(addressText);
    			    	  
    			      } catch (JSONException e) {
    			        e.printStackTrace();
    			      }

    			    }
    			  }, new Response.ErrorListener() {
    			    @Override
    			    public void onErrorResponse(VolleyError error) {
    			    	// Errors are only logged, so the name arrays stay null and the region
    			    	// lists stay empty.
    			    	Logger.log(TAG, "error");
    			    }
    			  }, this);
    	RequestManager.getInstance().addRequest(request);
	}

	/**
	 * Logs the request code, then hands the call to the base class unchanged.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		
		Logger.log(TAG, "onActivityResult:" + requestCode);
		super.startActivityForResult(intent, requestCode, options);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
			case R.id.top_back:{
				// This reads the stored user, not the form, so back is refused with a toast until
				// the user's info is complete.
				if(!RTApplication.getInstance().getCurrentUser().isInfoComplete()){
					ToastUtil.showToast(this, "带*号为必填项目", Toast.LENGTH_SHORT);
				}else{
					finish();
				}
			}
			break;
			
			case R.id.top_sec_btn:{
				// Every value is read trimmed. The duty and address texts serve only the emptiness
				// checks below; the ids in dutyId, categoryId and cityId are what gets sent.
				String name = nameInput.getText().toString().trim();
				String nickName = nickNameInput.getText().toString().trim();
				String phone = phoneInput.getText().toString().trim();
				String idCard = idCardInput.getText().toString().trim();
				String email = emailInput.getText().toString().trim();
				String address = addressText.getText().toString().trim();
				String duty = positionText.getText().toString().trim();
				String category = categoryText.getText().toString().trim();
				
				String addressDetail = addressDetailInput.getText().toString().trim();
				String birthday = birthdayText.getText().toString().trim();
				String companyName = companyInput.getText().toString().trim();
				
				// The id-card check runs first: an empty field passes, a non-empty one must pass
				// IdCardUtils.isValid, or a toast ends the save. Required fields are then tested
				// in the order name, nick name, phone, duty, address, and only the first empty one
				// is reported. For example, an empty name and an empty phone give only the name
				// toast.
				if(StringUtils.isEmpty(idCard) || IdCardUtils.isValid(idCard)) {
					if(TextUtils.isEmpty(name)){
						ToastUtil.showToast(this, "请输入名字", Toast.LENGTH_SHORT);
					}else if(TextUtils.isEmpty(nickName)){
						ToastUtil.showToast(this, "请输入昵称", Toast.LENGTH_SHORT);
					}else if(TextUtils.isEmpty(phone)){
						ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
					}else if(TextUtils.isEmpty(duty)) {
						ToastUtil.showToast(this, "请选择岗位", Toast.LENGTH_SHORT);
					}else if(TextUtils.isEmpty(address)) {
						ToastUtil.showToast(this, "请选择区域", Toast.LENGTH_SHORT);
					}
					else{
						hideKeyboard(container);
						Log.d(TAG, "cityId:"+cityId);
						// The multipart path runs only if onResume set headImagePath and the file
						// still exists; otherwise only the text fields are posted.
						if(!TextUtils.isEmpty(headImagePath) && new File(headImagePath).exists()) {
							uploadUserInfoWithHead(name, phone, idCard,email, cityId,dutyId,categoryId,headImagePath,nickName,addressDetail,birthday,gender,companyName);
						}else{
							submitUserInfo(name, phone, idCard,email, cityId,dutyId,categoryId,headImagePath,nickName,addressDetail,birthday,gender,companyName);
						}
					}
				}else{

					ToastUtil.showToast(getApplicationContext(),"正确的身份证信息", Toast.LENGTH_SHORT);

				}
			}
			break;
			
			case R.id.img_head:{
				// The new picture reaches the screen through onResume's StoragePaths check.
				startActivityForResult(new Intent(this, CameraActivity.class), 9);

			}
			break;

            case R.id.address:{
				// The dialog gets the current region lists. setSelectedAddress stores a chosen
				// name and id.
				CityPickerDialog dialog = new CityPickerDialog(this,R.style.my_dialog,provinces,cities,counties);
				dialog.setTitle("请选择城市");
				dialog.setCancelable(true);
				dialog.show();
                
                }
                break;
                
            case R.id.position:{
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择岗位");
				// The item index selects from dutyNames, and dutyIdMap turns the name back into
				// its id. A name missing from the map gives a null id.
				builder.setItems(dutyNames, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	duty = dutyNames[item];
				    	positionText.setText(duty);
				    	dutyId = dutyIdMap.get(duty);
				    }
				});
				builder.setNegativeButton("取消", null);
				builder.show();
                }
                break;
                
            case R.id.tx_gender:{
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择性别");
				builder.setItems(genderNames, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	// The picked index becomes the gender code.
				    	gender = item;
				    	genderText.setText(genderNames[item]);
				    }
				});
				builder.setNegativeButton("取消", null);
				builder.show();
                }
                break;
                
           case R.id.birthday:{
        	   // DatePicker months are zero-based, so one is added: choosing the preset date shows
        	   // 1997-8-7. Parts are not zero-padded.
        	   new DatePickerDialog(UserInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
				           birthdayText.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth); 	
					}

               }, 1997, 7, 7).show(); 
            }
             break;
 
            case R.id.cateroy:{
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请选择种类");
				// Same scheme as the duty picker: the index selects a name, and categoryIdMap
				// gives the id that will be posted.
				builder.setItems(categoryNames, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	category = categoryNames[item];
				    	categoryText.setText(category);
				    	categoryId = categoryIdMap.get(category);
				    	Logger.log(TAG,"selectedCategoryid:" +categoryId );
				    	
				    }
				});
				builder.setNegativeButton("取消", null);
				builder.show();
                }
                break;

		}
	}

	/**
	 * Stores the chosen region's id in cityId, which save posts as the address parameter. Its name
	 * goes into address, which a successful save copies to the current user.
	 */
	public void setSelectedAddress(String selectedCtityName,String selectedCtityid) {
		
		cityId = selectedCtityid;
		address = selectedCtityName;
        addressText.setText(selectedCtityName);
     
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // Only the first event of a held back key is checked. While the current user is incomplete
        // the press is consumed with a toast so the screen stays open; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
        	if(!RTApplication.getInstance().getCurrentUser().isInfoComplete()){
				ToastUtil.showToast(this, "带*号为必填项目", Toast.LENGTH_SHORT);
				return true;
			}else{
				return  super.onKeyDown(keyCode, event);
			}
        }else{
			return  super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * Sends the profile as a multipart form with FinalHttp, attaching every header that
     * SecureRequestHelper.buildHeaders returns. The address parameter receives cityId from the
     * caller.
     */
    private void uploadUserInfoWithHead(final String name, final String phone,final String idCard,final String email,
    		final String address,final String duty,final String category,final String imagePath
    		,final String nickName,final String addressDetail,final String brithday,int gender,final String companyName) {
    	
    	showProgress();
    	FinalHttp fh = new FinalHttp();  
    	Map<String, String> headers = SecureRequestHelper.buildHeaders(this);
    	for(String key : headers.keySet()){
    		String value = headers.get(key);
    		fh.addHeader(key, value);
    	}
    	
    	AjaxParams params = new AjaxParams();
    	params.put("name", name);
    	params.put("nickName", nickName);
    	params.put("phone", phone);
        Log.d(TAG,"phone "+phone);
    	params.put("idnum", idCard);
    	params.put("address", address);
    	params.put("duty", duty);
    	// Gender goes as its decimal text, so code 1 is sent as "1".
    	params.put("gender", gender+"");
    	params.put("birthday", brithday);
    	params.put("email", email);
    	params.put("addressDetail", addressDetail);
    	params.put("enterpriseName", companyName);

    	params.put("category", category);
    	
		File file = new File(imagePath);
		if(file.exists()){
			try {
				// If the file vanished in between or cannot be opened, the form goes out without a
				// head part.
				params.put("head", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
        fh.post(getUpdateUrl(), params, new AjaxCallBack<Object>(){
        	
        		@Override  
				public void onSuccess(Object str) {

                    hideProgress();

					// The raw reply is decoded by SecureRequestHelper before JSON parsing; status
					// "1" means success.
					String decodedStr = SecureRequestHelper.decodeData(str.toString());

					Log.d(TAG,"uploadFile onSuccess: "+decodedStr);
					try {
						JSONObject jsonObject = new JSONObject(decodedStr);
						boolean status = jsonObject.getString("status").equals("1");
						
						if(status){
		
							// On success with a non-empty headImage, the URL is stored on the
							// current user and the text fields are posted again. That second post
							// uses the activity's current ids and gender, not these parameters. An
							// empty headImage ends the flow here.
							String headImage = jsonObject.getString("headImage");
			        		if(!TextUtils.isEmpty(headImage)){
		        				RTApplication.getInstance().getCurrentUser().setHeadImage(headImage);
		        				submitUserInfo(name, phone, idCard, email, cityId, dutyId, categoryId, imagePath,nickName,addressDetail,brithday,UserInfoActivity.this.gender,companyName);
		        			}

						}else{
							    hideProgress();
						}
					} catch (Exception e) {
						// Any parse failure, such as a missing status or headImage key, still goes
						// on to post the text fields.
						e.printStackTrace();
						submitUserInfo(name, phone, idCard, email, cityId, dutyId, categoryId, imagePath,nickName,addressDetail,brithday,UserInfoActivity.this.gender,companyName);
					};
				}  


				@Override
				public void onFailure(Throwable t,int errorNo,String strMsg)   
				{  
					if(!TextUtils.isEmpty(strMsg)){
						Log.d(TAG,"uploadFile error: "+strMsg);
					}
                    hideProgress();
				}   
        })  ; 
        
	}

	/**
	 * Posts the text fields through SecureRequest; Volley reads the form body from getParams. On
	 * success the display names for category, address and duty come from the activity's fields,
	 * while the ids come from the parameters.
	 */
	public void submitUserInfo(final String name, final String phone,final String idCard,final String email,
			final String address,final String duty,final String category,
			final String headImagePath,final String nickName,final String addressDetail,final String birthday, final int gender,
			final String enterpriseName) {
		
		showProgress();
		SecureRequest request = new SecureRequest(Request.Method.POST, 
				"http://server.example:80/appApi/api/updateUserInfo", new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						
						try {
							JSONObject jsonObject = new JSONObject(response);
							boolean status = jsonObject.getString("status").equals("1");
							
							if(status){

								Toast.makeText(UserInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								
								RTApplication.getInstance().getCurrentUser().setName(name);
								RTApplication.getInstance().getCurrentUser().setPhone(phone);
								RTApplication.getInstance().getCurrentUser().setIdnum(idCard);
								RTApplication.getInstance().getCurrentUser().setEmail(email);
								// The category parameter here is the id that was posted, so the
								// name comes from the field and the id from the parameter.
								RTApplication.getInstance().getCurrentUser().setCategory(UserInfoActivity.this.category);
								RTApplication.getInstance().getCurrentUser().setCategoryId(category);
								
								RTApplication.getInstance().getCurrentUser().setAddress(UserInfoActivity.this.address);
								Logger.log(TAG, "____selectedCtityName:" + UserInfoActivity.this.address);
								RTApplication.getInstance().getCurrentUser().setCategoryId(category);
								RTApplication.getInstance().getCurrentUser().setDuty(UserInfoActivity.this.duty);
								RTApplication.getInstance().getCurrentUser().setDutyId(duty);
								RTApplication.getInstance().getCurrentUser().setBirthday(birthday);
								RTApplication.getInstance().getCurrentUser().setGender(gender);
								RTApplication.getInstance().getCurrentUser().setNickName(nickName);
								RTApplication.getInstance().getCurrentUser().setAddressDetail(addressDetail);
								RTApplication.getInstance().getCurrentUser().setEnterpriseName(enterpriseName);
								// The posted address parameter holds the region id, so it becomes
								// addressId, which loadCityList uses to rebuild the region label.
								RTApplication.getInstance().getCurrentUser().setAddressId(address);
								// The form is refreshed from the updated user before finish closes
								// the screen.
								loadUserInfo();
								hideProgress();
								finish();
							}else{
	                            hideProgress();
								// A failure reply is expected to carry errorMsg; without it the
								// exception path only hides the progress.
								String message = jsonObject.getString("errorMsg");
								Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
                            hideProgress();
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        hideProgress();
						Logger.log(TAG, "error");
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() {
				
				Map<String, String> params = new HashMap<String, String>();
		    	// the POST parameters:
				params.put("name", name!=null?name:"");
				params.put("phone", phone!=null?phone:"");
				params.put("idnum", idCard!=null?idCard:"");
				params.put("email", email !=null? email : "");
				params.put("address", address !=null? address:"");
				params.put("duty", duty !=null? duty:"");
				params.put("category", category !=null? category:"");
				params.put("nickName", nickName!=null?nickName:"");
				params.put("addressDetail", addressDetail!=null?addressDetail:"");
				params.put("birthday", birthday !=null? birthday:"");
				params.put("gender", gender+"");
				params.put("enterpriseName", enterpriseName!=null?enterpriseName:"");
				
				Iterator<String> itr = params.keySet().iterator();
				while(itr.hasNext()){
					String key = itr.next();
					String value = params.get(key);
					Logger.log("uppu", "___" + key+":" + value+"_");
				}
				return params;
			}
		};
		RequestManager.getInstance().addRequest(request);
	}


    /**
     * Walks from a county id up to its province. The matching county gives its name and parent
     * city id, the matching city prepends its name, and that city's province prepends its name
     * unless the text already contains it. For example, county D in city C of province P gives "P
     * C D". An unmatched id returns an empty string, and a county with no matching city returns
     * just the county name.
     */
    @SuppressWarnings("unused")
	public String buildAddressText(String lastCityId) {
		String lastDistictId = "";
		String address = "";
		for(CountryEntity country : counties){
			if(country.getId().equals(lastCityId)){
				lastDistictId = country.getCityID();
				address = country.getDisName();
				break;
			}
		}
		if(!TextUtils.isEmpty(lastDistictId)){
			String lastProvinceId = "";
			for(CityEntity city : cities){
				if(city.getCityID().equals(lastDistictId)){
					lastProvinceId = city.getProID();
					address = city.getName() + " " +address;
					break;
				}

			}
			if(!TextUtils.isEmpty(lastProvinceId)){
				for(ProvinceEntity p : provinces){
					if(p.getProID().equals(lastProvinceId)){
						if(!address.contains(p.getName()))
							address = p.getName() + " " +address;
						break;
					}

				}
			}
		}

		return address;
	}

	/**
	 * Bound to the looper of the thread that constructs the activity. A Message whose obj is a
	 * String hides the progress and shows that text as a toast.
	 */
	public Handler handler = new Handler() {
        @Override
      public void handleMessage(Message msg) {
            hideProgress();
            String string = (String) msg.obj;
            Toast.makeText(UserInfoActivity.this, string, Toast.LENGTH_SHORT).show();
        }

   };
}
