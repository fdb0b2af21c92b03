/*
 * Holds one repetition-mode row. bindView writes the week text into a label and shows the icon
 * only when the timer flag is set, keeping the bean for getEverydayTimerStute.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.robot.bean.EverydayTimerStute;

public class AARepetitionView extends LinearLayout{

	TextView tv_item_repetition_mode;
	ImageView iv_item_repetition_mode;
	
	private EverydayTimerStute everydayTimerStute;
	
	public AARepetitionView(Context context) {
		super(context);
	}

	public void bindView(EverydayTimerStute everydayTimerStute){
		
		this.everydayTimerStute = everydayTimerStute;
		tv_item_repetition_mode.setText(everydayTimerStute.getWeek());
		// GONE, not INVISIBLE, so the row keeps no room for a hidden icon.
		iv_item_repetition_mode.setVisibility(everydayTimerStute.isTimerStute() ? View.VISIBLE : View.GONE);
		
	}

	public EverydayTimerStute getEverydayTimerStute() {
		return everydayTimerStute;
	}
	
}
