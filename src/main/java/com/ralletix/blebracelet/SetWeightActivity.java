/*
 * Lets the user edit the stored body weight: the screen opens showing the value saved through
 * DefaultValueManage, and confirming saves the typed value, sends a settings-changed broadcast and
 * closes. HomeActivity.languageFlag picks the path, and outside "CN" a kilogram float weight is
 * saved as well.
 */
package com.ralletix.blebracelet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralletix.blebracelet.service.BLEService;
import com.ralletix.blebracelet.util.DefaultValueManage;
import com.ralletix.blebracelet.view.SettingFragment;

public class SetWeightActivity extends Activity implements View.OnClickListener {
	
    private final static String TAG = "SetHeightActivity";
    
	private Button backBtn;			//返回按钮
	private Button confirmBtn;      //确定按钮
	private EditText weightEdit;    //体重输入框
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_weight_layout);
		context = this;
		backBtn = (Button)findViewById(R.id.back_id);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		weightEdit = (EditText)findViewById(R.id.edit_weight);
		// The edit box starts with the saved integer weight as text.
		weightEdit.setText(DefaultValueManage.getWeight(context)+"");
		backBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		String weight;
		switch (v.getId()) {
		case R.id.back_id:
			finish();
			break;
		case R.id.confirm_btn:
			weight = weightEdit.getText().toString();
			try {
				// An empty entry or text such as "abc" throws here and goes to the catch; a
				// negative number skips the save and leaves the screen open with no message.
				if (Float.parseFloat(weight) >= 0) {
					if (weight != null && !"".equals(weight)) {
						
						if(HomeActivity.languageFlag.equals("CN")){      //若选择中文，单位为千克
							weightEdit.setText(weight);
							// Integer.parseInt rejects decimals, so an entry such as 65.5 passes
							// the float check above but throws here, shows the toast and saves
							// nothing.
							DefaultValueManage.setWeight(context, Integer.parseInt(weight));
							broadcastSettingsDataChanged();
						}else{                                           //若选择英文，单位为磅
							weightEdit.setText(weight);
							DefaultValueManage.setWeight(context, Integer.parseInt(weight));
							// Converts the entered pounds to kilograms for the float weight, so
							// 150 entered is stored as 68.04. The integer weight is still stored
							// unchanged.
							double kg_lb = 0.4536;
							double lb_kg = Float.valueOf(weight)*kg_lb;
							weight = lb_kg + "";
							DefaultValueManage.setWeightFloat(context, Float.parseFloat(weight));
							broadcastSettingsDataChanged();
						}
					}
					
					//指出已设置过体重
					SettingFragment.isSetWeight = true;
					finish();
				}
			} catch (Exception e) {
				Toast.makeText(this, R.string.enter_the_correct_values, Toast.LENGTH_SHORT).show();			
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Sends an implicit broadcast whose action string names BLEService, carrying
	 * ACTION_SETTINGS_CHANGED in the "action" extra so receivers can tell the settings changed.
	 */
	private void broadcastSettingsDataChanged(){
		Intent intent = new Intent("com.ralletix.bracelet.service.BLEService.perform");
		intent.putExtra("action", BLEService.ACTION_SETTINGS_CHANGED);
		context.sendBroadcast(intent);
	}
}
