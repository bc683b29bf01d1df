/*
 * Shows a looping, swipeable slideshow of six tooltip images with a row of dots beneath showing
 * the current slide. Each showCurrent sets the image, replaces the dot view in the container with
 * a new PageIndicator sized from the screen width, and starts a fade set. That set's end calls
 * showNext, so slides cycle without end, and swipes use the same showNext/showPrevious pair. The
 * inner PageIndicator reads the activity's container and currentIndex while drawing, so creating a
 * new indicator per slide keeps the highlighted dot in step with currentIndex. All exits close
 * through ActivityCloser.
 */
package com.zalrelia.mobile.ui.contenido.demo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrelia.mobile.R;

import java.util.ArrayList;

import unnamed.ActivityCloser;
import unnamed.NavigationManager;
import unnamed.BaseActivity;
import unnamed.Formatter;
import unnamed.AnalyticsTracker;

/**
 * Esta clase representa la actividad de la demo de la aplicación
 *
 */
public class DemoContActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener{

	private ImageView tooltipImage;
	private LinearLayout container;
	private ImageButton seeLaterButton, exitButton;
	
	private ArrayList<Integer> tooltipIds;
	private int currentIndex = 0;
	private float touchStartX;
	
	/**
	 * Dot view currently held by container; replaced on every showCurrent.
	 */
	private PageIndicator indicator;
	
	private AnalyticsTracker tracker;
	
	/**
	 * Lets outside code step a given instance to its next slide through the usual wrap-around.
	 */
	public static void advance(DemoContActivity demoActv){
		demoActv.showNext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.layout_demo);
		NavigationManager.getInstance().setCurrentScreen(37);
		// No intent extras are read, so every launch plays the same slides and closes the same
		// way.
		setupViews();	
	}
	
	@Override
	protected void onResume() {
	    super.onResume();

	    // Foreground checks on flags inherited from BaseActivity, run on each resume.
	    if (pendingRefresh)
	    	showLoading();
	    if (pendingUpdate)
	    	update();

	}

	private void setupViews(){
				
		tooltipImage = (ImageView)findViewById(R.id.imgDemo);
		container = (LinearLayout)findViewById(R.id.containerDraw);
		seeLaterButton = (ImageButton)findViewById(R.id.imbVerDespues);
		exitButton = (ImageButton)findViewById(R.id.imbSalirDemo);

		tooltipImage.setOnTouchListener(this);
		seeLaterButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		
		// Six ids, indices 0 to 5; the list size also sets how many dots PageIndicator draws.
		tooltipIds = new ArrayList<Integer>();
		tooltipIds.add(R.drawable.tooltip1); 
		tooltipIds.add(R.drawable.tooltip2);
		tooltipIds.add(R.drawable.tooltip3);
		tooltipIds.add(R.drawable.tooltip4);
		tooltipIds.add(R.drawable.tooltip5);
		tooltipIds.add(R.drawable.tooltip6);
		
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
		// Clearing first keeps exactly one indicator in the container, since a new one is added on
		// every slide change.
		container.removeAllViews();
        // Screen width in pixels from Display.getWidth, which is deprecated; the SuppressWarnings
        // on this method covers that call.
        float scale = getWindowManager().getDefaultDisplay().getWidth();
		// The radius scales at 4 px per 320 px of width and the gap between centres is six radii.
		// Example: a 720 px width gives 720*4/320 = 9 px radius and 54 px spacing. The int cast
		// truncates, so widths under 80 px give radius 0.
		int radio = (int)(scale*4/ 320);
		int separacion = radio * 6;
		indicator = new PageIndicator(this, tooltipIds.size(), radio, separacion);
		container.addView(indicator);
		//Animacion demo
		AnimationSet animationSet = new AnimationSet(true);
	    // Fade-in runs 0–1000 ms and fade-out 5000–5750 ms within one set, so each slide lasts
	    // about 5.75 s before the listener calls showNext.
	    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	    Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

	    animationSet.addAnimation(fadeInAnimation);
	    animationSet.addAnimation(fadeOutAnimation);

	    fadeInAnimation.setDuration(1000);
	    fadeInAnimation.setStartOffset(0);
	    fadeOutAnimation.setDuration(750);
	    fadeOutAnimation.setStartOffset(5000);

		animationSet.setAnimationListener(animationListener);
		tooltipImage.startAnimation(animationSet);
	}
	
	private void showNext(){
		// Wraps past the end: with six ids, index 5 becomes 0.
		if(currentIndex >= tooltipIds.size()-1){
			currentIndex = 0;
		}
		else
			currentIndex++;
		
		showCurrent();
	}
	
	private void showPrevious(){
		// Wraps before the start: index 0 becomes 5 with six ids.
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
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                 touchStartX = event.getX();
                 return true;
                
            case MotionEvent.ACTION_UP:
                 float touchEndX = event.getX();
                
                 // Positive diff, a leftward swipe, advances; negative goes back; exactly zero
                 // does nothing. Returning true on ACTION_DOWN is what lets ACTION_UP reach here.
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
		// Exit stores false under "activeDemo" before closing; "See later" closes without storing
		// anything. The exit button is never hidden here, even on the last slide.
		if(v == seeLaterButton){
			closeDemo();
		}
		else if(v == exitButton){
			//Se guarda cp,m para demo cuando se cierre o se cargue nuevamente no halla más demo
			Formatter.getInstance(this).putBoolean("activeDemo", false);
			closeDemo();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// closeDemo runs, then the key still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeDemo();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Draws count filled circles in a horizontal row centred in the enclosing container: the dot
	 * for currentIndex in #6296C7 and the others in R.color.blanco.
	 */
	class PageIndicator extends View{
		private int count = 0;
		private int containerWidth = 0;
		private int containerHeight = 0;
		private int spacing = 0;
		private int radius = 0;
		
		private Paint paint = new Paint();
		
		public PageIndicator(Context context, int count, int radius, int spacing) {
			super(context);
			this.count = count;
			this.radius = radius;
			this.spacing = spacing;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Uses the enclosing activity's container size rather than this view's own, so the
			// dots are centred on the container.
			containerWidth = container.getWidth();
			containerHeight = container.getHeight();
			
			paint.setARGB(255, 255, 0, 0);
			paint.setStyle(Paint.Style.FILL);
						
			// Offsets run from -(count/2) up to, but not including, count/2 for even counts or
			// count/2+1 for odd ones. For count 6 that is -3..2, and for count 5 it is -2..2.
			int fromIndex = count / 2 * -1;
			int toIndex = count % 2 == 0 ? count/2 : count/2+1;
			for(int i = fromIndex; i < toIndex; i++){
				// Subtracting count/2 maps slide 0 to the leftmost offset; with count 6, slide 4
				// lands on offset 1.
				if(i == (currentIndex-(count/2))){
					paint.setColor(Color.parseColor("#6296C7"));
				}
				else{
					paint.setColor(getResources().getColor(R.color.blanco));
				}
				// Each centre sits spacing*i from the container's horizontal middle; with spacing
				// 54 and offsets -3..2, centres fall from 162 px left to 108 px right of it.
				canvas.drawCircle(containerWidth/2 + (spacing*i), containerHeight/2, radius, paint);
			}
			
		}
		
	}
	
}
