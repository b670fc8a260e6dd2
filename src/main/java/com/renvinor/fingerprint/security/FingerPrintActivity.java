/*
 * Runs a full-screen lock screen that shows over the keyguard and plays a simulated fingerprint
 * scan. Tapping the lock image reveals the thumb. Holding the thumb loops a scanner-bar animation,
 * and onAnimationEnd counts each finished pass. Releasing the thumb compares half that count with
 * the stored scan setting and starts a ScanTimer. The timer steps the progress bar and thumb
 * frames, then showResult either shows and speaks a granted result and finishes the activity, or
 * shows a denied result and calls resetScanner after a delay. The callbacks coordinate through
 * shared fields such as scanEnabled, isScanning, scanCount, progressValue and lockVisible.
 * Preferences choose the theme, the required scan count, vibration, a hint toast and the spoken
 * welcome.
 */
package com.renvinor.fingerprint.security;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.helper.BannerAd;
import com.renvinor.fingerprint.security.util.AppConstants;
import com.renvinor.fingerprint.security.util.CustomDigitalClock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FingerPrintActivity extends Activity implements View.OnClickListener,View.OnTouchListener,Animation.AnimationListener{
	/**
	 * progressValue starts here, both in onCreate and after each resetScanner.
	 */
	public static final int MINPROGRESS=5;
	ProgressBar progressbar=null;
	Vibrator vibrator=null;
	Handler handler=null;

	public static final String WEL_TEXT="WELCOM BACK";
	/**
	 * The scan length in milliseconds, passed to every ScanTimer.
	 */
	public static final Long scanDuration=5000L;
	float screenWidth,screenHeight;

	//KeyguardManager and KeyguardLock are used to disable the lock screen
	protected static KeyguardManager keyguardManager=null;
	/**
	 * Static, so the lock obtained in onCreate is shared with anything else in the app that reads
	 * this class field.
	 */
	protected static KeyguardManager.KeyguardLock keyguardLock=null;
	SharedPreferences prefs;
	/**
	 * The request code that onActivityResult matches to recognise the TTS data check result.
	 */
	private static final int MY_DATA_CHECK_CODE = 1234;
	TextToSpeech tts;
	// The welcome has an engine of its own, as it starts while the granted phrase may still be
	// waiting for tts.
	TextToSpeech welcomeTts;
	
	//current value of the scan progress bar
	public int progressValue;

	//widget to show google ads 
	BannerAd bannerAd;
	Typeface font;
	
	//LAYOUT COMPONENTS
	RelativeLayout parentLayout,lowerTextLayout,scannerLayout;
	ImageView lockImage,thumbImage,statusImage,scannerBar,statusIcon;
	TextView dateView;
	ImageView userThumb;
	CustomDigitalClock clock;
	ScanTimer scanTimer;
	/**
	 * Set from the display width in onCreate and exposed statically.
	 */
	public static int widthPx=0;
	//used to show a scannerbarAnimation
	Animation animation;
	//number of finished scanner bar animations
	int scanCount;

	/**
	 * lockVisible true means the lock image is shown and the thumb is hidden. scanEnabled gates
	 * onTouch and is false while a result is being displayed.
	 */
	boolean lockVisible,scanEnabled;
	/**
	 * Set at creation and on each lock tap. updateLockState uses it to return to the lock image
	 * after 15 s.
	 */
	Long startTime;
	/**
	 * When false, onAnimationEnd restarts the scanner bar. When true, it clears the animation
	 * instead.
	 */
	boolean isScanning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//show this activity over the lock screen, dismiss the keyguard and go fullscreen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout must be set before any findViewById call below.
		setContentView(R.layout.splash);
		Display display=getWindowManager().getDefaultDisplay();

		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);

		// The screen width in pixels. onTick also uses it as the progress value that ends a scan
		// early.
		screenWidth=display.getWidth();
		screenHeight=display.getHeight();

		widthPx=(int) screenWidth;
		//INITIALIZING VARAIBLES
		progressValue=MINPROGRESS;
		// prefs must be assigned before applyTheme and onAttachedToWindow read it.
		prefs=getSharedPreferences(AppConstants.fpsPreferences, Context.MODE_PRIVATE);

		//DISABLE LOCK SCREEN
		keyguardManager=(KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE);
		keyguardLock=keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();


		//get all required components from layout file
		lockImage=findViewById(R.id.lock_image);
		userThumb=findViewById(R.id.user_image_thumb);
		// The user thumb stays hidden until the finger is released in onTouch.
		userThumb.setVisibility(View.INVISIBLE);
		parentLayout=findViewById(R.id.parent);
		lowerTextLayout=findViewById(R.id.lower_text_baseRl);
		scannerLayout=findViewById(R.id.scannerRL);

		statusImage=findViewById(R.id.current_status);
		statusIcon=findViewById(R.id.status_image);

		progressbar=findViewById(R.id.progress);
		thumbImage=findViewById(R.id.thumb);
		scannerBar=findViewById(R.id.scanner_bar);
		// The listener is this activity, so onAnimationEnd drives both the looping and the pass
		// count.
		animation=AnimationUtils.loadAnimation(FingerPrintActivity.this,R.anim.line_animation);
		animation.setAnimationListener(this);

		lockImage.setOnClickListener(this);
		lockVisible=true;
		startTime=System.currentTimeMillis();

		clock=findViewById(R.id.digitalClock);
		clock.setTypeface(font);
		dateView=findViewById(R.id.date);
		// The date is formatted once at creation as day, short month name and four-digit year in
		// the default locale, so it is not refreshed afterwards.
		dateView.setText(new SimpleDateFormat("dd MMM yyyy").format(new Date()));

		dateView.setTypeface(font);

		// applyTheme needs the views and prefs above. lockVisible is true here, so the strip-text
		// status image is chosen.
		applyTheme();
		// Created on the UI thread, so runnables that showResult's background threads post here
		// run on the UI thread.
		handler=new Handler();

		//INITIALLY PROGRESS BAR WILL BE 0
		progressbar.setProgress(0);

		font=Typeface.createFromAsset(getAssets(), "digifaw.ttf");
		scanCount=0;

		//Check TTS Data
		Intent checkIntent=new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The outcome is handled in onActivityResult under MY_DATA_CHECK_CODE.
		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		isScanning=false;
		// With lockVisible true, this shows the lock, hides the thumb and sets scanEnabled.
		updateLockState();

		// Created last. onResume, onPause and onDestroy forward to it.
		bannerAd=new BannerAd(this);
	}
	
	//set themes of background ,progressbar,scan animation
    public final void applyTheme(){
    	
		// Defaults to theme 1 when unset. Any value other than 1, 2 or 3 falls through to the
		// yellow branch.
		int theme=prefs.getInt(AppConstants.KEY_THEME,1);

		// Eight radii give an x and a y radius of 5 px for each of the four corners.
		float[] outerR={5,5,5,5,5,5,5,5};
		// One shape is coloured per theme and wrapped in a ClipDrawable, so the progress level
		// clips it horizontally from the left.
		ShapeDrawable pgDrawable=new ShapeDrawable(new RoundRectShape(outerR,null,null));

		Typeface typeface=Typeface.createFromAsset(getAssets(), "digifaw.ttf");
		//SET THE TEXT FONT
		clock.setTypeface(typeface);
		dateView.setTypeface(typeface);

		if(theme==1){
			parentLayout.setBackgroundResource(R.drawable.green_bg);
			scannerLayout.setBackgroundResource(R.drawable.green_start);
			lowerTextLayout.setBackgroundResource(R.drawable.green_strip);
			clock.setTextColor(getResources().getColor(R.color.green));
			dateView.setTextColor(getResources().getColor(R.color.green));
			scannerBar.setBackgroundResource(R.drawable.green_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);

			pgDrawable.getPaint().setColor(Color.parseColor("#36ff00"));
			ClipDrawable progress = new ClipDrawable(pgDrawable,
					Gravity.LEFT,ClipDrawable.HORIZONTAL);
			progressbar.setProgressDrawable(progress);

			// While the lock is shown the strip text is used. Once it has been tapped, the
			// press-finger prompt is used.
			if(lockVisible)
				statusImage.setBackgroundResource(R.drawable.green_text_for_strip);
			else
				statusImage.setBackgroundResource(R.drawable.pressfinger_green);

		}else if(theme==2){
			parentLayout.setBackgroundResource(R.drawable.blue_bg);
			scannerLayout.setBackgroundResource(R.drawable.blue_start);
			lowerTextLayout.setBackgroundResource(R.drawable.blue_strip);
			clock.setTextColor(getResources().getColor(R.color.blue));
			dateView.setTextColor(getResources().getColor(R.color.blue));
			scannerBar.setBackgroundResource(R.drawable.blue_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);

			pgDrawable.getPaint().setColor(Color.parseColor("#0034c3"));
			ClipDrawable progress = new ClipDrawable(pgDrawable,
					Gravity.LEFT,ClipDrawable.HORIZONTAL);
			progressbar.setProgressDrawable(progress);

			if(lockVisible)
				statusImage.setBackgroundResource(R.drawable.blue_text_for_strip);
			else
				statusImage.setBackgroundResource(R.drawable.pressfinger_blue);

		}else if(theme==3){
			parentLayout.setBackgroundResource(R.drawable.pink_bg);
			scannerLayout.setBackgroundResource(R.drawable.pink_start);
			lowerTextLayout.setBackgroundResource(R.drawable.pink_strip);
			clock.setTextColor(getResources().getColor(R.color.pink));
			dateView.setTextColor(getResources().getColor(R.color.pink));
			scannerBar.setBackgroundResource(R.drawable.pink_scanning_bar);

			if(lockVisible)
				statusImage.setBackgroundResource(R.drawable.pink_text_for_strip);
			else
				statusImage.setBackgroundResource(R.drawable.pressfinger_pink);

			// Every branch hides the scanner bar, which is why calling applyTheme after a scan
			// also hides it.
			scannerBar.setVisibility(View.INVISIBLE);

			pgDrawable.getPaint().setColor(Color.parseColor("#FF00FF"));
			ClipDrawable progress = new ClipDrawable(pgDrawable,
					Gravity.LEFT,ClipDrawable.HORIZONTAL);
			progressbar.setProgressDrawable(progress);

		}else{
			// The fallback for any theme value not matched above.
			parentLayout.setBackgroundResource(R.drawable.yellow_bg);
			scannerLayout.setBackgroundResource(R.drawable.yellow_start);
			lowerTextLayout.setBackgroundResource(R.drawable.yellow_strip);
			clock.setTextColor(getResources().getColor(R.color.yellow));
			dateView.setTextColor(getResources().getColor(R.color.yellow));
			scannerBar.setBackgroundResource(R.drawable.yellow_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);

			if(lockVisible)
				statusImage.setBackgroundResource(R.drawable.yellow_text_for_strip);
			else
				statusImage.setBackgroundResource(R.drawable.pressfinger_yellow);

			pgDrawable.getPaint().setColor(Color.parseColor("#d8ff00"));
			ClipDrawable progress = new ClipDrawable(pgDrawable,
					Gravity.LEFT,ClipDrawable.HORIZONTAL);
			progressbar.setProgressDrawable(progress); 
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the TTS data check is handled. Any result other than a pass opens the system screen
        // for installing voice data.
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }
    
    //attach to the window normally only when home lock is enabled
	@Override
	public void onAttachedToWindow(){
    	// super is called only when home lock is enabled, and the preference defaults to false.
    	boolean homeLock=prefs.getBoolean(AppConstants.KEY_HOME_ENABLE,false);
    	if(homeLock)
    		super.onAttachedToWindow();
	}
    
    private void updateLockState() {

    	// Scanning is re-enabled on every call, including from onResume and onRestart.
    	scanEnabled=true;

    	// For example, if the lock was tapped and the activity resumes 20 s later, more than 15000
    	// ms have passed, so the lock image comes back.
    	if(((System.currentTimeMillis()-startTime)>15000L) && !lockVisible)
    		lockVisible=true;

    	if(!lockVisible){
    		lockImage.setVisibility(View.INVISIBLE);
    		thumbImage.setVisibility(View.VISIBLE);
    		// Touches on the thumb go to onTouch.
    		thumbImage.setOnTouchListener(this);//same onTouch listener
    	}
    	else{
    		lockImage.setVisibility(View.VISIBLE);
    		lockImage.setOnClickListener(this);
    		thumbImage.setVisibility(View.INVISIBLE);
    		// Removing the listener means touches on the hidden thumb start no scan.
    		thumbImage.setOnTouchListener(null);
    	}
	}

	@Override  
	 public void finish(){
		super.finish();
	}
    
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Leaving the body empty means the back key cannot dismiss this screen.
	 */
	@Override  
    public void onBackPressed() {
    	//do nothing when back is pressed
    }

	@Override
	protected void onResume() {
		super.onResume();

		// The fullscreen flag is reapplied on each resume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Re-checks the 15-s timeout in case the activity was away while the thumb was showing.
		updateLockState();
		bannerAd.resume();
		
	}
	
	@Override
	 protected void onDestroy() {
		super.onDestroy();
		
		// Both engines are shut down. Either one may be null if no scan result was ever spoken.
		if(tts!=null)
			tts.shutdown();
		if(welcomeTts!=null)
			welcomeTts.shutdown();
		
		bannerAd.destroy();
	    }

	@Override
    protected void onPause() {
		super.onPause();
		bannerAd.pause();
    }
	
	@Override
    protected void onRestart() {
		super.onRestart();
		updateLockState();
    }

	/**
	 * handles touches on the thumb image
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only exact UP and DOWN actions act. Moves and other actions fall through and still
		// return true.
		boolean up=event.getAction()==MotionEvent.ACTION_UP;
		boolean down=event.getAction()==MotionEvent.ACTION_DOWN;

		// Returning false here ignores touches while a result is on screen.
		if(!scanEnabled)
				return false;
		
		// Only the thumb image is handled. Touches on any other view are consumed without effect.
		if(v.getId()==thumbImage.getId()){
			if(down){
				//set scanner bar ui
				scannerBar.setVisibility(View.VISIBLE);
				
				//animation
				scannerBar.startAnimation(animation);

				
				// While the finger is held, onAnimationEnd restarts the bar after each pass, so
				// scanCount grows by one per pass.
				isScanning=false;//animation should be played now
			}

			if(up){
				try {
					// Each result speaks on a new engine, so the previous one is shut down first.
					if(tts!=null)
						tts.shutdown();
					// Engine initialisation is asynchronous. The phrase is spoken from onInit,
					// after tts has been assigned.
					tts=new TextToSpeech(FingerPrintActivity.this, new TextToSpeech.OnInitListener() {
						@Override
						public void onInit(int status) {
							speak(AppConstants.SCANNING_DATABASE);
						}
					});
				}catch (Exception e) {
				}

				// Stops onAnimationEnd from restarting the bar.
				isScanning=true;//dont ply animation
				userThumb.setVisibility(View.VISIBLE);
				// No new scan can start until resetScanner re-attaches the listener.
				thumbImage.setOnTouchListener(null);

				//CLEAR BAR
				scannerBar.setVisibility(View.INVISIBLE);
				scannerBar.clearAnimation();

				// Reapplying the theme hides the scanner bar and refreshes the status image for
				// the current lock state.
				applyTheme();

				//compare the set scan count with half of the finished scanner bar animations
				if(prefs.getInt(AppConstants.KEY_NO_OF_SCAN, 3)==scanCount/2){//pass
					//granted(passed)
					if(scanTimer!=null)
						scanTimer=null;

					// With the default of 3, integer division makes 6 or 7 finished passes pass,
					// since 6/2 = 7/2 = 3. For example, 5 passes gives 2 and 8 gives 4, so both
					// fail.
					scanTimer=new ScanTimer(scanDuration,true);
					scanTimer.start();
				}
				else{//failed
					if(scanTimer!=null)
						scanTimer=null;

					scanTimer=new ScanTimer(scanDuration,false);
					scanTimer.start();
				}
				// The count is reset so that the next hold starts from zero.
				scanCount=0;
			}
		}
		return true;
	}


	/**
	 * def:
	 * in this timer we just disable scan and show result whether it is granted or failed
	 */
	public final class ScanTimer extends CountDownTimer{
		int stage;//cycles the thumb images thumb_2-thumb_8
		int frame;//index into the user thumb frames
		public boolean granted;//access allowed or denied
		
		/**
		 * def:represents the main timer function
		 * @param duration length of the scan in milliseconds
		 * @param granted whether access is granted when the scan ends
		 */
		public ScanTimer(long duration,Boolean granted) {
			// Ticks every 100 ms for the given duration.
			super(duration, 100);
			this.granted=granted;
			
			//Display some UI stuff......
			scannerBar.setVisibility(View.INVISIBLE);
			// The progress bar is shown only while the timer runs. Both result branches hide it
			// again.
			progressbar.setVisibility(View.VISIBLE);
			stage=0;
			frame=0;//for animation frames.
		}

		@Override
		public void onFinish() {
			// The result flow starts here, whether the countdown expired or onTick reached the
			// screen width.
			showResult(granted);
			scanTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			//progress bar show point
			progressbar.setProgress(progressValue);
			
			//progressbar increment
			progressValue+=2;

			// stage walks 0 to 6, showing thumb_2 to thumb_8, then wraps to 0. frame indexes
			// thumbImages, so entries 0 to 13 are used. At 14, frame restarts at a value equal to
			// the current stage. For example, hitting 14 in stage 3 shows thumbImages[3] and
			// leaves frame at 4.
			switch (stage){
			case 0:

				thumbImage.setBackgroundResource(R.drawable.thumb_2);
				if(frame>=14)
							frame=0;
						userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);
				stage++;
				break;
			case 1:

				thumbImage.setBackgroundResource(R.drawable.thumb_3);
				if(frame>=14)
							frame=1;
						userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);
				stage++;
				break;
			case 2:

				thumbImage.setBackgroundResource(R.drawable.thumb_4);
				if(frame>=14)
					frame=2;
				userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);
				stage++;
				break;
			case 3:

				thumbImage.setBackgroundResource(R.drawable.thumb_5);
				if(frame>=14)
							frame=3;
						userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);

				stage++;
				break;
			case 4:

				thumbImage.setBackgroundResource(R.drawable.thumb_6);
				if(frame>=14)
							frame=4;
						userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);
				stage++;
				break;
			case 5:

				thumbImage.setBackgroundResource(R.drawable.thumb_7);
				if(frame>=14)
							frame=5;
						userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);
				stage++;
				break;
			case 6:
					if(frame>=14)
						frame=6;
					userThumb.setBackgroundResource(AppConstants.thumbImages[frame++]);			
				thumbImage.setBackgroundResource(R.drawable.thumb_8);
				stage=0;//repeat thumb_2 also
				break;
			default:
				break;
			}

					//finish once the progress reaches the screen width
					if(progressValue>=screenWidth){
						// About 50 ticks fit in 5000 ms at 100 ms each, raising progressValue from
						// 5 by about 100. So this early end triggers only on screens about that
						// narrow, and wider screens end through the timer's own onFinish.
						onFinish();
					}
		}
	}
		
		/**
		 * def:selects right access granted or denied answer, shows it on the screen and speaks it
		 * @param access
		 */
		public final void showResult(final boolean access){
			// Granted branch. Two threads run in parallel: one posts the display after 2 s, and
			// the other times the welcome and the finish.
			if(access){//if passed then granted
				Thread thread=new Thread(new Runnable() {
					@Override
					public void run() {
						scanEnabled=false;

							// The delayed runnable runs on the UI thread, because the handler was
							// created there.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isScanning=false;
									progressbar.setVisibility(ProgressBar.INVISIBLE);
									// The theme picks the granted image with the same 1, 2, 3 or
									// other mapping as applyTheme.
									int theme=prefs.getInt(AppConstants.KEY_THEME,1);
									if(theme==1)
										statusImage.setBackgroundResource(R.drawable.access_granted_green);
									else if(theme==2)
										statusImage.setBackgroundResource(R.drawable.access_granted_blue);
									else if(theme==3)
										statusImage.setBackgroundResource(R.drawable.access_granted_pink);
									else
										statusImage.setBackgroundResource(R.drawable.access_granted_yelllow);

									try {
										statusIcon.setImageResource(R.drawable.right_green);
										// The previous engine is shut down before tts is replaced,
										// so only one engine speaks results.
										if(tts!=null)
											tts.shutdown();
										tts=new TextToSpeech(FingerPrintActivity.this, new TextToSpeech.OnInitListener() {
											@Override
											public void onInit(int status) {
												speak(AppConstants.ACCESS_GRANTED);
											}
										});
									}catch (Exception e) {
									}
								}
							}, 2000);
						}
				});
				thread.start();
		
				 // Timeline: wait 2 s, speak the welcome if sound is on, wait another 2 s, then
				 // finish. The activity therefore closes about 4 s after showResult starts.
				 Thread thread2=new Thread(){
					 @Override
					 public void run() {
						 try {
							Thread.sleep(2000);
							// Defaults to true. This setting gates only the welcome, not the other
							// spoken phrases.
							if(prefs.getBoolean(AppConstants.KEY_SOUND_ENABLE, true))
							{
								try {
									welcomeTts=new TextToSpeech(FingerPrintActivity.this, new TextToSpeech.OnInitListener() {
										@Override
										public void onInit(int status) {
											// The stored user name is appended directly after
											// WEL_TEXT. QUEUE_FLUSH drops anything still queued on
											// this engine.
											welcomeTts.speak(WEL_TEXT+prefs.getString(AppConstants.KEY_USERNAME, ""),TextToSpeech.QUEUE_FLUSH,null);
										}
									});
								}catch (Exception e) {
								}
							}
							
								Thread.sleep(2000);
								// The grant path ends the activity here.
								finish();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}   
							
					 }
				 };
				 thread2.start();
			}
			else{// if access denied(failed)

				// Denied branch. The display is again posted 2 s later, and a second thread resets
				// the scanner.
				Thread thread=new Thread(new Runnable() {
				@Override
				public void run() {
					scanEnabled=false;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The denied image is the same for every theme.
								statusImage.setBackgroundResource(R.drawable.access_denied);
								statusIcon.setImageResource(R.drawable.wrong_red);
				
								progressbar.setVisibility(ProgressBar.INVISIBLE);

								try {
									if(tts!=null)
										tts.shutdown();
									tts=new TextToSpeech(FingerPrintActivity.this, new TextToSpeech.OnInitListener() {
										@Override
										public void onInit(int status) {
											speak(AppConstants.ACCESS_DENIED);										
										}
									});
								}catch (Exception e) {
								}
							}
						}, 2000);
					}
				});
				thread.start();
		
				Thread thread2=new Thread(){
					 @Override
					 public void run() {
						 try {									
							// After 4 s, which leaves time to show the 2-s-delayed denial, the
							// scanner returns to its idle state.
							Thread.sleep(4000);
								resetScanner();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}   										
					 }
				 };
				 thread2.start();
				}
		}

		/**
		 * Posts its work to the UI thread, because it is called from a background thread in the
		 * denied branch.
		 */
		public final void resetScanner(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onTouch accepts touches again.
				scanEnabled=true;
				applyTheme();
				isScanning=true;//keeps the scanner bar from restarting its animation
				progressValue=MINPROGRESS;//set the start point of the progress bae
				statusIcon.setImageResource(R.drawable.white);
				progressbar.setVisibility(View.INVISIBLE);
				
				thumbImage.setVisibility(View.VISIBLE);
				thumbImage.setBackgroundResource(R.drawable.print);
				
				// Re-attaches the listener that onTouch removed on release.
				thumbImage.setOnTouchListener(FingerPrintActivity.this);
				userThumb.setVisibility(View.INVISIBLE);

				scannerBar.clearAnimation();
				
				// Off by default. When on, the toast shows the required scan count, for example
				// "No of Scan is Set 3".
				boolean hintValue=prefs.getBoolean(AppConstants.KEY_HINT_ENABLE, false);
				if(hintValue)
					Toast.makeText(FingerPrintActivity.this, "No of Scan is Set "+prefs.getInt(AppConstants.KEY_NO_OF_SCAN, 3), Toast.LENGTH_SHORT).show();
			}
		});
	}


		/**
		 * def:uses TTS to speach the text
		 * @param text
		 */
		public final void speak(String text){
			// Requires tts to be assigned. Every call here comes from an onInit callback after
			// assignment, and only the UI thread assigns tts. QUEUE_FLUSH drops anything still
			// queued on that instance.
			tts.speak(text,TextToSpeech.QUEUE_FLUSH,null);
		}
		
		@Override
		public void onClick(View v) {
			// Only the lock image is handled.
			switch (v.getId()) {
			case R.id.lock_image:
				   		
						// Restarts the 15-s window that updateLockState checks.
						startTime=System.currentTimeMillis();
						
				        lockImage.setVisibility(View.INVISIBLE);
				        thumbImage.setVisibility(View.VISIBLE);
				        thumbImage.setOnTouchListener(this);
				        // With lockVisible false, applyTheme picks the press-finger image, and
				        // updateLockState keeps the thumb shown until 15 s pass.
				        lockVisible=false;
				        
				        applyTheme();				
				break;
			}
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// The bar keeps looping while the finger is held and stops once it is released.
			if(!isScanning)
				scannerBar.startAnimation(animation);
			else
				scannerBar.clearAnimation();
			
			// Every pass is counted, including one that ends after release. This count is what
			// onTouch halves to decide the result.
			scanCount++;
			
			// Vibration defaults to on, giving one 250-ms pulse per finished pass.
			boolean vibrationEnabled=prefs.getBoolean(AppConstants.KEY_VIBRATIONS, true);
			if(vibrationEnabled){	
				// The vibrator is fetched again if it is missing.
				if(vibrator==null)
					vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(250L);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
