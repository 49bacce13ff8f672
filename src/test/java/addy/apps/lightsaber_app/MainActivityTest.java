/*
 * Tests MainActivity's blade, colour button, slider, accelerometer swings, Play services check,
 * sensor registration and its own instructions menu, each on a fresh activity. setUp gives every
 * MediaPlayer a 100 ms length and adds a shadow accelerometer before any activity is built. The
 * helpers read the blade's drawable id and the vibrator's last duration, move the main looper's
 * clock, and push accelerometer readings, so timing in the swing tests comes only from wait. The
 * tests read MainActivity's package-visible fields (init, color, seek, ms, linearLayout, LS_DOWN)
 * directly.
 */
package addy.apps.lightsaber_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        // Every sound lasts 100 ms; without a provider MediaPlayer.create returns null here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Added before any activity is built, so setup finds an accelerometer to register for; the
        // pause test checks that registration right after build.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    /**
     * setup carries the activity through create, start and resume, so its views, listeners and
     * sensor registration exist on return.
     */
    private static ActivityController<MainActivity> build() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Compares by the resource id the background was inflated from, so tests match R.drawable
     * constants rather than pixels.
     */
    private static int blade(MainActivity activity) {
        return shadowOf(activity.linearLayout.getBackground()).getCreatedFromResId();
    }

    /**
     * The duration of the last vibrate call in milliseconds, 0 if the vibrator was never used.
     */
    private static long vibrated(MainActivity activity) {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Advances the main looper's clock and runs what falls due, which both ends 100 ms sounds and
     * sets the gaps between sensor readings.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void move(float sum) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {sum, 0, 0}).build());
    }

    /** Turns the saber on, lets the turn-on sound end and seeds the accelerometer at rest. */
    private MainActivity lit() {
        MainActivity activity = build().get();
        activity.init.performClick();
        wait(200);
        // Gives a first reading that later moves are measured against.
        move(0);
        return activity;
    }

    @Test
    public void onOffButtonLightsAndPutsOutTheBlade() {
        MainActivity activity = build().get();
        assertTrue((activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        activity.init.performClick();
        assertEquals(R.drawable.light_sabre_green_up, blade(activity));
        // Lighting the blade vibrates for 900 ms and starts the turn-on sound in ms.
        assertEquals(900, vibrated(activity));
        assertTrue(activity.ms.isPlaying());
        activity.init.performClick();
        assertEquals(R.drawable.light_sabre_green_out, blade(activity));
    }

    @Test
    public void colorButtonCyclesSixColorsAndWraps() {
        MainActivity activity = build().get();
        activity.color.performClick();
        // One click moves from green to blue, changing the button colour and blade image and
        // playing a sound.
        assertEquals(0xFF0013FF, ((ColorDrawable) activity.color.getBackground()).getColor());
        assertEquals(R.drawable.ls_blue_up, blade(activity));
        assertTrue(activity.ms.isPlaying());
        for (int i = 0; i < 5; i++)
            activity.color.performClick();
        // Six clicks in all wrap back to green, and LS_DOWN follows the colour too.
        assertEquals(0xFF00FF20, ((ColorDrawable) activity.color.getBackground()).getColor());
        assertEquals(R.drawable.light_sabre_green_up, blade(activity));
        assertEquals(R.drawable.light_sabre_green_down, activity.LS_DOWN);
    }

    @Test
    public void sliderShowsItsPositionWhenLetGo() {
        MainActivity activity = build().get();
        SeekBar seek = activity.seek;
        assertEquals(80, seek.getProgress());
        seek.setProgress(10);
        // Called directly because no drag happens; the toast reports the progress with a percent
        // sign.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("10%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swingsWhileLitPlaySoundAndAlternateTheBlade() {
        MainActivity activity = lit();
        MediaPlayer turnOn = activity.ms;
        wait(10);
        // 30 over 10 ms gives 30 / 10 * 10000 = 30000, far above 5000 * 0.2 = 1000, so this counts
        // as a swing.
        move(30);
        // The swing's sound replaces the turn-on player, which is released and so reaches END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(turnOn).getState());
        assertEquals(500, vibrated(activity));
        assertTrue(activity.ms.isPlaying());
        assertEquals(R.drawable.light_sabre_green_down, blade(activity));
        // The drop from 30 to 0 over 200 ms is 30 / 200 * 10000 = 1500, above 1000, so this second
        // swing flips the blade back to its up image.
        wait(200);
        move(0);
        assertEquals(R.drawable.light_sabre_green_up, blade(activity));
    }

    @Test
    public void noSwingWhenOffBelowThresholdOrTooSoon() {
        MainActivity off = build().get();
        move(0);
        wait(10);
        // 3 over 10 ms is 3000, swing-sized, yet with the blade off nothing changes and nothing
        // vibrates.
        move(3);
        assertEquals(R.drawable.light_sabre_green_out, blade(off));
        assertEquals(0, vibrated(off));

        MainActivity activity = lit();
        MediaPlayer turnOn = activity.ms;
        wait(10);
        move(0.01f); // 0.01 / 10 ms * 10000 = 10, below 5000 * 0.2
        wait(3);
        move(3); // within 5 ms of the last event: dropped, last values kept
        // No swing happened, so ms is still the turn-on player.
        assertSame(turnOn, activity.ms);
        assertEquals(R.drawable.light_sabre_green_up, blade(activity));
        wait(10);
        // A change of 2.99 over at most 13 ms is about 2300 or more, above 1000, so a swing sound
        // replaces the turn-on player.
        move(3);
        assertNotSame(turnOn, activity.ms);
    }

    @Test
    public void adLoadsWithPlayServicesAndDialogShowsWithout() {
        MainActivity without = build().get();
        // Without the Play services package the error dialog shows and the ad view stays blank.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) without.findViewById(R.id.MyAdView)).getText().toString());

        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        // Installing a package with this name is what the stub's availability check looks for.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        MainActivity with = build().get();
        // The placeholder text set by the stub AdView's loadAd.
        assertEquals("Ad", ((TextView) with.findViewById(R.id.MyAdView)).getText().toString());
    }

    @Test
    public void pauseDropsAndResumeRegistersTheAccelerometer() {
        ActivityController<MainActivity> controller = build();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get(), accelerometer));
        controller.pause();
        // Pausing leaves the activity listening to no sensor at all, not only the accelerometer.
        assertFalse(shadowOf(sensorManager).hasListener(controller.get()));
        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(controller.get(), accelerometer));
    }

    @Test
    public void menuShowsFourPagesAndTheLastGivesBackTheSaber() {
        MainActivity activity = build().get();
        // The menu opens the instructions inside MainActivity with four pages, one more than the
        // launcher's three.
        shadowOf(activity).clickMenuItem(R.id.instructions);
        ViewFlipper flipper = activity.findViewById(R.id.myflipper);
        assertEquals(4, flipper.getChildCount());
        for (int i = 0; i < 3; i++)
            InstructionsMenuTest.swipe(activity, 300, 20);
        assertEquals(3, flipper.getDisplayedChild());
        InstructionsMenuTest.swipe(activity, 300, 20);
        // Swiping past the last page removes the flipper and brings back the saber layout, whose
        // button still lights the blade.
        assertEquals(null, activity.findViewById(R.id.myflipper));
        activity.init.performClick();
        assertEquals(R.drawable.light_sabre_green_up, blade(activity));
    }
}
