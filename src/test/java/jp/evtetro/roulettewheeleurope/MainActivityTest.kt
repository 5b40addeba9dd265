/*
 * Drives the wheel screen under Robolectric: saved settings are written first, MainActivity is
 * launched, the speech engine's startup callback is played by hand, and the main looper is stepped
 * in 25 ms ticks. The top-level helpers are also used by SettingActivityTest. launch must run
 * before speechEngineReady, since the engine answered is the one the activity created. The tests
 * cover the idle turning wheel and banner, a full spin's countdown, ball motion, result colour and
 * speech, and how saved short and speech values change a spin.
 */
package jp.evtetro.roulettewheeleurope

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.concurrent.TimeUnit

/** Saves settings as SettingActivity's Apply would have, then starts the wheel screen. */
fun launch(vararg settings: Pair<String, Any>): ActivityController<MainActivity> {
    // This is the same preferences file MainActivity reads, so the values are there before its
    // onCreate.
    val editor = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SETTINGS, Context.MODE_PRIVATE).edit()
    for ((key, value) in settings) {
        // Only Int and String values are written, and any key not passed keeps the activity's
        // default.
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value as String)
    }
    // commit writes synchronously, so the values are in place when setup() runs create, start and
    // resume.
    editor.commit()
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Plays the speech engine's part: it reports ready, so the activity reads its voices. */
fun speechEngineReady(): TextToSpeech {
    val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
    // Calling the listener directly plays the engine finishing its startup; the activity speaks
    // nothing before this.
    shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
    return tts
}

/** Taps Start and runs the 25 ms loop tick by tick until the result shows; returns the ticks taken. */
fun spin(main: MainActivity, eachTick: (Int) -> Unit = {}): Int {
    val result = main.findViewById<TextView>(R.id.textResult)
    main.findViewById<View>(R.id.textStart).performClick()
    var ticks = 0
    // The cap of 2000 ticks (50 s of clock) ends the loop if the result never shows. Callers then
    // see 2000 and fail their range check.
    while (result.alpha == 0f && ticks < 2000) {
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        eachTick(++ticks)
    }
    return ticks
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartsTheTurningWheelWithItsBanner() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)

        val main = launch().get()
        val top = main.findViewById<ImageView>(R.id.imageWheelTop)
        // The first tick starts the loop, so the angle is read from a wheel that is already
        // turning.
        ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS)
        val angle = top.rotation
        repeat(10) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        // Ten ticks lower the rotation by 5 degrees, which is 0.5 degree per 25 ms tick.
        assertEquals(5f, angle - top.rotation, 0.01f)
        assertFalse(main.supportActionBar!!.isShowing)
        val ad = main.findViewById<LinearLayout>(R.id.adContainer).getChildAt(0) as AdView
        assertEquals(MainActivity.AD_UNIT_ID, ad.adUnitId)
    }

    @Test
    fun spinCountsDownDropsTheBallAndSpeaksTheResult() {
        val main = launch().get()
        val tts = speechEngineReady()
        val ball = main.findViewById<View>(R.id.linearLayoutBall)
        val start = main.findViewById<View>(R.id.textStart)
        val setting = main.findViewById<View>(R.id.textSetting)
        val cues = listOf(R.id.imageTextThree, R.id.imageTextTwo, R.id.imageTextOne, R.id.imageTextNoMoreBets)
            .map { main.findViewById<View>(it) }
        val shown = mutableListOf<View>()
        val ballPlaces = mutableSetOf<Pair<Int, Int>>()

        val ticks = spin(main) { tick ->
            assertEquals(1f, main.findViewById<View>(R.id.imageBall).alpha)
            ballPlaces += ball.paddingLeft to ball.paddingTop
            // A cue is recorded when it is fully visible and is not the last one recorded. A cue
            // that stays visible over many ticks therefore counts once, and a restarted countdown
            // would appear twice.
            cues.filter { it.alpha == 1f && shown.lastOrNull() != it }.forEach { shown += it }
            if (tick == 100) {
                assertEquals(0f, start.alpha + setting.alpha)
                // A second Start would begin the spin again; Setting would open the settings.
                start.performClick()
                setting.performClick()
            }
        }

        // 1161 to 1260 ticks is 29.0 to 31.5 s of clock from the tap to the result.
        assertTrue("ticks $ticks", ticks in 1161..1260)
        assertTrue(ballPlaces.size > 50)
        assertEquals(cues, shown)
        // No started activity shows that the Setting tap at tick 100 was ignored.
        assertNull(shadowOf(main).nextStartedActivityForResult)
        val result = main.findViewById<TextView>(R.id.textResult)
        val number = result.text.toString().toInt()
        val red = setOf(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36)
        // 0 is green, the listed numbers are red and all others are black.
        val colour = when (number) { 0 -> 0xFF2E7D32; in red -> 0xFFC62828; else -> 0xFF000000 }.toInt()
        assertEquals(colour, (result.background as GradientDrawable).color!!.defaultColor)
        assertEquals(listOf("3", "2", "1", "No more bets", "$number"), shadowOf(tts).spokenTextList)
        assertEquals(1f, start.alpha)
    }

    @Test
    fun savedShortNumberShortensTheSpin() {
        val ticks = spin(launch(MainActivity.SHORT_NUMBER to 10).get())
        // 161 to 260 ticks is 4.0 to 6.5 s, exactly 1000 ticks (25 s) under the default range.
        assertTrue("ticks $ticks", ticks in 161..260)
    }

    @Test
    fun speechOffSpeaksNothing() {
        // A short value of 7 keeps the spin brief, since only the spoken list matters here.
        val main = launch(MainActivity.SPEECH_NUMBER to 0, MainActivity.SHORT_NUMBER to 7).get()
        val tts = speechEngineReady()
        spin(main)
        assertEquals(listOf<String>(), shadowOf(tts).spokenTextList)
    }
}
