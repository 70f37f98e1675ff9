/*
 * Shows the signed-in user's profile and the courses they can sign in to, and requires an ID card
 * number on file before the screen stays open. Each onResume posts the user's phone to the
 * course-info endpoint. The reply fills courseInfoBeans and switches between the course list and
 * the no-course layout, and when user.isIdNum() is false the ID dialog opens. A confirmed, valid
 * number goes out with the rest of the current profile through updateUserInfo. Server rejections
 * and network errors reopen the dialog, while a malformed reply or pressing cancel closes the
 * activity.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ImageLoader;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.CourseInfos;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.ui.fragment.adapter.SignInAdapter;
import com.callemex.training.util.IdCardUtils;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeSignInActivity extends BaseActivity2 {
    private TextView nameText;
    private ImageView headImage;
    private ImageView genderImage;

    private EditText phoneInput;
    private EditText idCardInput;

    private ListView signInList;
    private LinearLayout showSignInLayout;
    private LinearLayout moreCourseLayout;
    private RelativeLayout noMoreCourseLayout;

    /**
     * Backing list for the course rows. Each course-info reply clears and refills it, and the item
     * click handler reads it by row position.
     */
    private ArrayList<CourseInfos.CourseInfoBean> courseInfoBeans;
    private SignInAdapter adapter;

    private LinearLayout toCourseLayout;

    private Button settingButton;

    /**
     * Read once in initViews from RTApplication. The course request, its reply handler, the ID
     * dialog and the update callback all read or write fields on this same object.
     */
    private SecUserEntity user;
    private CourseInfos courseInfos;

    private Effectstype effectType;
    /**
     * Holds the number last typed into the dialog. The update success callback copies this field,
     * not its idnum argument, into the form and onto user.
     */
    private String idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_sign_in);
        // Views must be looked up before bindListeners attaches handlers to them. The course list
        // is not loaded here but in onResume, which runs after onCreate.
        initViews();
        bindListeners();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tx_name);
        headImage = (ImageView) findViewById(R.id.img_head);
        backButton = (TextView) findViewById(R.id.top_back);
        genderImage = (ImageView) findViewById(R.id.iv_nannv);
        phoneInput = (EditText) findViewById(R.id.phone);
        idCardInput = (EditText) findViewById(R.id.id_card);
        signInList = (ListView) findViewById(R.id.lv_signin);
        showSignInLayout = (LinearLayout)findViewById(R.id.ll_show_signin);
        moreCourseLayout = (LinearLayout) findViewById(R.id.ll_morecurse);
        noMoreCourseLayout = (RelativeLayout) findViewById(R.id.rl_no_morecurse);
        signInList = (ListView) findViewById(R.id.lv_signin);
        toCourseLayout = (LinearLayout) findViewById(R.id.ll_tocourse);
        settingButton = (Button) findViewById(R.id.btn_me_set);

        // backButton, a BaseActivity2 field, is already assigned from top_back above when the top
        // bar is set up.
        initTopBar();

        user = RTApplication.getInstance().getCurrentUser();
        // Profile fields are filled only for a current user with a non-empty id; otherwise the
        // views keep their layout contents.
        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
            nameText.setText(user.getName());
            // Gender code 1 selects the nv drawable; every other value, including 0, selects nan.
            if(user.getGender()==1){
                genderImage.setImageResource(R.drawable.nv);
            } else {
                genderImage.setImageResource(R.drawable.nan);
            }
            phoneInput.setText(user.getPhone());
            idCardInput.setText(user.getIdnum());

            ImageLoader.loadImage(this,user.getHeadImage(),headImage, 0);
        }

        // Created empty so the reply handler can clear and refill the same list instance.
        courseInfoBeans = new ArrayList<>();
        adapter = new SignInAdapter(this, courseInfoBeans);
    }

    /**
     * Builds a modal input dialog that neither the back key nor an outside touch can dismiss.
     * Confirm checks the input before sending anything: an empty entry or one that
     * IdCardUtils.isValid rejects only shows a toast and leaves the dialog open. Cancel shows a
     * toast, dismisses the dialog and finishes the activity, so the user cannot stay on this
     * screen without an ID number.
     */
    private void showIdCardDialog() {
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
        effectType = Effectstype.Fall;
        dialog.setCancelable(false);
        dialog.withMessage("为核准现场签到身份信息，请填入您的身份证号：")
                .withMessageColor("#7E7E7E")
                .withIcon(getResources().getDrawable(R.drawable.logo_sec))
                .isCancelableOnTouchOutside(false)
                .withDuration(700)
                .withEffect(effectType)
                .withButton1Text("确认")
                .withButton2Text("取消")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // text typed into the dialog
                        idCard = dialog.getInputText();
                        if(!StringUtils.isEmpty(idCard)) {
                            if(IdCardUtils.isValid(idCard)) {
                                // Resends the current profile unchanged except for idnum, which
                                // takes the typed value. The url argument is null and
                                // updateUserInfo never sends it. The dialog closes right away, and
                                // the later server answer may reopen it.
                                updateUserInfo(user.getName(),user.getPhone(),idCard,user.getEmail(),user.getAddress(),user.getDutyId(),
                                        user.getCategory(),null,user.getNickName(),user.getAddressDetail(),user.getBirthday(),
                                        user.getGender(),user.getEnterpriseName());
                                dialog.dismiss();
                            } else {
                                ToastUtil.show(v.getContext(),"请填写正确的身份证号");
                            }
                        } else {
                            ToastUtil.show(v.getContext(),"请填写身份证号之后在提交");
                        }
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.show(view.getContext(),"请正确设置身份证之后,再使用\"我的签到\"");
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signInList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes courseInfoBeans directly. A course with an empty
                // sign URL shows a toast instead of opening SinginWebViewActivity.
                String url = courseInfoBeans.get(position).getSignUrl();
                if(!StringUtils.isEmpty(url)) {
                    Intent intent = new Intent(getApplicationContext(),SinginWebViewActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                } else {
                    ToastUtil.show(getApplicationContext(),"连接好像丢掉了,请联系管理员");
                }
            }
        });
        // The more-courses strip and toCourseLayout both open WannaBuyProductListActivity.
        moreCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(WannaBuyProductListActivity.class);
            }
        });
        toCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(WannaBuyProductListActivity.class);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UserInfoActivity.class);
            }
        });
    }

    /**
     * Posts only the user's phone and replaces the whole course list; there is no paging. The
     * progress indicator shown first is hidden on both the success path and the error path.
     */
    private void loadCourseInfos() {
        showProgress();
        SecureRequest request = new SecureRequest(Request.Method.POST, "http://qd.training.example/sign/findUserCourseInfo", new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The listener is raw-typed, so the reply arrives as Object and is cast to String
                // before parsing.
                handleResponse((String) response);
            }
            public void handleResponse(String response) {
                courseInfos = JsonUtil.fromJson(response,CourseInfos.class);
                // Clearing and then adding keeps the same list instance that the item click
                // handler indexes.
                courseInfoBeans.clear();
                courseInfoBeans.addAll(courseInfos.getCourseInfo());
                // With at least one course, the list and the more-courses link show and the empty
                // layout hides. With zero courses the reverse happens, so only one of signInList
                // and noMoreCourseLayout is visible.
                if(courseInfoBeans!=null && courseInfoBeans.size()>0){
                    signInList.setVisibility(View.VISIBLE);
                    moreCourseLayout.setVisibility(View.VISIBLE);
                    noMoreCourseLayout.setVisibility(View.GONE);
                    signInList.setAdapter(new SignInAdapter(MeSignInActivity.this,courseInfoBeans));
                } else {
                    signInList.setVisibility(View.GONE);
                    moreCourseLayout.setVisibility(View.GONE);
                    noMoreCourseLayout.setVisibility(View.VISIBLE);
                }
                hideProgress();
                // ask for the ID card number while the user has none set
                if(!user.isIdNum()) {
                    showIdCardDialog();
                }
          }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                ToastUtil.show(getApplicationContext(),"请检查网络");
            }
        },this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // String concatenation turns a null phone into the text "null" rather than
                // throwing.
                map.put("phone", "" + user.getPhone());
                return map;
            }
        };
        // The request is queued on the shared RequestManager, and its callbacks run after this
        // method returns.
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * After the default back handling, hides the progress indicator, but only when progressDialog
     * has been created.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(progressDialog != null)
            hideProgress();
    }

    /**
     * Reloads courses on every resume, so the ID check in the reply handler runs each time the
     * screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTopBarColor();
        loadCourseInfos();
    }
    /**
     * Posts the full profile. Null strings are sent as empty strings and gender as decimal text,
     * so 1 becomes "1". A status of "1" in the JSON reply counts as success; any other status
     * shows errorMsg and reopens the ID dialog. A reply that is not JSON, or that lacks status or
     * errorMsg, makes getString throw. The catch block then toasts and finishes the activity. A
     * network error reopens the dialog.
     */
    public void updateUserInfo(final String name, final String phone, final String idnum, final String
            email, final String address, final String duty,
                               final String category, String url,
                               final String nickName,final String addressDetail,final String birthday,
                               final int gender,final String enterpriseName
            ) {
        showProgress();

        SecureRequest request = new SecureRequest(Request.Method.POST, "http://api.training.example:80/appApi/api/updateUserInfo", new
                DecodingResponseListener() {
            @Override
            public void onDecodedResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        Toast.makeText(MeSignInActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                        idCardInput.setText(idCard);
                        // the next resume checks user.isIdNum() again
                        user.setIdnum(idCard);
                        hideProgress();
                    } else {
                        hideProgress();
                        String errorMegse = object.getString("errorMsg");
                        Toast.makeText(MeSignInActivity.this, errorMegse, Toast.LENGTH_LONG).show();
                        showIdCardDialog();
                    }
                } catch (Exception e) {
                    hideProgress();
                    Toast.makeText(MeSignInActivity.this, "应用错误,请到反馈页面反馈管理员", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MeSignInActivity.this, "修改失败,请检查网络", Toast.LENGTH_LONG).show();
                hideProgress();
                showIdCardDialog();
            }
        },this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("name", name == null ? "" : name);
                map.put("phone", phone == null ? "" : phone);
                map.put("idnum", idnum == null ? "" : idnum);
                map.put("email", email == null ? "" : email);
                map.put("address", address == null ? "" : address);
                map.put("duty", duty == null ? "" : duty);
                map.put("category", category == null ? "" : category);
                map.put("nickName", nickName == null ? "" : nickName);
                map.put("addressDetail", addressDetail == null ? "" : addressDetail);
                map.put("birthday",birthday == null ? "" :birthday);
                map.put("gender",""+gender);
                map.put("enterpriseName",enterpriseName == null ? "" : enterpriseName);
                // Each time Volley asks for the body, every key and value is logged under the uppu
                // tag, wrapped in underscores.
                for (String s : map.keySet()) {
                    Logger.log("uppu","___"+s+":"+map.get(s)+"_");
                }
                return map;
            }
        };
        RequestManager.getInstance().addRequest(request);
    }
}
