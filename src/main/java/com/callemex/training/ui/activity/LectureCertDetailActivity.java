/*
 * Shows certificate entries in a grid, fetched with a POST each time the screen starts. The parsed
 * response replaces the contents of certs, the list handed to the adapter, and the adapter is then
 * told to redraw. Tapping an entry whose status is 1 loads its image into an enlarged image
 * container, and tapping that container hides it again. The container's visibility is the only
 * state that records whether an image is open.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.LectureCertEntity;
import com.callemex.training.ui.activity.adapter.LectureCertAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LectureCertDetailActivity extends BaseActivity2 implements View.OnClickListener {

    private static final String TAG = LectureCertDetailActivity.class.getSimpleName();
    private GridView gridView = null;
    /**
     * Filled in place by loadCertificates and shared with the adapter created in onCreate; a grid
     * click looks up its entry in this list by row id.
     */
    private List<LectureCertEntity> certs = new ArrayList<LectureCertEntity>();
    private LectureCertAdapter adapter = null;

    /**
     * Toggled only between VISIBLE and INVISIBLE in this class. Both click handlers test for
     * INVISIBLE, so the layout must start it invisible or it can never open.
     */
    private RelativeLayout bigImageContainer = null;
    private ImageView bigImage = null;
    private FrameLayout placeholderFrame = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_lecturecert);

        // initTopBar runs before setupTopBar, which uses the inherited secondaryButton, titleView
        // and backButton fields.
        initTopBar();
        findViews();
        setupTopBar();

        this.adapter = new LectureCertAdapter(this, certs);
        View emptyView = this.createEmptyViewWithText("暂无证书哦，快去学习吧！");
        // The empty view starts hidden and is added to the grid's parent so that it is part of the
        // view hierarchy. setEmptyView then shows it only while the adapter has no items.
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) this.gridView.getParent()).addView(emptyView);
        this.gridView.setEmptyView(emptyView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id rather than the position as the index into certs. This picks the
                // tapped entry only while the adapter's item ids equal the positions.
                LectureCertEntity cert = certs.get((int) id);
                // Only issued certificates (status 1) can be enlarged
                if (cert.getStatus() == 1
                        && bigImageContainer.getVisibility() == View.INVISIBLE) {
                    // Because of the INVISIBLE check, further taps on the grid do nothing while an
                    // enlarged image is already showing.
                    Glide.with(getApplicationContext()).load(cert.getCertImage()).into(bigImage);
                    bigImageContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        this.bigImageContainer.setOnClickListener(this);
    }

    /**
     * Reloads on every start, so coming back from another screen refreshes the grid.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.loadCertificates();
    }

    private void setupTopBar() {
        secondaryButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        backButton.setText("我的证书");
    }

    private void findViews() {
        gridView = (GridView) this.findViewById(R.id.gridView1);
        this.bigImageContainer = (RelativeLayout) this.findViewById(R.id.re_big_img_container);
        this.bigImage = (ImageView) this.findViewById(R.id.img_big);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public String getUrl() {
        return "http://training.example:80/secApi/api/myLectureCert";
    }

    /**
     * Sends an empty parameter map, so the request names no page and no filter.
     */
    public void loadCertificates() {
        SecureRequest req = new SecureRequest(Request.Method.POST, this.getUrl(),
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.log(TAG, response);
                        Gson gson = new Gson();
                        try {
                            List<LectureCertEntity> certObjects = gson.fromJson(response,
                                    new TypeToken<List<LectureCertEntity>>() {
                                    }.getType());
                            // certs is cleared only after parsing succeeds, so malformed JSON
                            // leaves the previous grid in place. A null result, which Gson returns
                            // for an empty body, leaves certs empty and brings up the empty view.
                            certs.clear();
                            if (certObjects != null) {
                                certs.addAll(certObjects);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; the grid keeps its last contents and no
                        // message is shown.
                        Logger.log(TAG, error.getMessage());
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        RequestManager.getInstance().addRequest(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            // Any tap on the enlarged container hides it, after which a status-1 entry can be
            // opened again.
            case R.id.re_big_img_container:
                if (bigImageContainer.getVisibility() == View.VISIBLE) {
                    bigImageContainer.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

}
