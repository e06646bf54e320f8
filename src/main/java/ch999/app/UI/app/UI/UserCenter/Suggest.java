/*
 * Lets the user write and submit feedback. The draft text is restored from ACache when the screen
 * opens and saved back after every edit, so an unsent suggestion survives leaving the screen.
 * CommentSubmit requires both fields to be non-blank, then posts them through
 * DataControl.PostSuggest. Only a successful result clears the draft and closes the screen.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.IsSuccess;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;

public class Suggest extends Activity implements View.OnClickListener{

	private Button bt_suggest_submit;
	private EditText et_suggest_content;
	private EditText et_suggest_contact;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		context = this;
		init();
	}
	private void init()
	{
		TextView headContentText = (TextView) findViewById(R.id.activity_head_centerview);
		headContentText.setText("意见反馈");
		
		ImageView activity_head_leftview=(ImageView) findViewById(R.id.activity_head_leftview);
		activity_head_leftview.setOnClickListener(this);

		et_suggest_content = (EditText) findViewById(R.id.et_suggest_content);
		et_suggest_contact = (EditText) findViewById(R.id.et_suggest_contact);
		// 设置数据
		et_suggest_content.setText(ACache.get(context).getAsString("suggest"));
		et_suggest_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change rewrites the cached draft with the full current text.
				ACache.get(context).put("suggest",
						et_suggest_content.getText().toString());
			}
		});

	}
	public void CommentSubmit(View v)
	{
		String et_suggest_content_String=et_suggest_content.getText().toString().trim();
		String et_suggest_contact_String=et_suggest_contact.getText().toString().trim();
		// Both fields are trimmed first, so whitespace-only input counts as empty. Content is
		// checked before contact, so at most one prompt shows per tap.
		if (et_suggest_content_String.equals("")) {
			CommonFun.ToastShowLong(this, "请输入您的建议！");
		}else if (et_suggest_contact_String.equals("")) {
			CommonFun.ToastShowLong(this, "请输入您的联系方式！");
		}else{
			DataControl.PostSuggest(context, et_suggest_content_String, et_suggest_contact_String, new DataResponse() {

				@Override
				public void onSucc(Object object) {
					// The response string is parsed into IsSuccess; isResult decides between
					// thanking and closing or the same failure toast that onFail shows.
					IsSuccess isSuccess=IsSuccess.getIsSuccess(object.toString());
					if (isSuccess.isResult()) {
						CommonFun.ToastShowLong(Suggest.this, "提交成功，谢谢您给我们提供的宝贵意见");
						finish();
						// Storing an empty string means the next visit starts with a blank box.
						ACache.get(context).put("suggest", "");
					}else{
						CommonFun.ToastShowLong(Suggest.this, "对不起，提交失败");
					}

				}
				@Override
				public void onFail(String msg) {
					CommonFun.ToastShowLong(Suggest.this, "对不起，提交失败");
				}
			});
		}



	}
	@Override
	public void onClick(View v) {

		// Only the back arrow is handled here; submitting goes through CommentSubmit instead.
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;

		default:
			break;
		}
	}

}
