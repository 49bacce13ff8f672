/*
 * Runs the lightsaber screen, which turns accelerometer movement into swing sounds, vibration and
 * alternating blade images. Setup binds the buttons, slider and accelerometer, and onSensorChanged
 * then reads the shared fields light, toggle, percent, LS_UP and LS_DOWN, which the button and
 * slider listeners change. The colour button cycles colorPlace through colorSwap to choose the
 * blade images. A banner ad loads only when Play services are available. The menu can swap in the
 * instruction pages, and swiping past the last page rebuilds the main screen through gotIt.
 */
package addy.apps.lightsaber_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

public class MainActivity extends Activity implements SensorEventListener {

	// instruction pages
	int image[] = { R.drawable.light_sabre_page1_actual, R.drawable.light_sabre_page2, R.drawable.light_sabre_page3,
			R.drawable.light_sabre_page4 };
	private float initialXPoint;

	private ViewFlipper myViewFlipper;

	private AdView adView;
	AdListener adListener;

	private SensorManager senSensorManager;
	private Sensor senAccelerometer;
	private long lastUpdate = 0;
	Vibrator v;
	MediaPlayer ms;
	Button color, init, color_1, color_2, color_3, color_4, color_5, color_6;
	private float last_x, last_y, last_z;
	private static final int SHAKE_THRESHOLD = 5000;
	SeekBar seek;

	LinearLayout linearLayout;
	private static final int SHOOT_VIBRATE = 500;
	private static final int RELOAD_VIBRATE = 900;
	/**
	 * LS_OFF stays the green off image, while LS_UP and LS_DOWN are replaced by changeColor.
	 */
	int LS_OFF = R.drawable.light_sabre_green_out;
	int LS_UP = R.drawable.light_sabre_green_up;
	int LS_DOWN = R.drawable.light_sabre_green_down;
	int count = 0;
	float testSpeed = 0;
	/**
	 * toggle picks whether the next qualifying movement shows the down or the up image; light
	 * records whether the blade is on.
	 */
	boolean toggle = false;
	boolean light = false;

	// up and down backgrounds for each blade color
	int colorSwap[][] = { { R.drawable.light_sabre_green_up, R.drawable.light_sabre_green_down },
			{ R.drawable.ls_blue_up, R.drawable.ls_blue_down },
			{ R.drawable.ls_cyan_up, R.drawable.ls_cyan_down },
			{ R.drawable.ls_purple_up, R.drawable.ls_purple_down },
			{ R.drawable.ls_red_up, R.drawable.ls_red_down }, { R.drawable.ls_yellow_up, R.drawable.ls_yellow_down } };

	int colorPlace = 0;

	/**
	 * Multiplier on SHAKE_THRESHOLD, set by the slider to 1 minus progress/100, so a higher slider
	 * value lowers the threshold and makes swings easier to trigger.
	 */
	private Double percent = .6;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		gotIt();

	}

	public void iDontGotIt() {
		// The main layout's views stay referenced in the fields, and the accelerometer listener
		// stays registered while the instructions show.
		setContentView(R.layout.instructions);
		myViewFlipper = this.findViewById(R.id.myflipper);

		for (int i = 0; i < image.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(image[i]);
			myViewFlipper.addView(imageView);
		}
	}

	// main app
	public void gotIt() {
		setContentView(R.layout.activity_main);
		// Setup runs whether or not the ad is created.
		if (servicesOk())
			createAd();
		Setup();
	}

	// every time the color button is pressed - index bumps up and rotates
	// through
	public void changeColor() {
		System.out.println(colorSwap.length);
		// Wraps around: from 5 the index goes back to 0, so six presses return to the starting
		// colour.
		if (colorPlace < colorSwap.length - 1) {
			colorPlace = colorPlace + 1;
		} else {
			colorPlace = 0;
		}

		if (colorPlace == 0)
			color.setBackgroundColor(Color.parseColor("#00FF20")); // green
		else if (colorPlace == 1)
			color.setBackgroundColor(Color.parseColor("#0013FF")); // blue;
		else if (colorPlace == 2)
			color.setBackgroundColor(Color.parseColor("#00FFFD")); // cyan
		else if (colorPlace == 3)
			color.setBackgroundColor(Color.parseColor("#FF4AF9")); // purple
		else if (colorPlace == 4)
			color.setBackgroundColor(Color.parseColor("#FF0700")); // red
		else if (colorPlace == 5)
			color.setBackgroundColor(Color.parseColor("#FFF500")); // yellow

		// The new images are used by the next swing and the next turn-on.
		LS_UP = colorSwap[colorPlace][0];
		LS_DOWN = colorSwap[colorPlace][1];

		linearLayout.setBackgroundResource(LS_UP);
		LightSaberTurnedOn();

	}

	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		// when user first touches the screen we get the x coordinate
		case MotionEvent.ACTION_DOWN: {
			initialXPoint = touchevent.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			float finalx = touchevent.getX();

			// when user lifts his finger
			if (myViewFlipper != null) {
				// if right to left sweep event on screen
				if (initialXPoint > finalx) {
					// Index 3 is the last page here; gotIt restores the main layout and runs Setup
					// again, then showNext acts on the instructions flipper.
					if (myViewFlipper.getDisplayedChild() == image.length - 1) {
						gotIt();
					}
					// next image
					myViewFlipper.showNext();
				} else {
					// if left to right sweep event on screen
					if (myViewFlipper.getDisplayedChild() != 0)
						//previous image
						myViewFlipper.showPrevious();
				}
			}
			break;

		}
		}
		return false;
	}

	// create banner ads
	public void createAd() {
		adView = findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("failed to load");
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				System.out.println("LOADED!");
				super.onAdLoaded();
			}
		});

		adView.loadAd(adRequest);
	}

	// Checks if play service is available on the device
	// returns boolean
	public boolean servicesOk() {
		int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (isAvailable == ConnectionResult.SUCCESS)
			return true;
		else if (GooglePlayServicesUtil.isUserRecoverableError(isAvailable)) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 9000);
			dialog.show();
		} else
			Toast.makeText(this, "Connect Connect to Maps", Toast.LENGTH_SHORT).show();

		return false;

	}

	public void Swing(boolean sound) {// releases the player, then creates, prepares and plays a random swing sound
		if (v != null)
			v.vibrate(SHOOT_VIBRATE);//vibrator on for lightsaber swing
		// The old player is released before the field is reassigned, so ms must not be null; Setup
		// creates the first player.
		ms.release();
		// Math.random() is in [0, 1), so the cast gives an integer from 0 to 5.
		int swing = (int) (Math.random() * 6 + 0);

		if (swing == 0) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound41);
		} else if (swing == 1) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound11);
		} else if (swing == 2) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound21);
		} else if (swing == 3) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound41);
		} else if (swing == 4) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound51);
		} else if (swing == 5) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound61);
		} else if (swing == 6) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound71);
		} else if (swing == 7) {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound41);
		} else {
			ms = MediaPlayer.create(this, R.drawable.lightsabersound81);
		}
		// Failures from prepare are only printed, and start still runs afterwards.
		try {
			ms.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ms.start();
	}

	

	public void LightSaberTurnedOn() {// plays the turn-on sound
		if (v != null)
			v.vibrate(RELOAD_VIBRATE);//vibration for turn on
		// The same release-then-create order as Swing.
		ms.release();

		ms = MediaPlayer.create(this, R.drawable.lightsaberturnedon);

		try {
			ms.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ms.start();

	}

	// binds the views, the accelerometer and the listeners
	public void Setup() {

		// The vibrator and player are created first because the listeners set below can call Swing
		// and LightSaberTurnedOn.
		v = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		ms = new MediaPlayer();

		color = findViewById(R.id.color);
		color_1 = findViewById(R.id.c1);
		color_2 = findViewById(R.id.c2);
		color_3 = findViewById(R.id.c3);
		color_4 = findViewById(R.id.c4);
		color_5 = findViewById(R.id.c5);
		color_6 = findViewById(R.id.c6);
		senSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Registers this activity for readings; onPause removes it and onResume adds it back.
		senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		linearLayout = findViewById(R.id.sabre);

		init = findViewById(R.id.init);
		seek = findViewById(R.id.difficulty);
		if (seek != null) {
			seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Shows the slider position as a percentage. Since percent is 1 -
					// progress/100, rounding gives back the progress value.
					String msg = String.valueOf(Math.round((1 - percent) * 100)) + "%";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int selected, boolean arg2) {
					// For example, selecting 30 gives percent 0.7 and a swing threshold of 3500.
					percent = 1.0 - (selected / 100.0);

				}
			});
		}

		// light sabre onOff
		if (init != null) {
			init.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turning on plays the turn-on sound and shows the current colour's up image;
					// turning off always shows LS_OFF.
					if (light == false) {
						if (linearLayout != null) {
							LightSaberTurnedOn();
							linearLayout.setBackgroundResource(LS_UP);
						}
						light = true;
					}

					else {
						if (linearLayout != null)
							linearLayout.setBackgroundResource(LS_OFF);

						light = false;
					}
				}
			});
		}
		// for changing color index
		if (color != null) {
			color.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					changeColor();
				}
			});

		}
		// If setProgress(80) changes the slider's value, the listener sets percent to 0.2, which
		// makes the threshold 1000.
		percent = .8;
		seek.setProgress(80);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.instructions)
			iDontGotIt();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	//detection of user's movement and action according to user's movements
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		Sensor mySensor = sensorEvent.sensor;
		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];
			float z = sensorEvent.values[2];
			long curTime = System.currentTimeMillis();
			// Readings less than 5 ms apart are skipped. On the first reading lastUpdate is 0, so
			// diffTime is very large and speed is near zero.
			if ((curTime - lastUpdate) > 5) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;
				// The speed is the change in the sum of the three axes per millisecond, times
				// 10000: a change of 3 over 20 ms gives 1500, which is below 4000 at percent 0.8
				// but above 1000 at 0.2.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

				if (speed > SHAKE_THRESHOLD * percent) {
					count += speed;
					testSpeed = speed;
					// Alternates the down and up images. A swing sound plays only while the blade
					// is on and no earlier sound is still playing, but toggle flips whenever the
					// layout exists.
					if (toggle == false) {
						if (linearLayout != null) {
							if (ms != null) {
								if (light == true && ms.isPlaying() == false) {
									Swing(false);
									linearLayout.setBackgroundResource(LS_DOWN);
								}
							}
							toggle = true;
						}
					} else {
						if (linearLayout != null) {
							if (ms != null) {
								if (light == true && ms.isPlaying() == false) {
									Swing(true);
									linearLayout.setBackgroundResource(LS_UP);
								}
							}
							toggle = false;
						}
					}
				}

				// Stored for every reading that passes the time check, so the next speed is
				// measured against this reading.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops readings while paused; the manager is null until Setup has run.
		if (senSensorManager != null) {
			// unregister the sensor listener
			senSensorManager.unregisterListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (senSensorManager != null) {
			senSensorManager.registerListener(this, senAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
}
