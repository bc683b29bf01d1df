/*
 * Runs a looping, swipeable slideshow of full-screen tooltip images, and how it closes depends on
 * the demo type passed in the launching intent. onCreate reads that type, then setupViews wires
 * the listeners, fills the image list and shows the first image. Each image plays a fade set whose
 * end listener calls showNext, so slides advance on their own and wrap around. Swipes on the image
 * go through the same showNext/showPrevious pair. The buttons and the back key all end in
 * closeDemo, and currentIndex is the state every path shares.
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
import unnamed.ActionType;
import unnamed.Formatter;
import unnamed.AnalyticsTracker;

/**
 * Esta clase representa la actividad de la demo de la aplicación
 *
 */
public class DemoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	private ImageView tooltipImage;
	private ImageButton seeLaterButton, exitButton;
	
	//Tipo de demo a mostrar
	private ActionType.DemoType demoType;
	
	private ArrayList<Integer> tooltipIds;
	/**
	 * Position in tooltipIds of the image on screen; showNext and showPrevious keep it within 0 to
	 * size-1 by wrapping.
	 */
	private int currentIndex = 0;
	/**
	 * X coordinate saved on ACTION_DOWN and compared with the ACTION_UP coordinate to choose the
	 * swipe direction.
	 */
	private float touchStartX;
	private AnalyticsTracker tracker;
	
	/**
	 * Lets outside code step a given instance to its next tooltip, using the same wrap-around path
	 * as the timer and swipes.
	 */
	public static void advance(DemoActivity demoActv){
		demoActv.showNext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.layout_demo);
		NavigationManager.getInstance().setCurrentScreen(37);
				
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// demoType stays null when the intent has no extras, and setupViews, closeDemo and
			// onClick all compare it, so the launching intent is expected to carry it under
			// "demoType".
			demoType = (ActionType.DemoType)bundle.get("demoType");
		}
		
		setupViews();	

	}
	
	@Override
	protected void onResume() {
	    super.onResume();

	    // pendingRefresh and pendingUpdate come from BaseActivity and are checked on every return
	    // to the foreground, not only on first start.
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
		
		//En la demo DEMO_MAS no se debe mostrar el botón ver después
		if(demoType.compareTo(ActionType.DemoType.DEMO_MAS) == 0){
			seeLaterButton.setVisibility(View.GONE);
		}
		
		// The list order is the play order: 18 ids, indices 0 to 17, so the exit button is hidden
		// at index 17.
		tooltipIds = new ArrayList<Integer>();
		tooltipIds.add(R.drawable.tooltip1);
		tooltipIds.add(R.drawable.tooltip3);
		tooltipIds.add(R.drawable.tooltip4);
		tooltipIds.add(R.drawable.tooltip5);
		tooltipIds.add(R.drawable.tooltip6);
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
		
		// Must run after tooltipIds is filled, because showCurrent reads it at currentIndex 0.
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
		// The exit button is hidden only on the last slide; wrapping back to index 0 shows it
		// again.
		if(currentIndex == tooltipIds.size()-1){
			exitButton.setVisibility(View.GONE);
		}else{
			exitButton.setVisibility(View.VISIBLE);
		}
		//Animacion demo
		AnimationSet animationSet = new AnimationSet(true);
	    // Both fades sit in one set and are timed from its start: fade-in runs 0–1000 ms and
	    // fade-out 7000–7750 ms, so each slide stays about 7.75 s before the listener fires.
	    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	    Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

	    animationSet.addAnimation(fadeInAnimation);
	    animationSet.addAnimation(fadeOutAnimation);

	    fadeInAnimation.setDuration(1000);
	    fadeInAnimation.setStartOffset(0);
	    fadeOutAnimation.setDuration(750);
	    fadeOutAnimation.setStartOffset(7000);

		// Every set gets this listener, so each end calls showNext, which starts the next set: the
		// slideshow loops with no end condition.
		animationSet.setAnimationListener(animationListener);
		tooltipImage.startAnimation(animationSet);
	}
	
	private void showNext(){
		// At or past the last index it wraps to 0; with 18 ids, 17 becomes 0.
		if(currentIndex >= tooltipIds.size()-1){
			currentIndex = 0;
		}
		else
			currentIndex++;
		
		showCurrent();
	}
	
	private void showPrevious(){
		// From 0 it wraps to the last index, 17 for 18 ids.
		if(currentIndex <= 0){
			
			currentIndex = tooltipIds.size()-1;
		}
		else
			currentIndex--;
		showCurrent();
	}

	private void closeDemo(){
		// compareTo on the enum is 0 only for the same constant. DEMO_INICIO closes through
		// ActivityCloser, and every other type goes back through NavigationManager.
		if(demoType.compareTo(ActionType.DemoType.DEMO_INICIO) == 0)
			ActivityCloser.getInstance().close(this);
		else
			NavigationManager.getInstance().goBack(this);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                 touchStartX = event.getX();
                 // Returning true for ACTION_DOWN keeps this listener receiving the rest of the
                 // gesture, including the ACTION_UP below.
                 return true;
                
            case MotionEvent.ACTION_UP:
                 float touchEndX = event.getX();
                
                 // A positive diff means the finger moved left and gives the next slide, and a
                 // negative one means it moved right and gives the previous. Zero movement changes
                 // nothing. Example: down at 300, up at 120 gives diff 180, so showNext runs.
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
		// "See later" only closes. Exit first stores false under "activeDemoGen", but only for
		// DEMO_INICIO, and then closes.
		if(v == seeLaterButton){
			closeDemo();
		}
		else if(v == exitButton){
			//Se guarda cp,m para demo cuando se cierre o se cargue nuevamente no halla más demo
			if(demoType.compareTo(ActionType.DemoType.DEMO_INICIO) == 0)
				Formatter.getInstance(this).putBoolean("activeDemoGen", false);
				
			
			closeDemo();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// closeDemo runs first, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeDemo();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
