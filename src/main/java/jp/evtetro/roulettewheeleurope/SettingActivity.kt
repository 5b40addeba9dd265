/*
 * Shows the roulette app's settings, pre-filled from the calling intent's extras, and sends the
 * edited values back as the activity result. onCreate binds every control, checks switches, the
 * seek bar and one language radio button from the extras, wires Cancel and Apply, then fills the
 * voice spinner. The spinner listener keeps spinnerSelectVoice current, and onClickApply reads it
 * together with the other controls to build a RESULT_OK intent. Cancel returns RESULT_CANCELED
 * with no extras. attachBaseContext runs before onCreate and applies the language stored under
 * "localeLanguage" in the "settings" preferences, so this screen's own text follows the saved
 * language rather than the incoming extra.
 */
package jp.evtetro.roulettewheeleurope

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import java.util.Locale

/**
 * Holds no settings of its own; the caller supplies them as extras and receives them back through
 * setResult.
 */
class SettingActivity : AppCompatActivity() {

    private lateinit var vTextCancel : TextView
    private lateinit var vTextApply : TextView
    private lateinit var vSwitchSpeechNumber : SwitchCompat
    private lateinit var vSpinnerVoice : Spinner
    private lateinit var vSeekBarShortNumber : SeekBar
    /**
     * Voice name returned by Apply, seeded from the "speechVoice" extra in onCreate and
     * overwritten with the second space-separated token of each spinner item the listener reports.
     */
    private var spinnerSelectVoice = ""

    /**
     * One button per language code plus a system-default button; onCreate checks one by code and
     * onClickApply turns the checked one back into a code.
     */
    private lateinit var vRadioLanguageSystem : RadioButton
    private lateinit var vRadioLanguageEn : RadioButton
    private lateinit var vRadioLanguageBg : RadioButton
    private lateinit var vRadioLanguageCs : RadioButton
    private lateinit var vRadioLanguageDa : RadioButton
    private lateinit var vRadioLanguageDe : RadioButton
    private lateinit var vRadioLanguageEl : RadioButton
    private lateinit var vRadioLanguageEs : RadioButton
    private lateinit var vRadioLanguageEt : RadioButton
    private lateinit var vRadioLanguageFi : RadioButton
    private lateinit var vRadioLanguageFr : RadioButton
    private lateinit var vRadioLanguageHu : RadioButton
    private lateinit var vRadioLanguageIt : RadioButton
    private lateinit var vRadioLanguageJa : RadioButton
    private lateinit var vRadioLanguageKo : RadioButton
    private lateinit var vRadioLanguageLt : RadioButton
    private lateinit var vRadioLanguageLv : RadioButton
    private lateinit var vRadioLanguageNl : RadioButton
    private lateinit var vRadioLanguagePl : RadioButton
    private lateinit var vRadioLanguagePt : RadioButton
    private lateinit var vRadioLanguageRo : RadioButton
    private lateinit var vRadioLanguageRu : RadioButton
    private lateinit var vRadioLanguageSk : RadioButton
    private lateinit var vRadioLanguageSv : RadioButton
    private lateinit var vRadioLanguageTh : RadioButton
    private lateinit var vRadioLanguageZh : RadioButton

    private lateinit var vSwitchTheme : SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        supportActionBar?.hide()


        vTextCancel = findViewById(R.id.textCancel)
        vTextApply = findViewById(R.id.textApply)
        vSwitchSpeechNumber = findViewById(R.id.switchSpeechNumber)
        vSpinnerVoice = findViewById(R.id.spinnerVoice)
        vSeekBarShortNumber = findViewById(R.id.seekBarShortNumber)

        vRadioLanguageSystem = findViewById(R.id.radioLanguageSystem)
        vRadioLanguageEn = findViewById(R.id.radioLanguageEn)
        vRadioLanguageBg = findViewById(R.id.radioLanguageBg)
        vRadioLanguageCs = findViewById(R.id.radioLanguageCs)
        vRadioLanguageDa = findViewById(R.id.radioLanguageDa)
        vRadioLanguageDe = findViewById(R.id.radioLanguageDe)
        vRadioLanguageEl = findViewById(R.id.radioLanguageEl)
        vRadioLanguageEs = findViewById(R.id.radioLanguageEs)
        vRadioLanguageEt = findViewById(R.id.radioLanguageEt)
        vRadioLanguageFi = findViewById(R.id.radioLanguageFi)
        vRadioLanguageFr = findViewById(R.id.radioLanguageFr)
        vRadioLanguageHu = findViewById(R.id.radioLanguageHu)
        vRadioLanguageIt = findViewById(R.id.radioLanguageIt)
        vRadioLanguageJa = findViewById(R.id.radioLanguageJa)
        vRadioLanguageKo = findViewById(R.id.radioLanguageKo)
        vRadioLanguageLt = findViewById(R.id.radioLanguageLt)
        vRadioLanguageLv = findViewById(R.id.radioLanguageLv)
        vRadioLanguageNl = findViewById(R.id.radioLanguageNl)
        vRadioLanguagePl = findViewById(R.id.radioLanguagePl)
        vRadioLanguagePt = findViewById(R.id.radioLanguagePt)
        vRadioLanguageRo = findViewById(R.id.radioLanguageRo)
        vRadioLanguageRu = findViewById(R.id.radioLanguageRu)
        vRadioLanguageSk = findViewById(R.id.radioLanguageSk)
        vRadioLanguageSv = findViewById(R.id.radioLanguageSv)
        vRadioLanguageTh = findViewById(R.id.radioLanguageTh)
        vRadioLanguageZh = findViewById(R.id.radioLanguageZh)

        vSwitchTheme = findViewById(R.id.switchTheme)


        // Any non-zero value turns the switch on, but Apply only ever returns 1 or 0.
        val speechNumber = intent.getIntExtra("speechNumber", 0)
        vSwitchSpeechNumber.isChecked = speechNumber != 0

        val speechVoice = intent.getStringExtra("speechVoice") ?: ""
        spinnerSelectVoice = speechVoice

        // The caller must supply this list; if the extra is missing the cast of null to a non-null
        // ArrayList throws.
        val speechVoices = intent.getStringArrayListExtra("speechVoices") as ArrayList<String>

        val shortNumber = intent.getIntExtra("shortNumber", 0)
        // SeekBar clamps progress to its range, so an out-of-range extra comes back from Apply as
        // the clamped value.
        vSeekBarShortNumber.progress = shortNumber

        val themeNumber = intent.getIntExtra("themeNumber", 0)
        vSwitchTheme.isChecked = themeNumber != 0

        val localeLanguage = intent.getStringExtra("localeLanguage") ?: ""
        // Codes without a button, including the empty string, select the system-default button.
        when(localeLanguage){
            "en" -> vRadioLanguageEn.isChecked = true
            "bg" -> vRadioLanguageBg.isChecked = true
            "cs" -> vRadioLanguageCs.isChecked = true
            "da" -> vRadioLanguageDa.isChecked = true
            "de" -> vRadioLanguageDe.isChecked = true
            "el" -> vRadioLanguageEl.isChecked = true
            "es" -> vRadioLanguageEs.isChecked = true
            "et" -> vRadioLanguageEt.isChecked = true
            "fi" -> vRadioLanguageFi.isChecked = true
            "fr" -> vRadioLanguageFr.isChecked = true
            "hu" -> vRadioLanguageHu.isChecked = true
            "it" -> vRadioLanguageIt.isChecked = true
            "ja" -> vRadioLanguageJa.isChecked = true
            "ko" -> vRadioLanguageKo.isChecked = true
            "lt" -> vRadioLanguageLt.isChecked = true
            "lv" -> vRadioLanguageLv.isChecked = true
            "nl" -> vRadioLanguageNl.isChecked = true
            "pl" -> vRadioLanguagePl.isChecked = true
            "pt" -> vRadioLanguagePt.isChecked = true
            "ro" -> vRadioLanguageRo.isChecked = true
            "ru" -> vRadioLanguageRu.isChecked = true
            "sk" -> vRadioLanguageSk.isChecked = true
            "sv" -> vRadioLanguageSv.isChecked = true
            "th" -> vRadioLanguageTh.isChecked = true
            "zh" -> vRadioLanguageZh.isChecked = true
            else -> vRadioLanguageSystem.isChecked = true
        }



        // Both buttons end the activity, so only one result is ever set per visit.
        vTextCancel.setOnClickListener {
            onClickCancel()
        }
        vTextApply.setOnClickListener {
            onClickApply()
        }

        // Runs after spinnerSelectVoice is seeded, so a stored voice that matches no list entry is
        // still returned by Apply unless the listener replaces it.
        setSpinnerVoice(speechVoice,speechVoices)
    }

    /**
     * Fills the spinner in list order and pre-selects the entry whose second space-separated token
     * equals speechVoice. Every entry must contain a space, because both the listener and the
     * matching loop read token index 1, which throws otherwise.
     */
    private fun setSpinnerVoice(speechVoice : String, speechVoices: ArrayList<String>){

        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        for(voice in speechVoices){
            adapter.add(voice)
        }
        vSpinnerVoice.adapter = adapter
        vSpinnerVoice.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Reads the item through the spinner rather than by position; for an item such as
                // "en-US voiceA" the split gives ["en-US", "voiceA"] and "voiceA" is stored.
                val spinner = parent as Spinner
                val speechVoiceItem = spinner.selectedItem as String
                val splitItem = speechVoiceItem.split(" ")
                val voiceName = splitItem[1]

                spinnerSelectVoice = voiceName
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }


        }

        // An empty stored voice skips matching and leaves the spinner at its default position;
        // with duplicate names the loop stops at the first match.
        if(speechVoice != ""){
            for(i in speechVoices.indices){
                val speechVoiceItem = speechVoices[i]
                val splitItem = speechVoiceItem.split(" ")
                val voiceName = splitItem[1]
                if(voiceName == speechVoice){
                    vSpinnerVoice.setSelection(i)
                    break
                }
            }
        }

    }

    /**
     * Collects the current state of every control into result extras under the same keys onCreate
     * reads, then closes the screen.
     */
    private fun onClickApply(){

        val speechNumber = if(vSwitchSpeechNumber.isChecked) 1 else 0

        val speechVoice = spinnerSelectVoice

        val shortNumber = vSeekBarShortNumber.progress

        val themeNumber = if(vSwitchTheme.isChecked) 1 else 0

        // Checked in this fixed order, so the first checked button wins; when only the
        // system-default button is checked the result is the empty string, which attachBaseContext
        // treats as no override.
        val localeLanguage = if(vRadioLanguageEn.isChecked){
            "en"
        }else
        if(vRadioLanguageBg.isChecked){
            "bg"
        }else
        if(vRadioLanguageCs.isChecked){
            "cs"
        }else
        if(vRadioLanguageDa.isChecked){
            "da"
        }else
        if(vRadioLanguageDe.isChecked){
            "de"
        }else
        if(vRadioLanguageEl.isChecked){
            "el"
        }else
        if(vRadioLanguageEs.isChecked){
            "es"
        }else
        if(vRadioLanguageEt.isChecked){
            "et"
        }else
        if(vRadioLanguageFi.isChecked){
            "fi"
        }else
        if(vRadioLanguageFr.isChecked){
            "fr"
        }else
        if(vRadioLanguageHu.isChecked){
            "hu"
        }else
        if(vRadioLanguageIt.isChecked){
            "it"
        }else
        if(vRadioLanguageJa.isChecked){
            "ja"
        }else
        if(vRadioLanguageKo.isChecked){
            "ko"
        }else
        if(vRadioLanguageLt.isChecked){
            "lt"
        }else
        if(vRadioLanguageLv.isChecked){
            "lv"
        }else
        if(vRadioLanguageNl.isChecked){
            "nl"
        }else
        if(vRadioLanguagePl.isChecked){
            "pl"
        }else
        if(vRadioLanguagePt.isChecked){
            "pt"
        }else
        if(vRadioLanguageRo.isChecked){
            "ro"
        }else
        if(vRadioLanguageRu.isChecked){
            "ru"
        }else
        if(vRadioLanguageSk.isChecked){
            "sk"
        }else
        if(vRadioLanguageSv.isChecked){
            "sv"
        }else
        if(vRadioLanguageTh.isChecked){
            "th"
        }else
        if(vRadioLanguageZh.isChecked){
            "zh"
        }else{
            ""
        }

        // Keys here mirror the ones read in onCreate, so the caller can pass the result straight
        // back in on the next visit.
        val intent = Intent()
        intent.putExtra("speechNumber",speechNumber)
        intent.putExtra("speechVoice",speechVoice)
        intent.putExtra("shortNumber",shortNumber)
        intent.putExtra("themeNumber",themeNumber)
        intent.putExtra("localeLanguage",localeLanguage)
        setResult(RESULT_OK,intent)
        finish()
    }
    /**
     * The result intent carries no extras, so the caller must keep its previous values on cancel.
     */
    private fun onClickCancel(){
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Called before onCreate, so the intent is not yet usable and the language comes from shared
     * preferences instead.
     */
    override fun attachBaseContext(base: Context) {

        val pref = base.getSharedPreferences("settings", Context.MODE_PRIVATE)

        // A missing key and an empty string both fall through to the unmodified base context.
        val localeLanguage = pref.getString("localeLanguage","") ?: ""
        var context: Context = base
        var locale: Locale? = null
        if(localeLanguage != "") {
            // Built from the bare language code, so "pt" gives a locale with no country part.
            locale = Locale(localeLanguage)
        }
        if(locale != null){
            // apply locale pattern
            val config = Configuration(context.resources.configuration)
            // A one-entry list means resource lookup uses only this language before the app's
            // default resources.
            val localeList = LocaleList(locale)
            // This also replaces the process-wide default locale list, which affects
            // locale-sensitive formatting elsewhere in the process, not just this activity.
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)

            // The new context carries resources resolved for the chosen locale; handing it to
            // super is what makes the layout and strings use that language.
            context = base.createConfigurationContext(config)

            super.attachBaseContext(context)
        }else{
            // Without a stored code the activity keeps the device configuration unchanged.
            super.attachBaseContext(base)
        }

    }
}
