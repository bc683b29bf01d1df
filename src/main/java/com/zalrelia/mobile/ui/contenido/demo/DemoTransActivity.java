/*
 * Runs a looping, swipeable slideshow of 13 tooltip images that advances after each fade animation
 * and wraps around. setupViews fills the list and starts the first slide, and every animation end
 * calls showNext, which starts the next slide's animation through showCurrent. Swipes on the image
 * go through the same showNext/showPrevious pair. The buttons and the back key close through
 * ActivityCloser.close, and the exit button also stores false under "activeDemoGen" for every
 * launch.
 */
package com.zalrelia.mobile.ui.contenido.demo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.AnalyticsTracker;

/**
 * Esta clase representa la actividad de la demo
 *
 */
public class DemoTransActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	private ImageView tooltipImage;
	private ImageButton seeLaterButton, exitButton;
	
	private ArrayList<Integer> tooltipIds;
	/**
	 * Index of the visible slide, held within 0 to 12 by the wrapping in showNext and
	 * showPrevious.
	 */
	private int currentIndex = 0;
	private float touchStartX;
	private AnalyticsTracker tracker;
	
	/**
	 * Lets outside code advance a given instance one slide, with the same wrap-around.
	 */
	public static void advance(DemoTransActivity demoActv){
		demoActv.showNext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.layout_demo);
		NavigationManager.getInstance().setCurrentScreen(37);
		setupViews();	

	}
	
	@Override
	protected void onResume() {
	    super.onResume();

	    // BaseActivity flags checked on every resume, not only the first.
	    if (pendingRefresh)
	    	showLoading();
	    if (pendingUpdate)
	    	update();


	}

	private void setupViews(){
				
		tooltipImage = (ImageView)findViewById(R.id.imgDemo);
		seeLaterButton = (ImageButton)findViewById(R.id.imbVerDespues);
		exitButton = (ImageButton)findViewById(R.id.imbSalirDemo);

		tooltipImage.setOnTouchListener(this);
		seeLaterButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		// 13 ids in play order; index 12 is the last slide, where the exit button hides.
		tooltipIds = new ArrayList<Integer>();
		tooltipIds.add(R.drawable.tooltip1_inicial);
		tooltipIds.add(R.drawable.tooltip2_productos);
		tooltipIds.add(R.drawable.tooltip3_transferencias);
		tooltipIds.add(R.drawable.tooltip4_pagos);
		tooltipIds.add(R.drawable.tooltip5_seguridad);
		tooltipIds.add(R.drawable.tooltip6_herramientas1);
		tooltipIds.add(R.drawable.tooltip6_herramientas2);
		tooltipIds.add(R.drawable.tooltip7_paso1);
		tooltipIds.add(R.drawable.tooltip8_paso2);
		tooltipIds.add(R.drawable.tooltip9_paso3);
		tooltipIds.add(R.drawable.tooltip10_paso4);
		tooltipIds.add(R.drawable.tooltip11_paso5);
		tooltipIds.add(R.drawable.tooltip12_paso6);
		
		// Runs after the list is filled, because showCurrent reads index 0.
		showCurrent();
		
		tracker = new AnalyticsTracker();
		tracker.trackView("/Android Vista Demo", getApplicationContext());
	}
	
	//Al terminar la animación se pasa al siguiente tooltip
	private Animation.AnimationListener animationListener = new Animation.AnimationListener(){

		@Override
		public void onAnimationEnd(Animation animation) {
			showNext();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	};

	@SuppressWarnings("deprecation")
	private void showCurrent(){
		tooltipImage.setBackgroundResource(tooltipIds.get(currentIndex));
		// The exit button is hidden only on the last slide and reappears after wrapping to 0.
		if(currentIndex == tooltipIds.size()-1){
			exitButton.setVisibility(View.GONE);
		}else{
			exitButton.setVisibility(View.VISIBLE);
		}
		//Animacion demo
		AnimationSet animationSet = new AnimationSet(true);
	    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	    Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

	    animationSet.addAnimation(fadeInAnimation);
	    animationSet.addAnimation(fadeOutAnimation);

	    // Fade-in covers 0–1000 ms and fade-out 7000–7750 ms of one set, so each slide lasts about
	    // 7.75 s.
	    fadeInAnimation.setDuration(1000);
	    fadeInAnimation.setStartOffset(0);
	    fadeOutAnimation.setDuration(750);
	    fadeOutAnimation.setStartOffset(7000);

		// Each new set gets this listener, so the slideshow keeps cycling until the activity
		// closes.
		animationSet.setAnimationListener(animationListener);
		tooltipImage.startAnimation(animationSet);
	}
	
	private void showNext(){
		// 12 wraps to 0 with 13 ids.
		if(currentIndex >= tooltipIds.size()-1){
			currentIndex = 0;
		}
		else
			currentIndex++;
		
		showCurrent();
	}
	
	private void showPrevious(){
		// 0 wraps to 12 with 13 ids.
		if(currentIndex <= 0){
			
			currentIndex = tooltipIds.size()-1;
		}
		else
			currentIndex--;
		showCurrent();
	}

	private void closeDemo(){
		ActivityCloser.getInstance().close(this);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                 // Returning true on ACTION_DOWN keeps ACTION_UP flowing to this listener.
                 touchStartX = event.getX();
                 return true;
                
            case MotionEvent.ACTION_UP:
                 float touchEndX = event.getX();
                
                 // A positive diff (leftward swipe) advances and a negative one goes back; down at
                 // 400 and up at 100 give 300, so showNext runs.
                 float diff = touchStartX - touchEndX;
                 
                 if (diff < 0) {
                	 showPrevious();
                 } 
                 else if(diff > 0){
                	 showNext();
                 }
                 
                 break;
                
        }
        return false;
	}

	@Override
	public void onClick(View v) {
		if(v == seeLaterButton){
			closeDemo();
		}
		else if(v == exitButton){
			//Se guarda cp,m para demo cuando se cierre o se cargue nuevamente no halla más demo
			
			Formatter.getInstance(this).putBoolean("activeDemoGen", false);
			
			closeDemo();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Closes, then the key event still reaches the superclass.
			closeDemo();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
