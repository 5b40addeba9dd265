/*
 * Checks the settings round trip. The wheel screen opens the settings screen for a result,
 * carrying the current values, and the chosen button's result is handed back so the wheel screen
 * is recreated with what was saved. openSettings and finishSettings work as a pair on one
 * controller, and finishSettings also checks that the replaced wheel screen stops turning. The two
 * voices installed before each test are what the speech engine reports, and they fill the voice
 * list.
 */
package jp.evtetro.roulettewheeleurope

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.speech.tts.Voice
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * The file is read live, so settings.all reflects every write made by launch and by Apply.
     */
    private val settings = RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SETTINGS, Context.MODE_PRIVATE)

    @Before
    fun installVoices() {
        ShadowTextToSpeech.addVoice(Voice("voiceUs", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, setOf()))
        ShadowTextToSpeech.addVoice(Voice("voiceGb", Locale.UK, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, setOf()))
    }

    /** Taps Setting on the wheel screen and opens the screen that it asks for. */
    private fun openSettings(main: ActivityController<MainActivity>): Pair<Intent, SettingActivity> {
        main.get().findViewById<View>(R.id.textSetting).performClick()
        // The settings screen is built from exactly the intent the wheel screen sent, so it shows
        // the values passed in it.
        val intent = shadowOf(main.get()).nextStartedActivityForResult.intent
        return intent to Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
    }

    /** Taps a button of the settings screen and hands its result back to the wheel screen. */
    private fun finishSettings(main: ActivityController<MainActivity>, opened: Pair<Intent, SettingActivity>, button: Int): Int {
        val (intent, setting) = opened
        setting.findViewById<View>(button).performClick()
        assertTrue(setting.isFinishing)
        val result = shadowOf(setting)
        val before = main.get()
        // receiveResult delivers the code and data as onActivityResult would, and the idle then
        // runs the recreation the wheel screen requests.
        shadowOf(before).receiveResult(intent, result.resultCode, result.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // Apply and Cancel alike leave a new MainActivity instance behind the controller.
        assertNotSame(before, main.get())
        // The recreated screen's wheel loop is stopped, so its wheel top no longer turns.
        val oldTop = before.findViewById<View>(R.id.imageWheelTop)
        val angle = oldTop.rotation
        // 250 ms is ten ticks, which would turn a running top by 5 degrees.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        assertEquals(angle, oldTop.rotation, 0f)
        return result.resultCode
    }

    @Test
    fun settingOpensWithTheCurrentValues() {
        val main = launch(MainActivity.SPEECH_NUMBER to 0, MainActivity.SPEECH_VOICE to "voiceUs",
            MainActivity.SHORT_NUMBER to 4, MainActivity.LOCALE_LANGUAGE to "en")
        speechEngineReady()
        val (_, setting) = openSettings(main)

        assertFalse(setting.findViewById<SwitchCompat>(R.id.switchSpeechNumber).isChecked)
        assertEquals(4, setting.findViewById<SeekBar>(R.id.seekBarShortNumber).progress)
        assertFalse(setting.findViewById<SwitchCompat>(R.id.switchTheme).isChecked)
        val voices = setting.findViewById<Spinner>(R.id.spinnerVoice)
        // Entries read "locale name" and come out sorted, so en_GB precedes en_US although voiceUs
        // was added first.
        assertEquals(listOf("en_GB voiceGb", "en_US voiceUs"), (0 until voices.count).map { voices.getItemAtPosition(it) })
        assertEquals("en_US voiceUs", voices.selectedItem)
        val english = setting.findViewById<RadioButton>(R.id.radioLanguageEn)
        assertTrue(english.isChecked)
        setting.findViewById<RadioButton>(R.id.radioLanguageDe).performClick()
        // Picking German unchecks English, so the language buttons act as one group.
        assertFalse(english.isChecked)
    }

    @Test
    fun applySavesTheChangedValuesAndCancelNone() {
        val main = launch()
        var opened = openSettings(main)
        opened.second.findViewById<SwitchCompat>(R.id.switchTheme).isChecked = true
        assertEquals(AppCompatActivity.RESULT_CANCELED, finishSettings(main, opened, R.id.textCancel))
        // Cancel saves nothing, even though the theme switch was turned on.
        assertEquals(mapOf<String, Any>(), settings.all)

        // The recreated screen made a new engine, so that engine is answered before its voices
        // fill the list.
        speechEngineReady()
        opened = openSettings(main)
        val setting = opened.second
        setting.findViewById<SwitchCompat>(R.id.switchSpeechNumber).isChecked = false
        // Index 1 is en_US voiceUs in the sorted list.
        setting.findViewById<Spinner>(R.id.spinnerVoice).setSelection(1)
        setting.findViewById<SeekBar>(R.id.seekBarShortNumber).progress = 6
        setting.findViewById<SwitchCompat>(R.id.switchTheme).isChecked = true
        assertEquals(AppCompatActivity.RESULT_OK, finishSettings(main, opened, R.id.textApply))

        // The exact map also shows that no language entry is written when no language button was
        // picked.
        assertEquals(mapOf(MainActivity.SPEECH_NUMBER to 0, MainActivity.SPEECH_VOICE to "voiceUs",
            MainActivity.SHORT_NUMBER to 6, MainActivity.THEME_NUMBER to 1), settings.all)
        // A saved theme of 1 sets night mode for the whole app and reaches the recreated screen's
        // configuration.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val uiMode = main.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        assertEquals(Configuration.UI_MODE_NIGHT_YES, uiMode)
        // The newest engine takes the saved voice once it reports ready.
        assertEquals("voiceUs", shadowOf(speechEngineReady()).currentVoice.name)
    }

    @Test
    fun chosenLanguageShowsOnBothScreens() {
        val main = launch()
        var opened = openSettings(main)
        opened.second.findViewById<RadioButton>(R.id.radioLanguageJa).isChecked = true
        finishSettings(main, opened, R.id.textApply)
        assertEquals("スタート", main.get().findViewById<TextView>(R.id.textStart).text)
        opened = openSettings(main)
        assertEquals("適用", opened.second.findViewById<TextView>(R.id.textApply).text)

        opened.second.findViewById<RadioButton>(R.id.radioLanguageSystem).isChecked = true
        finishSettings(main, opened, R.id.textApply)
        // Picking the system language brings back English under Robolectric's default locale.
        assertEquals("Start", main.get().findViewById<TextView>(R.id.textStart).text)
    }
}
