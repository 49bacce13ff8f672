/*
 * Shows the instruction pages as images in a ViewFlipper and moves between them with horizontal
 * swipes, judged from the x position at touch down and touch up. A right-to-left swipe on the
 * final page also starts MainActivity.
 */
package addy.apps.lightsaber_app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class Instructions_Menu extends Activity {

	
				

				/**
				 * Drawable ids in page order; the array length sets how many flipper children are
				 * added and which index counts as the last page.
				 */
				int image[] = { R.drawable.light_sabre_page1_actual, R.drawable.light_sabre_page2,
						R.drawable.light_sabre_page3 };
				private float initialXPoint;

				private ViewFlipper myViewFlipper;

				/** Called when the activity is first created. */
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					setContentView(R.layout.instructions);

					iDontGotIt();

				}

				@Override
				public boolean onCreateOptionsMenu(Menu menu) {
					// Inflate the menu; this adds items to the action bar if it is present.
					getMenuInflater().inflate(R.menu.instructions__menu, menu);
					return true;
				}

				
				public void iDontGotIt() {
					setContentView(R.layout.instructions);
					// The flipper comes from the layout set just above, so this lookup must stay
					// after setContentView.
					myViewFlipper = this.findViewById(R.id.myflipper);

					for (int i = 0; i < image.length; i++) {
						ImageView imageView = new ImageView(this);
						imageView.setImageResource(image[i]);
						myViewFlipper.addView(imageView);
					}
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

							// Only the x positions at down and up are compared: down at 300 and up
							// at 120 is a leftward swipe and moves forward.
							if (initialXPoint > finalx) {

								// With three pages, index 2 is the last; MainActivity is started,
								// and showNext still runs, which takes the flipper back to its
								// first page.
								if (myViewFlipper.getDisplayedChild() == image.length - 1) {
									Intent myIntent2 = new Intent(this, MainActivity.class);
									startActivity(myIntent2);
								}
								myViewFlipper.showNext();
							} else {
								if (myViewFlipper.getDisplayedChild() != 0)
									myViewFlipper.showPrevious();
							}
						}
						break;

					}
					}
					return false;
				}
			
	}
