/*
 * Lists the user's collected lectures of one collection type, reloads them from the server on
 * every resume, and lets the user pick one row in edit mode and remove it from the collection.
 * deleteIndex is the shared selection: edit-mode row taps toggle it, cancelCollect reads it, and
 * changeCollectState's response clears it. Both the list load and the add or remove call are
 * SecureRequest POSTs queued on RequestManager, with results handled in their decoded-response
 * listeners. The hosting activity must be a MyCollectionActivity, because onAttach casts to it and
 * row taps ask it whether edit mode is on.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.ui.activity.MyCollectionActivity;
import com.callemex.training.ui.fragment.adapter.CollectionAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CollectionFragment
  extends VTBaseFragment
  implements View.OnClickListener
{
  protected static final String TAG = CollectionFragment.class
      .getSimpleName();
  /**
   * The same list instance is handed to every adapter and refilled in place, so any adapter built
   * on it sees reloaded data.
   */
  private List<RetailList_ItemEntity> lectures = new ArrayList();
  // -1 when no item is selected for removal
  private int deleteIndex;
  /**
   * Sent as the type parameter by both the list load and the remove request, so one fragment only
   * ever shows and removes one kind of collection.
   */
  private int collectType = 0;

  private ListView listView = null;
  private CollectionAdapter adapter = null;
  private MyCollectionActivity activity = null;
  /**
   * Copied into each adapter that a reload creates, so check mode survives a refresh.
   */
  private boolean editMode = false;

  public CollectionFragment(int paramInt)
  {
    this.collectType = paramInt;
  }

  /**
   * Sends a remove (action 0) for the selected lecture. For example, with deleteIndex 2,
   * lectures.get(2)'s id is sent with the current collectType. With -1 it only logs.
   */
  public void cancelCollect()
  {
    if (this.deleteIndex >= 0) {
      changeCollectState(((RetailList_ItemEntity)this.lectures.get(this.deleteIndex))
          .getLectureId(), 0, this.collectType);
      return;
    }

    Logger.debug(TAG, "deleteIndex is -1");
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = ((MyCollectionActivity)activity);
  }

  /**
   * adapter is created in onCreateView, so this must not be called before the view exists.
   */
  public void setEditMode(boolean mode)
  {
    this.editMode = mode;
    this.adapter.setCheckMode(mode);
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_collection2, null);

    Logger.debug(TAG, "onCreateView");

    // Cleared before the adapter is built, so a recreated view starts with no row selected.
    resetDeleteIndex();
    initViews(this.rootView);
    setupHeader(this.rootView);

    this.adapter = new CollectionAdapter(getActivity(), this.lectures);
    this.adapter.setSelectedPosition(this.deleteIndex);
    this.listView.setAdapter(this.adapter);

    this.listView.setEmptyView(createEmptyViewWithText("暂无课程哦，快去学习吧！"));
    this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // Edit mode is read from the activity here, not from this fragment's editMode field.
        if (CollectionFragment.this.activity.isEditMode())
        {
          // Only one row can be selected at a time. For example, with deleteIndex 3, tapping id 3
          // sets it to -1, while tapping id 5 selects 5.
          if (id == CollectionFragment.this.deleteIndex)
            CollectionFragment.this.resetDeleteIndex();
          else {
            CollectionFragment.this.setDeleteIndex((int)id);
          }
          CollectionFragment.this.adapter.setSelectedPosition(CollectionFragment.this.deleteIndex);
          CollectionFragment.this.adapter.notifyDataSetChanged();
        }
        else {
          // The item id is used as an index into lectures, which holds only if the adapter's ids
          // are positions.
          String lectureId = ((RetailList_ItemEntity)CollectionFragment.this.lectures.get((int)id))
              .getLectureId();
          CollectionFragment.this.openLectureDetail(lectureId);
        }
      }
    });
    return this.rootView;
  }

  @Override
  public String getRequestTag()
  {
    return "http://api.training.example:80/trainingApi/api/myCollectList";
  }

  public void loadData()
  {
    loadCollections(true, this.collectType);
  }

  public void loadCollections(boolean refresh, final int type)
  {
    // getParams reads offset as from and pageSize as to when the request is sent, which is after
    // updatePaging(refresh) has run.
    updatePaging(refresh);

    SecureRequest request = new SecureRequest(Request.Method.POST, getRequestTag(), new DecodingResponseListener() {
      @Override
      public void onDecodedResponse(String response) {
        Logger.debug(CollectionFragment.TAG, response);

        List json = null;
        try
        {
          json = (List<RetailList_ItemEntity>)new Gson()
                .fromJson(response, new TypeToken<List<RetailList_ItemEntity>>(){}.getType());
          // Gson returns null for an empty body; the current list is then left as it is.
          if (json == null) {
            return;
          }

          // The list is replaced, not appended. The new adapter keeps the edit mode but starts
          // without the selection that was set on the old one.
          CollectionFragment.this.lectures.clear();
          CollectionFragment.this.lectures.addAll(json);
          CollectionFragment.this.adapter = new CollectionAdapter(CollectionFragment.this.getActivity(), CollectionFragment.this.lectures);
          CollectionFragment.this.adapter.setCheckMode(CollectionFragment.this.editMode);
          CollectionFragment.this.listView.setAdapter(CollectionFragment.this.adapter);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    , new Response.ErrorListener(){
      @Override
      public void onErrorResponse(VolleyError error){
        // A network failure is only logged; the list keeps its old contents.
        Logger.debug(CollectionFragment.TAG, "error");
      }
    }
      , getActivity())
    {
      @Override
      protected Map<String, String> getParams() {
        Map params = new HashMap();

        params.put("from", CollectionFragment.this.offset + "");
        params.put("to", CollectionFragment.this.pageSize + "");
        params.put("type", type + "");

        return params;
      }
    };
    RequestManager.getInstance().addRequest(request);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Reloading on every resume refreshes the list when the user returns to this screen, for
    // example from a lecture's detail.
    loadData();
  }

  void setupHeader(View rootView)
  {
  }

  void initViews(View view)
  {
    this.listView = ((ListView)view.findViewById(R.id.listView));
  }

  @Override
  public void onClick(View v)
  {
    v.getId();
  }

  /**
   * action 1 adds the lecture to the collection and any other value removes it. The server reports
   * success with status 1. A successful removal reloads the list. The progress indicator is hidden
   * on both the response path and the error path.
   */
  public void changeCollectState(final String lectureId, final int action, final int type)
  {
    showProgress();

    Logger.debug(TAG, "remove__" + lectureId + "action:" + action + "   type:" + type);

    SecureRequest request = new SecureRequest(Request.Method.POST, 
      "http://api.training.example:80/trainingApi/api/changeCollect"
      , new DecodingResponseListener() {
    	  @Override
    	  public void onDecodedResponse(String response) {
    		  Logger.debug(CollectionFragment.TAG, response);
    		  try {
    			  JSONObject object = new JSONObject(response);
    			  int status = object.getInt("status");
    			  if (status == 1) {
    				  if (action == 1) {
    					  Toast.makeText(CollectionFragment.this.getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
    	              } else {
    	                  // Cleared before the reload so a new adapter cannot point at a row from
    	                  // the old list.
    	                  CollectionFragment.this.deleteIndex = -1;
    	                  CollectionFragment.this.loadData();
    	                  Toast.makeText(CollectionFragment.this.getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
    	              }
    			  } else if (action == 1) {
    				  Toast.makeText(CollectionFragment.this.getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
    	          } else {
    	        	  Toast.makeText(CollectionFragment.this.getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
    	          }
    		  } catch (Exception e) {
    			  e.printStackTrace();
    		  } finally {
    			  // Runs whatever the outcome, so a failed or unparsable removal also drops the
    			  // selection; the adapter's highlighted position is not updated here.
    			  CollectionFragment.this.resetDeleteIndex();
    		  }

              // Any parse exception is caught above, so this line runs for every decoded response.
              CollectionFragment.this.hideProgress();
          }
      }, new Response.ErrorListener() {
    	  @Override
    	  public void onErrorResponse(VolleyError error) {
    		  Logger.debug(CollectionFragment.TAG, error.getMessage());
    		  CollectionFragment.this.hideProgress();
          }
      }
        , getActivity())
    {
      @Override
      protected Map<String, String> getParams() {
        Map params = new HashMap();

        params.put("lectureId", lectureId);
        params.put("action", action + "");
        params.put("type", type + "");

        return params;
      }
    };
    RequestManager.getInstance().addRequest(request);
  }

  private void resetDeleteIndex() {
    Logger.debug(TAG, "resetDeleteIndex");
    this.deleteIndex = -1;
  }

  private void setDeleteIndex(int idx) {
    Logger.debug(TAG, "setDeleteIndex:" + idx);
    this.deleteIndex = idx;
  }

  @Override
  public void onDestroy()
  {
    // The shared list is emptied when the fragment is destroyed; a new instance refills it on its
    // first resume.
    this.lectures.clear();
    super.onDestroy();
    Logger.debug(TAG, "onDestroy");
  }
}
