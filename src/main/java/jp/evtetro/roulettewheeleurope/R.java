package jp.evtetro.roulettewheeleurope;

public final class R {
  private R() {}

  public static final class color {
    public static final int black=0x7f050021;
    public static final int gray3=0x7f05005e;
    public static final int gray6=0x7f05005f;
    public static final int main_back=0x7f0501fe;
    public static final int setting_apply_back=0x7f0502e2;
    public static final int setting_cancel_back=0x7f0502e3;
    public static final int ui1=0x7f0502ec;
    public static final int ui2=0x7f0502ed;
    public static final int white=0x7f0502ee;
    
    private color() {}
  }

  public static final class drawable {
    public static final int ball=0x7f07007e;
    public static final int bg_black_border=0x7f07007f;
    public static final int bg_green_border=0x7f070080;
    public static final int bg_red_border=0x7f070081;
    public static final int border_white=0x7f070082;
    public static final int ic_launcher_background=0x7f07009a;
    public static final int ic_launcher_foreground=0x7f07009b;
    public static final int nomorebets=0x7f0700df;
    public static final int one=0x7f0700ed;
    public static final int roulettewheel_base=0x7f0700ee;
    public static final int roulettewheel_top=0x7f0700ef;
    public static final int three=0x7f0700f1;
    public static final int two=0x7f0700f4;
    
    private drawable() {}
  }

  public static final class id {
    public static final int adContainer=0x7f080046;
    public static final int divider=0x7f08009e;
    public static final int divider2=0x7f08009f;
    public static final int divider3=0x7f0800a0;
    public static final int divider4=0x7f0800a1;
    public static final int divider5=0x7f0800a2;
    public static final int imageBall=0x7f0800e2;
    public static final int imageTextNoMoreBets=0x7f0800e3;
    public static final int imageTextOne=0x7f0800e4;
    public static final int imageTextThree=0x7f0800e5;
    public static final int imageTextTwo=0x7f0800e6;
    public static final int imageWheelBase=0x7f0800e7;
    public static final int imageWheelTop=0x7f0800e8;
    public static final int layoutBase=0x7f0800f5;
    public static final int layoutButtons=0x7f0800f6;
    public static final int linearLayoutBall=0x7f0800fd;
    public static final int linearLayoutWheelTop=0x7f0800fe;
    public static final int radioLanguageBg=0x7f080167;
    public static final int radioLanguageCs=0x7f080168;
    public static final int radioLanguageDa=0x7f080169;
    public static final int radioLanguageDe=0x7f08016a;
    public static final int radioLanguageEl=0x7f08016b;
    public static final int radioLanguageEn=0x7f08016c;
    public static final int radioLanguageEs=0x7f08016d;
    public static final int radioLanguageEt=0x7f08016e;
    public static final int radioLanguageFi=0x7f08016f;
    public static final int radioLanguageFr=0x7f080170;
    public static final int radioLanguageHu=0x7f080171;
    public static final int radioLanguageIt=0x7f080172;
    public static final int radioLanguageJa=0x7f080173;
    public static final int radioLanguageKo=0x7f080174;
    public static final int radioLanguageLt=0x7f080175;
    public static final int radioLanguageLv=0x7f080176;
    public static final int radioLanguageNl=0x7f080177;
    public static final int radioLanguagePl=0x7f080178;
    public static final int radioLanguagePt=0x7f080179;
    public static final int radioLanguageRo=0x7f08017a;
    public static final int radioLanguageRu=0x7f08017b;
    public static final int radioLanguageSk=0x7f08017c;
    public static final int radioLanguageSv=0x7f08017d;
    public static final int radioLanguageSystem=0x7f08017e;
    public static final int radioLanguageTh=0x7f08017f;
    public static final int radioLanguageZh=0x7f080180;
    public static final int seekBarShortNumber=0x7f0801ac;
    public static final int spinnerVoice=0x7f0801c1;
    public static final int switchSpeechNumber=0x7f0801d7;
    public static final int switchTheme=0x7f0801d8;
    public static final int textApply=0x7f0801e9;
    public static final int textCancel=0x7f0801ea;
    public static final int textLanguage=0x7f0801ec;
    public static final int textResult=0x7f0801ed;
    public static final int textSetting=0x7f0801ee;
    public static final int textStart=0x7f0801f1;
    public static final int textUsage=0x7f0801f3;
    public static final int textUsage1=0x7f0801f4;
    public static final int textView3=0x7f0801f5;
    public static final int textView4=0x7f0801f6;
    public static final int textView5=0x7f0801f7;
    public static final int textView6=0x7f0801f8;
    
    private id() {}
  }

  public static final class layout {
    public static final int activity_main=0x7f0b001c;
    public static final int activity_setting=0x7f0b001d;
    
    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0d0000;
    public static final int ic_launcher_round=0x7f0d0001;
    
    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=0x7f0f001c;
    public static final int apply=0x7f0f001e;
    public static final int cancel=0x7f0f002c;
    public static final int darkTheme=0x7f0f0032;
    public static final int language=0x7f0f003b;
    public static final int languageBg=0x7f0f003c;
    public static final int languageCs=0x7f0f003d;
    public static final int languageDa=0x7f0f003e;
    public static final int languageDe=0x7f0f003f;
    public static final int languageEl=0x7f0f0040;
    public static final int languageEn=0x7f0f0041;
    public static final int languageEs=0x7f0f0042;
    public static final int languageEt=0x7f0f0043;
    public static final int languageFi=0x7f0f0044;
    public static final int languageFr=0x7f0f0045;
    public static final int languageHu=0x7f0f0046;
    public static final int languageIt=0x7f0f0047;
    public static final int languageJa=0x7f0f0048;
    public static final int languageKo=0x7f0f0049;
    public static final int languageLt=0x7f0f004a;
    public static final int languageLv=0x7f0f004b;
    public static final int languageNl=0x7f0f004c;
    public static final int languageNote=0x7f0f004d;
    public static final int languagePl=0x7f0f004e;
    public static final int languagePt=0x7f0f004f;
    public static final int languageRo=0x7f0f0050;
    public static final int languageRu=0x7f0f0051;
    public static final int languageSk=0x7f0f0052;
    public static final int languageSv=0x7f0f0053;
    public static final int languageSystem=0x7f0f0054;
    public static final int languageTh=0x7f0f0055;
    public static final int languageZh=0x7f0f0056;
    public static final int nomorebets=0x7f0f00ba;
    public static final int setting=0x7f0f00c4;
    public static final int short_number=0x7f0f00c5;
    public static final int short_number1=0x7f0f00c6;
    public static final int speech_number=0x7f0f00c9;
    public static final int speech_number1=0x7f0f00ca;
    public static final int start=0x7f0f00cb;
    public static final int usage=0x7f0f00cd;
    public static final int usage1=0x7f0f00ce;
    
    private string() {}
  }

  public static final class style {
    public static final int Theme_RouletteWheelEurope=0x7f100269;
    
    private style() {}
  }

  public static final class xml {
    public static final int backup_rules=0x7f120000;
    public static final int data_extraction_rules=0x7f120001;
    
    private xml() {}
  }
}
