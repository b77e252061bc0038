/*
 * Loads one stored record through DatabaseHelper, by the integer passed as the "ID" extra. It
 * writes its start date, total distance, total time and calories to the log, each passed through a
 * Tools formatter except calories. onCreate runs initView, reads the id, then calls getData, which
 * keeps the record in mRecord.
 */
package com.ralletix.blebracelet;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralletix.blebracelet.db.DatabaseHelper;
import com.ralletix.blebracelet.db.Record;
import com.ralletix.blebracelet.util.Tools;

public class DetailRecordActivity extends ListActivity implements View.OnClickListener {
    private static final String TAG = "DetailRecordActivity";
    private ImageButton backBtn;
    private TextView titleText;
    private TextView walkText;
    private TextView runText;
    private TextView kmText;
    private TextView stopText;

    private DatabaseHelper dbHelper;
    private int recordID;
    /**
     * Holds the record most recently loaded by getData.
     */
    private Record mRecord;

    private RadioButton radioBtn1;
    private RadioButton radioBtn2;
    private RadioButton radioBtn3;

    private ImageButton shareIcon1;
    private ImageButton shareIcon2;
    private ImageButton shareIcon3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // A missing "ID" extra gives 0, which is then looked up like any other id.
        recordID = getIntent().getIntExtra("ID", 0);
        dbHelper = new DatabaseHelper(this);
        // getData builds its own DatabaseHelper, so the one created just above is replaced before
        // use.
        getData(recordID);

    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Queries selectRecordByID and stores the result in mRecord. It then logs the start date via
     * Tools.dateFormat, distance via Tools.meterToKm, total time via Tools.secondFormat and
     * calories unformatted.
     */
    public void getData(int recordId) {
        dbHelper = new DatabaseHelper(this);
        if (null != dbHelper) {
            mRecord = dbHelper.selectRecordByID(recordId);
            Log.e(TAG,
                    "Tools.dateFormat(mRecord.getDate()) "
                            + Tools.dateFormat(mRecord.getSportStartDate()));
            Log.e(TAG,
                    "Tools.dateFormat(mRecord.getDistance()) "
                            + Tools.meterToKm(mRecord.getTotalDistance()));
            Log.e(TAG,
                    "Tools.dateFormat(mRecord.getTotalTime()) " + Tools.secondFormat(mRecord.getTotalTime()));
            Log.e(TAG,
                    "Tools.dateFormat(mRecord.mRecord.getCalories()) "
                            + mRecord.getTotalCalories());
        }
    }
}
