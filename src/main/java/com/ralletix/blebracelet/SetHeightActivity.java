/*
 * Edits the stored user height. The field is prefilled from DefaultValueManage, and on confirm the
 * entry is parsed and saved. BLEService is then told by broadcast that settings changed,
 * SettingFragment.isSetHeight is flagged, and the screen closes. Outside the CN layout, a doubled
 * float copy is stored as well.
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

public class SetHeightActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "SetHeightActivity";
	private Context context ;
	private Button backBtn;
	private Button confirmBtn;
	private EditText heightEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_height_layout);
		context = SetHeightActivity.this ;
		backBtn = (Button)findViewById(R.id.back_id);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		heightEdit = (EditText)findViewById(R.id.edit_height);
		// Prefilled with the stored height as text.
		heightEdit.setText(DefaultValueManage.getHeight(context)+"");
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
		switch (v.getId()) {
		case R.id.back_id:
			finish();
			break;
		case R.id.confirm_btn:
			String newHeight = heightEdit.getText().toString();
			try{
				// Empty input skips saving and the broadcast, but still sets the flag and
				// finishes.
				if(newHeight!=null&&!"".equals(newHeight)){

					if(HomeActivity.languageFlag.equals("CN")){
						heightEdit.setText(newHeight);
						// A non-integer entry makes parseInt throw; the catch shows a toast and
						// the screen stays open.
						DefaultValueManage.setHight(context,Integer.parseInt(newHeight));
						broadcastSettingsDataChanged();
					}else{
						heightEdit.setText(newHeight);
						// parseInt runs before the float path, so input such as "5.5" fails here
						// and nothing is saved.
						DefaultValueManage.setHight(context,Integer.parseInt(newHeight));
						float heightFloat = Float.valueOf(newHeight) ;
						// The float copy holds twice the entry, e.g. 70 is stored as 140.0.
						heightFloat = heightFloat *2;
						newHeight = heightFloat+"";
						DefaultValueManage.setHeightFloat(context, Float.parseFloat(newHeight));
						broadcastSettingsDataChanged();
					}
				}
				SettingFragment.isSetHeight = true ;
				finish();
			}catch (Exception e) {
				Toast.makeText(this, com.ralletix.blebracelet.R.string.enter_the_correct_values, Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}

	private void broadcastSettingsDataChanged() {
		// Uses the ".perform" action, separate from the data action the step screen listens for,
		// and carries ACTION_SETTINGS_CHANGED.
		Intent i = new Intent("com.ralletix.bracelet.service.BLEService.perform") ;
		i.putExtra("action",BLEService.ACTION_SETTINGS_CHANGED) ;
		context.sendBroadcast(i);
	}
}
