/*
 * Shows a themed full-screen window over the lock screen, turns off the keyguard and plays a timed
 * fingerprint-scan sequence. The outcome depends on how long the thumb is held, not on the print
 * itself. Tapping the lock image reveals the thumb. Pressing the thumb loops a scanner-bar
 * animation whose finished passes are counted, and releasing it starts a ScanTimer that steps the
 * progress bar and thumb images and then calls showScanResult. A granted result speaks and then
 * closes the activity, while a denied one speaks and then returns to the thumb through
 * resetScanner; touchEnabled, scanning, scanCount, progress and fingerPromptShown carry state
 * between the touch, animation, timer and background-thread callbacks.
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
import com.renvinor.promotion.lib.PromotionTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class previewActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, Animation.AnimationListener {
	/**
	 * Set to the screen width in pixels during onCreate; being public static, it can be read
	 * without an instance.
	 */
	public static int widthPx = 0;
	/**
	 * Static, so the lock taken in onCreate stays reachable through the class rather than through
	 * one instance.
	 */
	protected static KeyguardManager.KeyguardLock keyguardLock;
	protected static KeyguardManager keyguardManager;
	public static final String WEL_TEXT = "WELCOM BACK";
	/**
	 * Starting progress value for each scan; resetScanner puts progress back to it.
	 */
	public static final int MINPROGRESS = 5;

	/**
	 * Length in milliseconds of each ScanTimer countdown; with its 100 ms tick interval this gives
	 * about 50 ticks.
	 */
	public static final Long SCAN_DURATION = 5000L;
	/**
	 * Time of the last lock-image tap; refreshLockState compares it with the current time to fall
	 * back to the lock image after 15 seconds.
	 */
	Long lastTouchTime;
	/**
	 * Gate for onTouch: showScanResult sets it false and resetScanner sets it true again, so the
	 * thumb ignores touches while a result is on screen.
	 */
	boolean touchEnabled;
	RelativeLayout scannerLayout;
	ImageView thumb;
	ImageView userThumb;
	/**
	 * True while the lock image is shown and the thumb is hidden, false after the lock image is
	 * tapped; applyTheme also reads it to choose between the strip text and the press-finger
	 * image.
	 */
	boolean fingerPromptShown;
	ImageView lockImage;
	ImageView statusImage;
	
	//declared for sound

	TextToSpeech tts;
	// The welcome has an engine of its own, as it starts while the granted phrase may still be
	// waiting for tts.
	TextToSpeech welcomeTts;
	/**
	 * Request code that pairs the TTS data check started in onCreate with its reply in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1234;

	ImageView currentStatus;
	Animation scanAnimation;
	ImageView scannerBar;
	/**
	 * Current progress-bar value; each ScanTimer tick raises it by 2, and the scan ends early if
	 * it reaches screenWidth.
	 */
	public int progress;
	float screenWidth;
	float screenHeight;
	ScanTimer scanTimer;
	SharedPreferences prefs;
	ProgressBar progressBar = null;
	Vibrator vibrator = null;
	Handler handler = null;
	/**
	 * False while the thumb is held, so onAnimationEnd restarts the scanner bar after each pass;
	 * true once the thumb is released, so the bar stops.
	 */
	boolean scanning;
	CustomDigitalClock digitalClock;
	TextView dateView;
	Typeface digitalFont;

	RelativeLayout parentLayout;
	RelativeLayout lowerTextLayout;

	/**
	 * Number of finished scanner-bar passes while the thumb is held; onTouch halves it on release
	 * to pick the outcome and then clears it.
	 */
	int scanCount;
	BannerAd bannerAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bannerAd = new BannerAd(this);
		PromotionTracker.init(this);
		// These three flags let the window appear above the lock screen, dismiss a non-secure
		// keyguard and hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);

		Display display = getWindowManager().getDefaultDisplay();

		vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		widthPx = (int) screenWidth;
		progress = MINPROGRESS;

		// Must be loaded before applyTheme below, which reads the theme and other settings from
		// it.
		prefs = this.getSharedPreferences(AppConstants.fpsPreferences,
				Context.MODE_PRIVATE);
		
		keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		// Turns off the system keyguard through the KeyguardLock API; the lock is kept in the
		// static field.
		keyguardLock =  keyguardManager.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard(); 
		
		lockImage = findViewById(R.id.lock_image);
		userThumb = findViewById(R.id.user_image_thumb);
		userThumb.setVisibility(View.INVISIBLE);

		parentLayout = findViewById(R.id.parent);
		lowerTextLayout = findViewById(R.id.lower_text_baseRl);
		scannerLayout = findViewById(R.id.scannerRL);

		currentStatus = findViewById(R.id.current_status);
		statusImage = findViewById(R.id.status_image);
		progressBar = findViewById(R.id.progress);

		thumb = findViewById(R.id.thumb);
		scannerBar = findViewById(R.id.scanner_bar);

		scanAnimation = AnimationUtils.loadAnimation(this,
				R.anim.line_animation);
		scanAnimation.setAnimationListener(this);

		lockImage.setOnClickListener(this);
		// Starting with true means the first refreshLockState call shows the lock image and leaves
		// the thumb without a touch listener.
		fingerPromptShown = true;
		lastTouchTime = System.currentTimeMillis();
		digitalClock = findViewById(R.id.digitalClock);
		digitalClock.setTypeface(digitalFont);
		dateView = findViewById(R.id.date);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
		dateView.setText(dateFormat.format(new Date()));
		dateView.setTypeface(digitalFont);
		// Runs only after every view it touches has been looked up above; it also sets the clock
		// and date fonts itself from the asset.
		applyTheme();

		// Created on the UI thread, so the runnables that showScanResult posts from its background
		// threads run on the UI thread and may change views.
		handler = new Handler();

		progressBar.setProgress(0);

		digitalFont = Typeface.createFromAsset(getAssets(), "digifaw.ttf");

		scanCount = 0;
		
		//code for check TTS is installed or not
		
		Intent checkIntent = new Intent();

        // Asks the TTS engine whether its voice data is installed; the answer arrives in
        // onActivityResult.
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);

        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
        
        scanning = false;  
        refreshLockState();
	}

	

	@Override
	protected void onPause() {
		super.onPause();
		bannerAd.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both engines are shut down so their resources are released with the activity; the null
		// checks cover a session in which no scan created them.
		if (tts != null)
			tts.shutdown();
		if (welcomeTts != null)
			welcomeTts.shutdown();
		bannerAd.destroy();
	}

	public void applyTheme() {
		// A missing key gives 1 (green). Values 1, 2 and 3 pick green, blue and pink, and any
		// other value falls through to yellow.
		int currentTheme = prefs.getInt(AppConstants.KEY_THEME, 1);

		// Eight radii, one x/y pair per corner, give the progress fill 5-pixel rounded corners.
		float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
		ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR,
				null, null));

		Typeface themeFont = Typeface.createFromAsset(getAssets(), "digifaw.ttf");
		digitalClock.setTypeface(themeFont);
		dateView.setTypeface(themeFont);

		if (currentTheme == 1) {
			parentLayout.setBackgroundResource(R.drawable.green_bg);
			scannerLayout.setBackgroundResource(R.drawable.green_start);
			lowerTextLayout.setBackgroundResource(R.drawable.green_strip);

			digitalClock.setTextColor(getResources().getColor(R.color.green));
			dateView.setTextColor(getResources().getColor(R.color.green));
			scannerBar.setBackgroundResource(R.drawable.green_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);
			mDrawable.getPaint().setColor(Color.parseColor("#36ff00"));

			// A horizontal clip anchored at the left makes the fill grow from left to right as the
			// progress bar raises the clip level.
			ClipDrawable mProgressDrawable = new ClipDrawable(mDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);

			progressBar.setProgressDrawable(mProgressDrawable);
			// The strip image is shown before the lock image is tapped, and the press-finger
			// prompt is shown after.
			if (fingerPromptShown == true) {
				currentStatus
				.setBackgroundResource(R.drawable.green_text_for_strip);
				
			} else {
				currentStatus.setBackgroundResource(R.drawable.pressfinger_green);
			}

		} else if (currentTheme == 2) {
			parentLayout.setBackgroundResource(R.drawable.blue_bg);
			scannerLayout.setBackgroundResource(R.drawable.blue_start);
			lowerTextLayout.setBackgroundResource(R.drawable.blue_strip);

			digitalClock.setTextColor(getResources().getColor(R.color.blue));
			dateView.setTextColor(getResources().getColor(R.color.blue));
			scannerBar.setBackgroundResource(R.drawable.blue_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);

			mDrawable.getPaint().setColor(Color.parseColor("#0034c3"));

			ClipDrawable mProgressDrawable = new ClipDrawable(mDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);

			progressBar.setProgressDrawable(mProgressDrawable);

			if (fingerPromptShown == true) {
				currentStatus
				.setBackgroundResource(R.drawable.blue_text_for_strip);
			} else {
				currentStatus.setBackgroundResource(R.drawable.pressfinger_blue);
			}
						
		} else if (currentTheme == 3) {
			parentLayout.setBackgroundResource(R.drawable.pink_bg);
			scannerLayout.setBackgroundResource(R.drawable.pink_start);
			lowerTextLayout.setBackgroundResource(R.drawable.pink_strip);
			digitalClock.setTextColor(getResources().getColor(R.color.pink));
			dateView.setTextColor(getResources().getColor(R.color.pink));
			scannerBar.setBackgroundResource(R.drawable.pink_scanning_bar);
			if (fingerPromptShown == true) {
				currentStatus
						.setBackgroundResource(R.drawable.pink_text_for_strip);
			} else {
				currentStatus.setBackgroundResource(R.drawable.pressfinger_pink);
			}
			
			scannerBar.setVisibility(View.INVISIBLE);
			mDrawable.getPaint().setColor(Color.parseColor("#FF00FF"));

			ClipDrawable mProgressDrawable = new ClipDrawable(mDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);

			progressBar.setProgressDrawable(mProgressDrawable);

		} else {
			parentLayout.setBackgroundResource(R.drawable.yellow_bg);
			scannerLayout.setBackgroundResource(R.drawable.yellow_start);
			lowerTextLayout.setBackgroundResource(R.drawable.yellow_strip);
			digitalClock.setTextColor(getResources().getColor(R.color.yellow));
			dateView.setTextColor(getResources().getColor(R.color.yellow));
			scannerBar.setBackgroundResource(R.drawable.yellow_scanning_bar);
			scannerBar.setVisibility(View.INVISIBLE);
			if (fingerPromptShown == true) {
				currentStatus
				.setBackgroundResource(R.drawable.yellow_text_for_strip);
				
			} else {
				currentStatus.setBackgroundResource(R.drawable.pressfinger_yellow);
			}
			
			mDrawable.getPaint().setColor(Color.parseColor("#d8ff00"));

			ClipDrawable mProgressDrawable = new ClipDrawable(mDrawable,
					Gravity.LEFT, ClipDrawable.HORIZONTAL);

			progressBar.setProgressDrawable(mProgressDrawable);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the reply to the TTS data check is handled; any result other than a pass opens the
		// system installer for voice data.
		if (requestCode == MY_DATA_CHECK_CODE) {

			if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// missing data, install it
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);

			}

		}
	}
    @Override
    public void onAttachedToWindow() {
            // Calls through to the platform only when the home option is enabled in preferences;
            // otherwise the superclass method is not called.
            if (prefs.getBoolean(AppConstants.KEY_HOME_ENABLE, false) == true) {
                    super.onAttachedToWindow();
            }
    }
	/**
	 * Called from onCreate, onResume and onRestart, and always re-enables touch. If more than 15
	 * seconds have passed since the last lock tap while the thumb was showing, it falls back to
	 * the lock image: a tap at 0 s followed by a resume at 20 s shows the lock image again.
	 */
	private void refreshLockState() {
		touchEnabled = true;
		if (System.currentTimeMillis() - lastTouchTime > 15000
				&& fingerPromptShown == false) {
			fingerPromptShown = true;
		}

		// Only one of the lock image and the thumb is interactive at a time, so the thumb's
		// listener is removed whenever it is hidden.
		if (fingerPromptShown == false) {
			lockImage.setVisibility(View.INVISIBLE);
			thumb.setVisibility(View.VISIBLE);
			thumb.setOnTouchListener(this);
		} else {
			lockImage.setVisibility(View.VISIBLE);
			lockImage.setOnClickListener(this);
			thumb.setVisibility(View.INVISIBLE);
			thumb.setOnTouchListener(null);
		}

	}

	/**
	 * Expects tts to have been created, which the thumb release that starts every scan does. Stops
	 * both engines, shuts down only tts, then finishes; it is called from a background thread in
	 * showScanResult.
	 */
	public void stopSpeechAndFinish() {
		 tts.stop();
		 tts.shutdown();
		 if (welcomeTts != null)
			 welcomeTts.stop();
		
		super.finish();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * The empty override swallows the back key, so it does not leave this screen.
	 */
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The full-screen flag is set again on every resume.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		refreshLockState();
		bannerAd.resume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshLockState();
	}

	/**
	 * Events are consumed only while touchEnabled is true; otherwise false is returned and they
	 * pass on.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean finalResult = false;
		boolean eventReleased = false;
		boolean eventClicked = false;

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			eventReleased = true;
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			eventClicked = true;
		}

		if (touchEnabled == true) {

			if (view.getId() == thumb.getId()) {
				if (eventClicked == true) {

					// Setting scanning to false makes onAnimationEnd restart the bar after each
					// pass, so the animation loops for as long as the finger is down and each pass
					// adds to scanCount.
					scannerBar.setVisibility(View.VISIBLE);
					scannerBar.startAnimation(scanAnimation);
					scanning = false;
				}

				if (eventReleased == true) {

					userThumb.setVisibility(View.VISIBLE);
					
					try{
						// A new engine is made on each release, and the previous one is shut down.
						// Speech starts in onInit because the engine cannot speak until it has
						// initialised.
						if (tts != null)
							tts.shutdown();
						tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
							
							@Override
							public void onInit(int status) {
								speak(AppConstants.SCANNING_DATABASE);
							}
						});

					}
					catch (Exception e) {
					}
					
					// Setting scanning and removing the listener stop the loop and block a second
					// scan while the timer runs; resetScanner attaches the listener again.
					scanning = true;
					thumb.setOnTouchListener(null);
					scannerBar.setVisibility(View.INVISIBLE);
					scannerBar.clearAnimation();
					applyTheme();

					// Success needs the configured scan count (default 3) to equal scanCount / 2
					// with integer division: with 3, releasing after 6 or 7 finished passes
					// succeeds, while 5 or 8 fails.
					if (prefs.getInt(AppConstants.KEY_NO_OF_SCAN, 3) == (scanCount / 2)) {
						if (scanTimer != null) {
							scanTimer = null;
						}
						scanTimer = new ScanTimer(SCAN_DURATION, true);
						scanTimer.start();
					} else {
						if (scanTimer != null) {
							scanTimer = null;
						}
						scanTimer = new ScanTimer(SCAN_DURATION, false);
						scanTimer.start();
					}

					// Cleared so that the next press counts passes from zero.
					scanCount = 0;
				}
			}
			finalResult = true;
		}
		return finalResult;
	}

	/**
	 * Called from ScanTimer.onFinish. In each branch, one thread turns off touch and posts the
	 * result screen through handler 2 seconds later, and a second thread times the follow-up
	 * separately.
	 */
	public void showScanResult(final boolean success) {
		if (success) {
			new Thread(new Runnable() {
				public void run() {
					touchEnabled = false;
					handler.postDelayed(new Runnable() {
						public void run() {
							scanning = false;
							progressBar.setVisibility(View.INVISIBLE);

							int currentTheme = prefs.getInt(AppConstants.KEY_THEME, 1);

							if (currentTheme == 1) {
								currentStatus
										.setBackgroundResource(R.drawable.access_granted_green);
							} else if (currentTheme == 2) {
								currentStatus
										.setBackgroundResource(R.drawable.access_granted_blue);
							} else if (currentTheme == 3) {
								currentStatus
										.setBackgroundResource(R.drawable.access_granted_pink);
							} else {
								currentStatus
										.setBackgroundResource(R.drawable.access_granted_yelllow);
							}

							try {
								statusImage.setImageResource(R.drawable.right_green);

								if (tts != null)
									tts.shutdown();
								tts = new TextToSpeech(previewActivity.this,
										new TextToSpeech.OnInitListener() {

											public void onInit(int status) {
												speak(AppConstants.ACCESS_GRANTED);

											}
										});

							} catch (Exception e) {
							}

						}
					}, 2000);
				}
			}).start();

			// On success, the welcome phrase with the stored user name starts after 2 seconds if
			// sound is enabled, and the activity finishes 2 seconds after that. The granted phrase
			// above is spoken whatever the sound setting.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(2000);
						if (prefs.getBoolean(AppConstants.KEY_SOUND_ENABLE, true) == true) {

							try {
								welcomeTts = new TextToSpeech(previewActivity.this,
										new TextToSpeech.OnInitListener() {

											public void onInit(int status) {
												// Speaks through welcomeTts directly, because
												// speak() always uses tts.
												welcomeTts.speak(WEL_TEXT
														+ prefs.getString(
																AppConstants.KEY_USERNAME, ""),
														TextToSpeech.QUEUE_FLUSH, null);
											}
										});
								
							} catch (Exception e) {
							}

						}
						Thread.sleep(2000);
						stopSpeechAndFinish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

		} else {

			new Thread(new Runnable() {
				public void run() {
					touchEnabled = false;

					handler.postDelayed(new Runnable() {
						public void run() {

							currentStatus
									.setBackgroundResource(R.drawable.access_denied);

							statusImage.setImageResource(R.drawable.wrong_red);
							progressBar.setVisibility(View.INVISIBLE);

							try {

								if (tts != null)
									tts.shutdown();
								tts = new TextToSpeech(previewActivity.this,
										new TextToSpeech.OnInitListener() {

											public void onInit(int status) {
												speak(AppConstants.ACCESS_DENIED);

											}
										});

							} catch (Exception e) {
							}

						}

					}, 2000);
				}
			}).start();

			// Four seconds allows 2 for the posted denied screen to appear and 2 more for it to be
			// seen and heard before the thumb returns.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(4000);
						resetScanner();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
	}

	/*
	 * Resets the screen to the state where the user can scan thumb
	 */
	public void resetScanner() {
		// The work is posted to the UI thread because this method is called from the background
		// thread in showScanResult.
		runOnUiThread(new Runnable() {
			public void run() {
				touchEnabled = true;

				applyTheme();
				// Stays true until the next ACTION_DOWN, so the bar animation is not restarted in
				// the meantime.
				scanning = true;
				progress = MINPROGRESS;
				statusImage.setImageResource(R.drawable.white);
				progressBar.setVisibility(View.INVISIBLE);
				thumb.setVisibility(View.VISIBLE);
				thumb.setBackgroundResource(R.drawable.print);
				thumb.setOnTouchListener(previewActivity.this);
				userThumb.setVisibility(View.INVISIBLE);
				scannerBar.clearAnimation();
				// When hints are enabled, a toast shows the configured scan count (default 3) that
				// a scan must match.
				if(prefs.getBoolean(AppConstants.KEY_HINT_ENABLE, false)==true){
					Toast.makeText(previewActivity.this, "No of Scan is Set "+prefs.getInt(AppConstants.KEY_NO_OF_SCAN, 3), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/*
	 * Speaks the text 'speakText'
	 */
	public void speak(String speakText) {
		// Uses whichever engine is in tts when called; each caller is the onInit of the engine
		// that was just stored in tts.
		tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Records the tap time for the 15-second fallback, swaps the lock image for the thumb and
	 * reapplies the theme so the press-finger prompt appears.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lock_image:
			lastTouchTime = System.currentTimeMillis();
			lockImage.setVisibility(View.INVISIBLE);
			thumb.setVisibility(View.VISIBLE);
			thumb.setOnTouchListener(this);
			fingerPromptShown = false;
			applyTheme();
			break;
		}
	}

	/**
	 * Each finished pass counts once and vibrates for 250 ms if vibration is on (default true);
	 * the animation restarts only while the thumb is held.
	 */
	public void onAnimationEnd(Animation animation) {
		if (scanning == false) {
			scannerBar.startAnimation(scanAnimation);
		} else {
			scannerBar.clearAnimation();
		}
		scanCount = scanCount + 1;
		if (prefs.getBoolean(AppConstants.KEY_VIBRATIONS, true) == true) {
			vibrator.vibrate(250);
		}

	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	/**
	 * A countdown that ticks every 100 ms, moving the progress bar and cycling the thumb images,
	 * then reports the outcome fixed when it was built.
	 */
	public final class ScanTimer extends CountDownTimer {
		int stage, thumbIndex;
		public boolean success;

		public ScanTimer(long millisInFuture, Boolean success) {
			super(millisInFuture, 100);
			this.success = success;
			// Hides the scanner bar and shows the progress bar as soon as the timer is
			// constructed, before it starts.
			scannerBar.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			stage = 0;
			thumbIndex = 0;
		}

		/**
		 * Hands the stored outcome to showScanResult, then cancels the timer held in scanTimer.
		 */
		public void onFinish() {
			showScanResult(success);
			scanTimer.cancel();
		}

		/**
		 * Shows progress before raising it, so successive ticks show 5, 7, 9 and so on; about 50
		 * ticks take it to roughly 105.
		 */
		public void onTick(long millisUntilFinished) {
			progressBar.setProgress(progress);
			progress = progress + 2;
			// stage cycles from 0 to 6, each case setting the next main thumb image, so thumb_2 to
			// thumb_8 repeat every 7 ticks.
			switch (stage) {
			case 0:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_2);
				// thumbIndex runs from 0 to 13 and then wraps. Because 14 is a multiple of 7, the
				// wrap falls on stage 0: tick 15 finds the index at 14 and resets it to 0.
				if (thumbIndex >= 14)
					thumbIndex = 0;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 1:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_3);
				if (thumbIndex >= 14)
					thumbIndex = 1;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 2:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_4);
				if (thumbIndex >= 14)
					thumbIndex = 2;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 3:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_5);
				if (thumbIndex >= 14)
					thumbIndex = 3;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 4:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_6);
				if (thumbIndex >= 14)
					thumbIndex = 4;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 5:
				// thumb will change images serially
				thumb.setBackgroundResource(R.drawable.thumb_7);
				if (thumbIndex >= 14)
					thumbIndex = 5;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				stage++;
				break;
			case 6:
				// thumb will change images serially
				if (thumbIndex >= 14)
					thumbIndex = 6;
				userThumb
						.setBackgroundResource(AppConstants.thumbImages[thumbIndex]);
				thumbIndex++;
				thumb.setBackgroundResource(R.drawable.thumb_8);
				stage = 0;
				break;
			default:
				break;
			}

			// Ends the scan early once progress reaches the screen width in pixels; otherwise the
			// countdown's own onFinish ends it.
			if (progress >= screenWidth) {
				// progress bar reached the end: display result
				onFinish();
			}
		}
	}
}
