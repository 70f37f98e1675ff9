/*
 * Lists survey feedback entries and lets the user reply to unanswered ones through a dialog.
 * getView shows either the reply block, when is_reply is not 0, or the unanswered block with a
 * divider line; tapping the unanswered block opens showReplyDialog for that entry's id. On confirm
 * with non-empty text the adapter sends no request itself. It posts a Message with what 122 and a
 * two-item list of id and trimmed reply to the Handler supplied by the caller. updateData swaps
 * both the list and the Handler before redrawing.
 */
package com.callemex.training.bm_ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.bm_ui.model.PeiXunSurveyXq;

import java.util.ArrayList;
import java.util.List;

public class PeiXunSurveyAdapter2 extends BaseAdapter{
	private Context context;
	List<PeiXunSurveyXq> surveys = new ArrayList<PeiXunSurveyXq>();
	/**
	 * Replaced by the constructor argument, so the default instance is only used before that
	 * assignment.
	 */
	Handler handler = new Handler();
	Dialog dialog;
	public PeiXunSurveyAdapter2(Context context,
			List<PeiXunSurveyXq> surveys, Handler handler) {
		super();
		this.context = context;
		this.surveys = surveys;
		this.handler = handler;
	}
	
	/**
	 * 刷新列表数据
	 * @param surveys
	 * @param handler
	 */
	public void updateData(List<PeiXunSurveyXq> surveys, Handler handler){
		this.handler = handler;
		this.surveys = surveys;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return surveys.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view==null) {
			view= LayoutInflater.from(this.context).inflate(R.layout.bm_frag_pxsurvey_xq_item, parent,false);
		}
		LinearLayout has_huifu = ViewHolders.findView(view, R.id.ll_has_huifu);
		LinearLayout weihuifu = ViewHolders.findView(view, R.id.ll_weihuifu);
		ImageView img_line = ViewHolders.findView(view,R.id.img_line);
		TextView tv_title = ViewHolders.findView(view, R.id.tv_title);
		TextView tv_replycontent = ViewHolders.findView(view, R.id.tv_reply_content);
		TextView tv_replytime = ViewHolders.findView(view, R.id.tv_reply_time);
		TextView tv_fasongren = ViewHolders.findView(view, R.id.tv_name);
		TextView tv_bumen = ViewHolders.findView(view, R.id.tv_bumen);
		TextView tv_create_time = ViewHolders.findView(view, R.id.tv_create_time);
		
		PeiXunSurveyXq xq = surveys.get(position);	
		tv_title.setText(xq.getText());
		tv_create_time.setText(xq.getCreate_time());
		tv_fasongren.setText(xq.getRealname());
		tv_bumen.setText("来自平台"+xq.getDept_name()+":");
		
		//是否回复
		final String surveyid = xq.getId();
		// 0 means not yet replied; every other value counts as replied and shows the stored reply
		// text and time.
		if (xq.getIs_reply()==0) {
			has_huifu.setVisibility(View.GONE);
			weihuifu.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
			// The listener is set only in this branch, but once a row switches to replied, this
			// block is GONE and cannot be tapped.
			weihuifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showReplyDialog("确定","取消",surveyid);
				}
			});
		}else{
			has_huifu.setVisibility(View.VISIBLE);
			weihuifu.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
			tv_replycontent.setText(xq.getReply_text());
			tv_replytime.setText(xq.getReply_time());
		}
		return view;
	}
	
	/**
	 * 回复弹框
	 * @param one
	 * @param two
	 * @param id
	 */
	protected void showReplyDialog(String one, String two, final String id) {
		// Each call builds a new dialog and stores it in the shared field; both button listeners
		// dismiss through that field, so they close the most recently opened dialog.
		dialog = new Dialog(context,R.style.Dialog_image);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.xdg_edt_two_bt);
		// The window attributes are read before show and written back after show, with no change
		// made in between.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		
		final EditText edt_content = (EditText) dialog.findViewById(R.id.edt_content);
		TextView title  = (TextView) dialog.findViewById(R.id.tv_title);
		Button bt_one = (Button) dialog.findViewById(R.id.btn_one);
		Button bt_two = (Button) dialog.findViewById(R.id.btn_two);
		
		bt_one.setText(one);
		bt_two.setText(two);
		
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		dialog.getWindow().setAttributes(p);
		bt_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the text check, so an empty reply only shows a toast
				// and the user has to open the dialog again.
				dialog.dismiss();
				if (TextUtils.isEmpty(edt_content.getText())) {
					Toast.makeText(context, "内容不能为空~", 100).show();
				}else {
					// The receiver depends on this order: index 0 is the survey id and index 1 is
					// the trimmed reply text.
					List<String> messages = new ArrayList<String>();
					messages.add(id);
					messages.add(edt_content.getText().toString().trim());
					Message message = new Message();
					message.obj = messages;
					// 122 is the message code the caller's Handler receives for a reply.
					message.what = 122;
					handler.sendMessage(message);
				}
			}
		});
		bt_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
}
