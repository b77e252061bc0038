/*
 * A settings dialog for one profile field: the constructor's nameId picks which EditText from the
 * layout is shown, onCreate fills it with the text given to setInput, and every later edit is
 * checked against that field's rule. When a rule fails, a message appears in alarmTextView and the
 * OK button is hidden, so only valid text can be confirmed. Both buttons dismiss the dialog and
 * then report to the ClickListener. setTitle and setInput take effect only if called before the
 * dialog is first shown, because onCreate reads them once; getInputText is read after
 * confirmation.
 */
package com.ralletix.blebracelet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralletix.blebracelet.R;
import com.ralletix.blebracelet.util.Tools;

/**
 * 设置类对话框
 */
public class SettingsDialog extends Dialog {
	
	private static final String TAG = "SettingsDialog";
	
	private ClickListener onClickListener;
	
	public TextView unitTextView, alarmTextView;
	public EditText inputEditText;
	private TextView titleTextView;
	private Button okButton, cancelButton;
	
	/**
	 * These values serve both as constructor nameId arguments and as dialogType; setType copies
	 * one into the other.
	 */
	public static final int USERNAME = 1;
	public static final int BIRTHDAY = 2;
	public static final int HEIGHT = 3;
	public static final int WEIGHT = 4;
	public static final int STEPWIDTH = 5;
	public static final int PHONENUMBER = 6;
	public static final int EMAIL = 7;
	
	private int nameId;
	
	/**
	 * Stays 0 when nameId matches none of the seven constants, so the validation switch then falls
	 * to its default case.
	 */
	private int dialogType;// 对话框类型
	private String title;
	/**
	 * Applied to the field once in onCreate; changing it afterwards does not update a dialog
	 * already created.
	 */
	private String input;

	public SettingsDialog(Context context, int nameId) {
		super(context, R.style.dialog);
		this.nameId = nameId;
	}
	
	// 设置点击监听器
	public void setOnTouchListener(ClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setttings_dialog);
		// 获取资源
		titleTextView = (TextView)findViewById(R.id.settings_dialog_title);
		titleTextView.setText(title);
		okButton = (Button)findViewById(R.id.settings_dialog_ok);
		cancelButton = (Button)findViewById(R.id.settings_dialog_cancel);
		unitTextView = (TextView)findViewById(R.id.settings_dialog_text);
		alarmTextView = (TextView)findViewById(R.id.settings_dialog_alarm);
		
		// EditText 根据不同对话框类型显示不同的参数界面
		setType();
		
		inputEditText.setText(input);
		Spannable inputText = inputEditText.getText();
		Selection.setSelection(inputText, inputText.length());
		// The watcher is added after the prefill, so the initial text is not validated and OK
		// stays visible until the first edit.
		inputEditText.addTextChangedListener(inputWatcher);    // 监听输入变化
		
		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback, but the listener can still read
				// getInputText because the field object is kept.
				dismiss();
				if(onClickListener != null) {
					onClickListener.onTouchListener(1);
				}
			}
		});
		
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(onClickListener != null) {
					onClickListener.onTouchListener(0);
				}
			}
		});
		
		// 监听输入改变
		inputEditText.addTextChangedListener(new TextWatcher() {
			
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
				
			}
		});
		
	}
	
	// 输入变化监听器
	private TextWatcher inputWatcher = new TextWatcher() {

		private CharSequence temp;  
	    private int editStart;
	    private int editEnd;
	    
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			editStart = inputEditText.getSelectionStart();
			editEnd = inputEditText.getSelectionEnd();
			
			// Empty text is rejected for every type, birthday included, before any type-specific
			// rule runs.
			if (temp.length() > 0) {
				int num = 0;
				switch (dialogType) {
				case USERNAME:
					// Counts characters of the untrimmed text, so a 15-character name hides OK.
					if(temp.length() > 14) {
						alarmTextView.setText("不得超过14个字");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
					break;
				case HEIGHT:
					// Limits are inclusive, so 100 and 250 pass while 99 and 251 fail. Typing 175
					// goes through 1 and 17 first, and OK stays hidden until the third digit.
					num = Integer.parseInt(temp.toString());
					if(num > 250 || num < 100) {
						alarmTextView.setText("范围100~250cm");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
					break;
				case WEIGHT:
					num = Integer.parseInt(temp.toString());
					// Inclusive bounds of 30 and 250, so 29 hides OK and 30 shows it.
					if(num > 250 || num < 30) {
						alarmTextView.setText("范围30~250kg");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
					break;
				case STEPWIDTH:
					num = Integer.parseInt(temp.toString());
					// Inclusive bounds of 40 and 90, so 40 and 90 pass while 39 and 91 hide OK.
					if(num > 90 || num < 40) {
						alarmTextView.setText("范围40~90cm");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
						
					break;
				case PHONENUMBER:
					// 验证号码是否正确
					if (!Tools.isMobileNumber(temp.toString())){
						alarmTextView.setText("号码格式不正确!");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
					break;
				case EMAIL:
					if (!Tools.isEmail(temp.toString())) {
						alarmTextView.setText("邮箱格式不正确!");
						okButton.setVisibility(View.GONE);
					} else {
						alarmTextView.setText("");
						okButton.setVisibility(View.VISIBLE);
					}
					break;
				// Birthday has no rule beyond being non-empty.
				case BIRTHDAY:
					
					break;

				default:
					break;
				}
			} else {
				alarmTextView.setText("不可为空!");
				okButton.setVisibility(View.GONE);
			}
		}
	};
	
	// 设置 EditText
	private void setType() {
		// Each case shows its own EditText; only the three numeric fields also show the unit
		// label.
		switch (nameId) {
		case USERNAME:
			dialogType = USERNAME;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_username);
			inputEditText.setVisibility(View.VISIBLE);
			break;
		case BIRTHDAY:
			dialogType = BIRTHDAY;
			// The layout has no birthday field of its own, so the plain text field takes it.
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_username);
			inputEditText.setVisibility(View.VISIBLE);
			break;
		case HEIGHT:
			dialogType = HEIGHT;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_height);
			inputEditText.setVisibility(View.VISIBLE);
			unitTextView.setVisibility(View.VISIBLE);
			unitTextView.setText(R.string.height_unit);
			break;
		case WEIGHT:
			dialogType = WEIGHT;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_weight);
			inputEditText.setVisibility(View.VISIBLE);
			unitTextView.setVisibility(View.VISIBLE);
			unitTextView.setText(R.string.weight_unit);
			break;
		case STEPWIDTH:
			dialogType = STEPWIDTH;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_step_width);
			inputEditText.setVisibility(View.VISIBLE);
			unitTextView.setVisibility(View.VISIBLE);
			unitTextView.setText(R.string.cm_unit);
			break;
		case PHONENUMBER:
			dialogType = PHONENUMBER;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_phone_number);
			inputEditText.setVisibility(View.VISIBLE);
			break;
		case EMAIL:
			dialogType = EMAIL;
			inputEditText = (EditText)findViewById(R.id.settings_dialog_edit_email);
			inputEditText.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	// 获取 EditText 输入的内容
	public String getInputText() {
		// Leading and trailing spaces are dropped here, although the length check above counted
		// them.
		return inputEditText.getText().toString().trim();
	}
	
	public void setTitle(String title) {
		// Only stored here; onCreate puts it into the title view.
		this.title = title;
	}
	
	public void setInput(String input) {
		this.input = input;
		Log.d(TAG, "input : " + this.input);
	}
	
	// 点击监听器接口
	public static interface ClickListener {
		public void onTouchListener(int type);  //0 取消  1 确定
	}

}
