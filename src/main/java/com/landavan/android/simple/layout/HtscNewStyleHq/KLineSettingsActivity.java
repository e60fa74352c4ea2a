/*
 * Shows a settings popup with five numeric parameters, each with an on/off toggle, plus an
 * optional fuquan radio choice. onCreate fills the widgets from the AppController singleton: the
 * numbers from indicatorTexts[2][2..6], the toggles from checkFlags[0..4], and the radios from
 * fuquanMode when the Intent's FuquanSettings extra is true. Fields whose flag is off are dimmed
 * and cannot take focus. saveSettings writes everything back to the singleton in one
 * setLayoutState call. dispatchTouchEvent hides the keyboard when a touch lands outside the
 * focused field.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.landavan.R;
import com.landavan.android.simple.app.AppController;

@SuppressLint("ShowToast")
public class KLineSettingsActivity extends Activity {
	
	/**
	 * Shared singleton: onCreate reads from it and saveSettings writes to it.
	 */
	AppController settings = AppController.getInstance();

	EditText paramEdit1;
	EditText paramEdit2;
	EditText paramEdit3;
	EditText paramEdit4;
	EditText paramEdit5;
	ToggleButton paramToggle1;
	ToggleButton paramToggle2;
	ToggleButton paramToggle3;
	ToggleButton paramToggle4;
	ToggleButton paramToggle5;
	private RadioGroup fuquanGroup;
	private RadioButton fuquanNoneRadio;
	private RadioButton fuquanFrontRadio;
	private RadioButton fuquanBackRadio;
	
	private ImageButton closeButton;
	/**
	 * Read once from the Intent; the three radio fields are looked up only when it is true.
	 */
	private Boolean fuquanEnabled = false;
	
	static int daysPerYear = 365;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.wn_kline_settings_popup_window);

		Intent i = getIntent();
		fuquanEnabled = i.getBooleanExtra("FuquanSettings", false);
		fuquanGroup = (RadioGroup) findViewById(R.id.kline_settings_fuquan_group);
		// When false the radio fields stay null, which is why saveSettings checks this flag before
		// reading them.
		if(!fuquanEnabled){
			fuquanGroup.setVisibility(View.GONE);
		}else{
			fuquanNoneRadio = (RadioButton) findViewById(R.id.kline_pop_radiobutton_bufuquan);
			fuquanFrontRadio = (RadioButton) findViewById(R.id.kline_pop_radiobutton_qianfuquan);
			fuquanBackRadio = (RadioButton) findViewById(R.id.kline_pop_radiobutton_houfuquan);
			// Modes 0, 1 and 2 match the three buttons in order; any other value leaves all three
			// unchecked.
			fuquanNoneRadio.setChecked(settings.fuquanMode == 0);
			fuquanFrontRadio.setChecked(settings.fuquanMode == 1);
			fuquanBackRadio.setChecked(settings.fuquanMode == 2);
		}
		
		paramEdit1 = (EditText) findViewById(R.id.kline_pop_edittext1);
		paramEdit2 = (EditText) findViewById(R.id.kline_pop_edittext2);
		paramEdit3 = (EditText) findViewById(R.id.kline_pop_edittext3);
		paramEdit4 = (EditText) findViewById(R.id.kline_pop_edittext4);
		paramEdit5 = (EditText) findViewById(R.id.kline_pop_edittext5);

		paramEdit1.setText(settings.indicatorTexts[2][2]);
		paramEdit2.setText(settings.indicatorTexts[2][3]);
		paramEdit3.setText(settings.indicatorTexts[2][4]);
		paramEdit4.setText(settings.indicatorTexts[2][5]);
		paramEdit5.setText(settings.indicatorTexts[2][6]);

		// checkFlags index i decides whether field i+1 starts dimmed.
		if (!settings.checkFlags[0]) {
			dimEditText(paramEdit1);
		}
		if (!settings.checkFlags[1]) {
			dimEditText(paramEdit2);
		}
		if (!settings.checkFlags[2]) {
			dimEditText(paramEdit3);
		}
		if (!settings.checkFlags[3]) {
			dimEditText(paramEdit4);
		}
		if (!settings.checkFlags[4]) {
			dimEditText(paramEdit5);
		}

		paramEdit1.addTextChangedListener(new MaxValueWatcher(this));
		paramEdit2.addTextChangedListener(new FirstInputLimitWatcher(this));
		paramEdit3.addTextChangedListener(new SecondInputLimitWatcher(this));
		paramEdit4.addTextChangedListener(new ThirdInputLimitWatcher(this));
		paramEdit5.addTextChangedListener(new FourthInputLimitWatcher(this));

		paramToggle1 = (ToggleButton) findViewById(R.id.kline_pop_togglebutton1);
		paramToggle2 = (ToggleButton) findViewById(R.id.kline_pop_togglebutton2);
		paramToggle3 = (ToggleButton) findViewById(R.id.kline_pop_togglebutton3);
		paramToggle4 = (ToggleButton) findViewById(R.id.kline_pop_togglebutton4);
		paramToggle5 = (ToggleButton) findViewById(R.id.kline_pop_togglebutton5);

		paramToggle1.setChecked(settings.checkFlags[0]);
		paramToggle2.setChecked(settings.checkFlags[1]);
		paramToggle3.setChecked(settings.checkFlags[2]);
		paramToggle4.setChecked(settings.checkFlags[3]);
		paramToggle5.setChecked(settings.checkFlags[4]);

		paramToggle1.setOnCheckedChangeListener(new FirstCheckChangeListener(this));
		paramToggle2.setOnCheckedChangeListener(new SecondCheckChangeListener(this));
		paramToggle3.setOnCheckedChangeListener(new ThirdCheckChangeListener(this));
		paramToggle4.setOnCheckedChangeListener(new FourthCheckChangeListener(this));
		paramToggle5.setOnCheckedChangeListener(new CheckedChangeListener(this));
		
		closeButton = (ImageButton)findViewById(R.id.kline_settings_close_button);

		closeButton.setOnClickListener(new ConfirmClickListener(this));

		
	}
	
	/**
	 * Undoes dimEditText: setFocusableInTouchMode(true) also makes the view focusable again, then
	 * the on background and selected text colour are applied.
	 */
	final void highlightEditText(EditText editText) {
		editText.setFocusableInTouchMode(true);
		editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.kline_settings_edittext_on));
		editText.setTextColor(getResources().getColor(R.color.kline_settings_edittext_textcolor_selected));
	}

	/**
	 * Makes the field unfocusable so it cannot be edited, and shows it with the off background and
	 * unselected colour.
	 */
	final void dimEditText(EditText editText) {
		editText.setFocusable(false);
		editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.kline_settings_edittext_off));
		editText.setTextColor(getResources().getColor(R.color.kline_settings_edittext_textcolor_unselected));
	}

	/**
	 * Nothing is written, toggles included, unless all five fields are non-empty. Integer.parseInt
	 * throws NumberFormatException for text that is not a whole number or is beyond int range,
	 * such as 3000000000.
	 */
	final void saveSettings() {
		String value1 = paramEdit1.getText().toString();
		String value2 = paramEdit2.getText().toString();
		String value3 = paramEdit3.getText().toString();
		String value4 = paramEdit4.getText().toString();
		String value5 = paramEdit5.getText().toString();

		boolean checked1 = paramToggle1.isChecked();
		boolean checked2 = paramToggle2.isChecked();
		boolean checked3 = paramToggle3.isChecked();
		boolean checked4 = paramToggle4.isChecked();
		boolean checked5 = paramToggle5.isChecked();
		
		
		
		if (fuquanEnabled){
			// If no radio is checked the value stays 0, the same as the first button.
			int fuquan = 0;
			if(fuquanFrontRadio.isChecked()){
				fuquan =1;
			}else if(fuquanBackRadio.isChecked()){
				fuquan =2;
			}
			if (value1.length() > 0 && value2.length() > 0 && value3.length() > 0 && value4.length() > 0 && value5.length() > 0) {
				settings.setLayoutState(Integer.parseInt(value1), Integer.parseInt(value2), Integer.parseInt(value3), Integer.parseInt(value4), Integer.parseInt(value5), checked1, 
						checked2, checked3, checked4, checked5, fuquan);
			}
		}else{
			// Without the fuquan group, the setLayoutState overload that takes no fuquan value is
			// used.
			if (value1.length() > 0 && value2.length() > 0 && value3.length() > 0 && value4.length() > 0 && value5.length() > 0) {
				settings.setLayoutState(Integer.parseInt(value1), Integer.parseInt(value2), Integer.parseInt(value3), Integer.parseInt(value4), Integer.parseInt(value5), checked1, 
						checked2, checked3, checked4, checked5);
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * On each touch-down outside the focused EditText's visible rectangle, hides the soft
	 * keyboard. The event is still passed on, so the touch reaches its target as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {       
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {            
            View v = getCurrentFocus();            
            if (v instanceof EditText) {                
                Rect r = new Rect();                
                v.getGlobalVisibleRect(r);                
                if (!r.contains((int)ev.getRawX(), (int)ev.getRawY())) {                    
                    // Get the Input Method control                    
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);                     // Hide the Soft Keyboard                    
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);                
                }            
            }        
        }        
        return super.dispatchTouchEvent(ev);    
    }
	
}
