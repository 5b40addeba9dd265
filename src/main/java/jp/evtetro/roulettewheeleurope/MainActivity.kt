/*
 * Runs a European roulette spin: a 25 ms main-thread loop turns the wheel image, moves the ball
 * while a spin is active, shows a countdown with images and optional speech, then pins the ball to
 * a pocket and shows and speaks that number on its colour. onClickStart only sets up the spin
 * state, and the loop uses it tick by tick until ballTick reaches zero, when resultNumber maps the
 * ball's angle relative to the wheel onto the pocket tables. Sizes come from a one-shot layout
 * pass in onResume, so the loop starts only after the layout has real dimensions. Settings live in
 * SharedPreferences, are edited in SettingActivity and take effect by recreating the activity,
 * with the stored locale applied in attachBaseContext before any view exists.
 */
package jp.evtetro.roulettewheeleurope

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import java.util.Locale
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The activity is its own TextToSpeech init listener, so onInit fills the voice list once the
 * engine is ready.
 */
class MainActivity : AppCompatActivity() , TextToSpeech.OnInitListener {

    companion object {
        /**
         * Pocket labels in the order they sit around the wheel, one per 360/37 degree slot;
         * resultNumber indexes this list with a slot number from 0 to 36.
         */
        private val LIST_NUMBER = listOf(
            "0", "32", "15", "19", "4", "21", "2", "25",
            "17", "34", "6", "27", "13", "36", "11", "30",
            "8", "23", "10", "5", "24", "16", "33", "1",
            "20", "14", "31", "9", "22", "18", "29", "7",
            "28", "12", "35", "3", "26"
        )
        /**
         * Colour code for the pocket at the same index in LIST_NUMBER: "g", "r" or "k", mapped to
         * the green, red and black backgrounds in resultNumber.
         */
        private val LIST_COLOR = listOf(
            "g", "r", "k", "r", "k", "r", "k", "r",
            "k", "r", "k", "r", "k", "r", "k", "r",
            "k", "r", "k", "r", "k", "r", "k", "r",
            "k", "r", "k", "r", "k", "r", "k", "r",
            "k", "r", "k", "r", "k"
        )

        /**
         * Ball radius as a fraction of half the box: the ball starts on 0.89 and drops to 0.535 on
         * the last tick of a spin.
         */
        private const val BALL_DISTANCE_START = 0.89F
        private const val BALL_DISTANCE_END = 0.535F
        private const val BALL_SIZE_RATIO = 0.04F
        const val AD_UNIT_ID = "YOUR_AD_UNIT_ID"

        /**
         * SETTINGS names the SharedPreferences file; the other keys serve both as intent extra
         * names for SettingActivity and as preference keys.
         */
        const val SETTINGS = "settings"
        const val SPEECH_NUMBER = "speechNumber"
        const val SPEECH_VOICE = "speechVoice"
        const val SPEECH_VOICES = "speechVoices"
        const val SHORT_NUMBER = "shortNumber"
        const val THEME_NUMBER = "themeNumber"
        const val LOCALE_LANGUAGE = "localeLanguage"
    }

    private lateinit var vImageTextThree: ImageView
    private lateinit var vImageTextTwo: ImageView
    private lateinit var vImageTextOne: ImageView
    private lateinit var vImageTextNoMoreBets: ImageView
    private lateinit var vTextStart: TextView
    private lateinit var vTextSetting: TextView
    private lateinit var vTextResult: TextView
    private lateinit var vLinearlayoutBall: LinearLayout
    private lateinit var vLinearlayoutWheelTop: LinearLayout
    private lateinit var vLayoutBase: FrameLayout
    private lateinit var vImageWheelBase: ImageView
    private lateinit var vImageWheelTop: ImageView
    private lateinit var vImageBall: ImageView
    private lateinit var vAdContainer: LinearLayout
    private lateinit var adView: AdView

    /**
     * Built in init and posted once; after that it re-posts itself every 25 ms.
     */
    private var wheelRunnable: Runnable? = null

    private var wheelRunnerAlready = false

    /**
     * Measured size of the base layout; boxSize is the smaller side and drives every derived size,
     * e.g. 1080 by 1500 gives 1080.
     */
    private var baseHeight = 0
    private var baseWidth = 0
    private var boxSize = 0

    private lateinit var textToSpeech: TextToSpeech

    private lateinit var bgGreen: Drawable
    private lateinit var bgBlack: Drawable
    private lateinit var bgRed: Drawable

    private var speechNumber = 0
    private var shortNumber = 0
    private var themeNumber = 0
    /**
     * Filled in onInit with "locale name" strings, sorted, and only handed on to SettingActivity.
     */
    private var speechVoices : ArrayList<String> = arrayListOf()
    /**
     * Compared with Voice.name in setSpeechVoiceName; a value that matches no voice falls back to
     * the engine's default voice.
     */
    private var speechVoice = "en-US-language"
    private var localeLanguage = ""
    /**
     * Each setting is saved only when it differs from the current value. recreate runs whatever
     * the result code is, so theme and locale take effect through onCreate and attachBaseContext.
     */
    private val settingStartForResult  = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if(result.resultCode == RESULT_OK) {
            val intent: Intent? = result.data
            intent?.also {
                var n = speechNumber
                speechNumber = it.getIntExtra(SPEECH_NUMBER,1)
                if(n != speechNumber) {
                    saveSpeechNumber()
                }
                val s = speechVoice
                // A missing extra becomes "", which matches no voice name, so the default voice is
                // used.
                speechVoice = it.getStringExtra(SPEECH_VOICE) ?: ""
                if(s != speechVoice) {
                    saveSpeechVoice()
                    setSpeechVoiceName()
                }
                n = shortNumber
                shortNumber = it.getIntExtra(SHORT_NUMBER,1)
                if(n != shortNumber) {
                    saveShortNumber()
                }
                n = themeNumber
                themeNumber = it.getIntExtra(THEME_NUMBER,0)
                if(n != themeNumber) {
                    saveThemeNumber()
                }
                val l = localeLanguage
                localeLanguage = it.getStringExtra(LOCALE_LANGUAGE) ?: ""
                if(l != localeLanguage)
                    saveLocaleLanguage()
            }
        }
        recreate()
    }

    /**
     * Grows by 0.5 per spin tick, matching the wheel's 0.5 per tick turn, so ballAngle -
     * wheelAngleStart + adjustAngle is the ball's angle relative to the wheel.
     */
    private var adjustAngle = 0f
    /**
     * Wheel top rotation in degrees, lowered by 0.5 per tick and wrapped to 359.5 below zero, i.e.
     * 20 degrees per second at 25 ms ticks.
     */
    private var wheelAngle = 360f
    private var wheelAngleStart = 0f
    private var ballAngle = 0f
    /**
     * Ticks left in the current spin; its value triggers the countdown cues and the landing.
     */
    private var ballTick = 0
    private var ballDistanceRatio = 0f
    /**
     * True from a start click until the result is shown; blocks both the start and settings
     * clicks.
     */
    private var busyFlag = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * While true the ball moves freely; once false ballPosition pins it to a pocket centre that
     * turns with the wheel.
     */
    private var ballRotateFlag = false

    /**
     * Width in dp for an anchored adaptive banner. Before layout the container reports width 0
     * (getAdSize is called from onCreate), so the screen width is used; for example 1080 px at
     * density 2.625 gives 411 dp.
     */
    private fun getAdSize(): AdSize {

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = vAdContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()

        vTextStart = findViewById(R.id.textStart)
        vTextSetting = findViewById(R.id.textSetting)
        vLayoutBase = findViewById(R.id.layoutBase)
        vImageWheelBase = findViewById(R.id.imageWheelBase)
        vLinearlayoutWheelTop = findViewById(R.id.linearLayoutWheelTop)
        vImageWheelTop = findViewById(R.id.imageWheelTop)
        vLinearlayoutBall = findViewById(R.id.linearLayoutBall)
        vImageBall = findViewById( R.id.imageBall)

        vImageTextThree = findViewById(R.id.imageTextThree)
        vImageTextTwo = findViewById(R.id.imageTextTwo)
        vImageTextOne = findViewById(R.id.imageTextOne)
        vImageTextNoMoreBets = findViewById(R.id.imageTextNoMoreBets)

        vTextResult = findViewById(R.id.textResult)

        vAdContainer =findViewById(R.id.adContainer)

        vTextStart.setOnClickListener {
            onClickStart()
        }
        vTextSetting.setOnClickListener {
            onClickSetting()
        }
        // The three result backgrounds are loaded once and reused on every result.
        @SuppressLint("UseCompatLoadingForDrawables")
        bgGreen = ResourcesCompat.getDrawable(resources, R.drawable.bg_green_border, null)!!
        @SuppressLint("UseCompatLoadingForDrawables")
        bgBlack = ResourcesCompat.getDrawable(resources, R.drawable.bg_black_border, null)!!
        @SuppressLint("UseCompatLoadingForDrawables")
        bgRed = ResourcesCompat.getDrawable(resources, R.drawable.bg_red_border, null)!!

        // Night mode is set from the stored theme on every creation, including the recreate after
        // settings.
        loadThemeNumber()
        setTheme()

        // テキストトゥースピーチの設定
        loadSpeechNumber()
        loadSpeechVoice()
        loadShortNumber()
        // The engine starts asynchronously, so voices are read only in onInit.
        textToSpeech = TextToSpeech(this, this)

        textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
            }

            override fun onDone(utteranceId: String) {
            }

            override fun onError(utteranceId: String?) {
            }
        })

        // バナー広告
        MobileAds.initialize(this) {}
        // The banner view is created in code, given its size from getAdSize and loaded with a
        // default request.
        adView = AdView(this)
        vAdContainer.addView(adView)
        adView.adUnitId = AD_UNIT_ID
        adView.setAdSize(getAdSize())
        val adRequest = AdRequest.Builder().build()

        adView.loadAd(adRequest)

    }

    /**
     * The layout listener removes itself on its first call, so init runs once per resume with
     * measured sizes instead of the zeros a view reports before layout.
     */
    override fun onResume() {
        super.onResume()
        // 画面サイズ取得
        vLayoutBase.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    vLayoutBase.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    baseWidth = vLayoutBase.width
                    baseHeight = vLayoutBase.height
                    init()
                }
            })
    }

    /**
     * Only on SUCCESS is the voice list filled and the stored voice applied; on failure
     * speechVoices stays empty.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            speechVoices = arrayListOf()
            val voices = textToSpeech.voices
            voices.forEach {
                speechVoices.add(it.locale.toString() + " " + it.name)
            }
            speechVoices.sort()
            setSpeechVoiceName()
        }

    }

    /**
     * Removing all callbacks stops the self-posting wheel loop so it no longer touches views; the
     * speech engine is released.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        textToSpeech.shutdown()
        super.onDestroy()
    }

    /**
     * Example: boxSize 1000 gives 140 px padding around the wheel top and a 40 px ball.
     */
    private fun init() {
        boxSize = min(baseWidth, baseHeight)
        // ホイールトップの余白設定
        val padding = (boxSize * 0.14).toInt()
        vLinearlayoutWheelTop.setPadding(padding,padding,padding,padding)

        wheelRunnable = object : Runnable {
            override fun run() {

                // ルーレットのトップ部分をずらす
                wheelAngle -= 0.5F
                if (wheelAngle < 0) {
                    wheelAngle = 359.5F
                }
                vImageWheelTop.rotation = wheelAngle

                // スタートボタンが押された時の処理
                if (ballRotateFlag) {

                    adjustAngle += 0.5F

                    // ボールの角度を変える
                    ballAngle += 5F
                    // At 5 degrees per tick the ball laps every 72 ticks, 1.8 seconds.
                    if (ballAngle >= 360F) {
                        ballAngle = 0F
                    }
                    // ボールの位置を調整する
                    if (ballTick > 0) {
                        // The count is lowered before the checks. With shortNumber 0 a spin starts
                        // at 1260, so the "3" cue comes 760 ticks (19 s) later, and the cues at
                        // 500, 450, 400 and 350 are 50 ticks (1.25 s) apart.
                        ballTick--
                        if (ballTick == 500) {
                            vImageTextThree.alpha = 1F
                            speakText("3")
                        }
                        if (ballTick == 450) {
                            vImageTextThree.alpha = 0F
                            vImageTextTwo.alpha = 1F
                            speakText("2")
                        }
                        if (ballTick == 400) {
                            vImageTextTwo.alpha = 0F
                            vImageTextOne.alpha = 1F
                            speakText("1")
                        }
                        if (ballTick == 350) {
                            vImageTextOne.alpha = 0F
                            vImageTextNoMoreBets.alpha = 1F
                            speakText(resources.getString(R.string.nomorebets))

                        }
                        // At 250 the remaining count is cut by a random 0 to 99 ticks, so the
                        // landing time, and with it the pocket, changes from spin to spin; all
                        // cues lie above 250, so none is skipped by the cut.
                        if (ballTick == 250) {
                            vImageTextNoMoreBets.alpha = 0F
                            ballTick -= (Math.random() * 100).toInt()
                        }
                        // For ticks 4 down to 1 the ball sits at 0.7125, halfway between the start
                        // and end radii, then drops to 0.535 at zero.
                        if (ballTick < 5) {
                            ballDistanceRatio = BALL_DISTANCE_END + 0.1775F
                        }
                        if (ballTick < 1) {
                            ballDistanceRatio = BALL_DISTANCE_END
                        }
                        // ballRotateFlag goes false before resultNumber, so from the next
                        // ballPosition call on the ball is pinned to the same slot that is
                        // announced.
                        if (ballTick <= 0) {
                            ballRotateFlag = false

                            startButtonColor(true)

                            // ホイールの番号取得
                            resultNumber()
                            busyFlag = false
                        }
                    }
                }
                // Runs on every tick even when idle, so a stopped ball keeps riding its pocket as
                // the wheel turns.
                ballPosition()

                // 処理を遅らせて呼ぶ
                mainHandler.postDelayed(this, 25)
            }
        }
        // init runs on every resume. Only the first call posts the loop; later calls build a new
        // Runnable that is never posted, while the first one keeps re-posting itself until
        // onDestroy removes it.
        if (!wheelRunnerAlready) {
            wheelRunnerAlready = true
            mainHandler.post(wheelRunnable!!)
        }
        // ボタンの設定
        startButtonColor(true)

        val layoutParams = vImageBall.layoutParams
        layoutParams.width = (boxSize * BALL_SIZE_RATIO).toInt()
        layoutParams.height = (boxSize * BALL_SIZE_RATIO).toInt()

        // The ball and all cue images stay hidden until a spin shows them.
        vImageBall.alpha = 0F

        vImageTextThree.alpha = 0F
        vImageTextTwo.alpha = 0F
        vImageTextOne.alpha = 0F
        vImageTextNoMoreBets.alpha = 0F

        vTextResult.alpha = 0F
    }

    /**
     * Only sets up state; the running loop acts on it from its next tick.
     */
    private fun onClickStart() {

        if (busyFlag) return
        busyFlag = true
        vTextResult.alpha = 0F
        startButtonColor(false)

        ballAngle = 0F

        vImageBall.alpha = 1F
        ballDistanceRatio = BALL_DISTANCE_START

        // ホイールの角度を保持
        wheelAngleStart = wheelAngle
        // ボールのＴＩＣＫ数を設定
        ballTick = (10 - shortNumber) * 100 + 260

        // ballTick was set to (10 - shortNumber) * 100 + 260, so each step of shortNumber cuts 100
        // ticks (2.5 s): 0 gives 1260, 5 gives 760, and a start of 500 or less skips the cues
        // above it.
        adjustAngle = 0F

        // ルーレット回転
        ballRotateFlag = true
    }

    /**
     * Places the ball by padding its container: a point on a circle of radius boxSize/2 times
     * ballDistanceRatio, shifted by 0.89 of half the box and 0.9 of a ball size. At angle 0 the
     * ball is straight below the centre, and growing angles move it clockwise, since x is -sin and
     * y is cos on a y-down screen.
     */
    private fun ballPosition() {
        val ballSize = boxSize * BALL_SIZE_RATIO

        val opposite : Double
        val adjacent : Double

        var anglePos = ballAngle
        // When idle, the relative angle is cut to whole slots of about 9.73 degrees, moved to the
        // slot centre and turned by the current wheel angle, giving the same slot that
        // resultNumber reads.
        if (!ballRotateFlag) {
            // 回転していない場合、数字位置に合わせる
            anglePos = (((ballAngle - wheelAngleStart + adjustAngle) / (360F/37F)).toInt()) * (360F/37F) + (360F/37F)/2F + wheelAngle
        }
        val rad = anglePos * (Math.PI/180)
        opposite = -sin(rad) * (boxSize/2)
        adjacent = cos(rad) * (boxSize/2)

        val changeX = (boxSize / 2.0) * 0.89
        val changeY = (boxSize / 2.0) * 0.89

        vLinearlayoutBall.setPadding(
            (opposite * ballDistanceRatio + changeX + ballSize * 0.9).toInt(),
            (adjacent * ballDistanceRatio + changeY + ballSize * 0.9).toInt(),
            0,
            0
        )
    }

    /**
     * 180 is exactly 18.5 slots, so 180 minus a slot centre falls on a slot boundary, and the +0.5
     * keeps float error from dropping it into the slot below. The +3600 keeps the value positive,
     * since Kotlin's % keeps the sign. Example: relative angle 20 gives slot 2, centre 24.32, num
     * 156.18, no 16, tNo 21, so "16" on red.
     */
    private fun resultNumber() {
        val anglePos = (((ballAngle - wheelAngleStart + adjustAngle) / (360F/37F)).toInt()) * (360F/37F) + (360F/37F)/2F
        // ホイールの数字を割り出す
        val num = (180F - anglePos + 0.5F + 3600F) % 360F
        val no = (num/(360F/37F)).toInt()

        // Runs the slots in the opposite direction and maps 0 back to 0 instead of 37.
        val tNo = (37 - no) % 37

        val strNumber = LIST_NUMBER[tNo]
        val strColor = LIST_COLOR[tNo]

        vTextResult.text = strNumber
        vTextResult.background = when(strColor) {
            "g" -> bgGreen
            "k" -> bgBlack
            "r" -> bgRed
            else -> null
        }
        vTextResult.alpha = 1F

        speakText(strNumber)
    }

    /**
     * Hides rather than disables the buttons; they stay clickable, so onClickStart and
     * onClickSetting check busyFlag.
     */
    private fun startButtonColor(onOff: Boolean) {
        if (onOff) {
            vTextStart.alpha = 1F
            vTextSetting.alpha = 1F
        }
        else {
            vTextStart.alpha = 0F
            vTextSetting.alpha = 0F
        }
    }

    /**
     * Speaks only when speechNumber is 1; QUEUE_FLUSH drops anything still playing, so each cue
     * cuts off the one before it.
     */
    private fun speakText(text: String) {
        if(speechNumber == 1) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "utteranceId")
        }
    }

    /**
     * Sends every current setting so SettingActivity can show them; the answer comes back in
     * settingStartForResult.
     */
    private fun onClickSetting() {
        if (busyFlag) return
        val intent = Intent(applicationContext, SettingActivity::class.java)
        intent.putExtra(SPEECH_NUMBER,speechNumber)
        intent.putExtra(SPEECH_VOICE,speechVoice)
        intent.putStringArrayListExtra(SPEECH_VOICES,speechVoices)
        intent.putExtra(SHORT_NUMBER,shortNumber)
        intent.putExtra(THEME_NUMBER,themeNumber)
        intent.putExtra(LOCALE_LANGUAGE,localeLanguage)
        settingStartForResult.launch(intent)
    }

    /**
     * apply writes in the background; the load methods read the value back on the next onCreate.
     */
    private fun saveSpeechNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        with (sharedPref.edit()) {
            putInt(SPEECH_NUMBER, speechNumber)
            apply()
        }
    }

    /**
     * Speech is on (1) when nothing is stored.
     */
    private fun loadSpeechNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        speechNumber = sharedPref.getInt(SPEECH_NUMBER,1)
    }

    private fun saveSpeechVoice() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString(SPEECH_VOICE, speechVoice)
            apply()
        }
    }

    private fun loadSpeechVoice() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        speechVoice = sharedPref.getString(SPEECH_VOICE,"en-US-language").toString()
    }

    private fun saveShortNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        with (sharedPref.edit()) {
            putInt(SHORT_NUMBER, shortNumber)
            apply()
        }
    }

    /**
     * The default 0 gives the longest spin.
     */
    private fun loadShortNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        shortNumber = sharedPref.getInt(SHORT_NUMBER,0)
    }

    private fun saveThemeNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        with (sharedPref.edit()) {
            putInt(THEME_NUMBER, themeNumber)
            apply()
        }
    }

    private fun loadThemeNumber() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        themeNumber = sharedPref.getInt(THEME_NUMBER,0)
    }

    /**
     * Values other than 0 and 1 leave night mode as it is.
     */
    private fun setTheme() {
        when(themeNumber) {
            0 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            1 -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    /**
     * Matches by name only; called from onInit and after a voice change in settings.
     */
    private fun setSpeechVoiceName() {
        val voices = textToSpeech.voices.toList()
        var voice = voices.find { it.name == speechVoice }
        if(voice == null) {
            voice = textToSpeech.defaultVoice
        }
        textToSpeech.voice = voice
    }

    private fun saveLocaleLanguage() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        with (sharedPref.edit()) {
            putString(LOCALE_LANGUAGE, localeLanguage)
            apply()
        }
    }

    private fun loadLocaleLanguage() {
        val sharedPref = getSharedPreferences(SETTINGS, MODE_PRIVATE)
        localeLanguage = sharedPref.getString(LOCALE_LANGUAGE,"") ?: ""
    }

    /**
     * Runs before onCreate, so preferences are read through base. An empty stored language keeps
     * the system locale; otherwise the process default LocaleList is also set and a context with
     * that locale is attached, so strings such as nomorebets resolve in that language.
     */
    override fun attachBaseContext(base: Context) {
        val sharedPref = base.getSharedPreferences(SETTINGS, MODE_PRIVATE)
        localeLanguage = sharedPref.getString(LOCALE_LANGUAGE,"") ?: ""
        val locale = if(localeLanguage != "") Locale(localeLanguage) else null

        if(locale != null) {
            // 指定された言語から configuration を生成
            val resources = base.resources
            val configuration = Configuration(resources.configuration)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            // createConfigurationContext で Context を生成してそれを応用する
            super.attachBaseContext(base.createConfigurationContext(configuration))
        }
        else {
            super.attachBaseContext(base)
        }
    }
}
