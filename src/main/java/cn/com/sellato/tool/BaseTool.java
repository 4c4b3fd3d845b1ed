/*
 * Offers message lookup in the configured language, lenient int, float and boolean parsing with
 * zero or false fallbacks, and an empty-string test. getLocaleString reads the language from
 * GlobalService's configuration on every call, and initLocale maps that code to the Locale used to
 * load the messages bundle.
 */
package cn.com.sellato.tool;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.webservice.GlobalService;

import java.util.Locale;
import java.util.ResourceBundle;

public class BaseTool {

	public static final Locale LOCALE_PL = new Locale("pl", "PL");
	public static final Locale LOCALE_PT = new Locale("pt", "PT");
	public static final Locale LOCALE_RUS = new Locale("ru", "RU");
	public static final Locale LOCALE_SP = new Locale("es", "ES");
	public static final Locale LOCALE_TUR = new Locale("tr", "TR");
	public static final Locale LOCALE_UKR = new Locale("uk", "UK");

	public static final String EN_US = "en_US";
	public static final String FR_FR = "fr_FR";
	public static final String DE_DE = "de_DE";
	public static final String IT_IT = "it_IT";
	public static final String PL_PL = "pl_PL";
	public static final String PT_PT = "pt_PT";
	public static final String RU_RU = "ru_RU";
	public static final String ES_ES = "es_ES";
	public static final String UK_UK = "uk_UK";
	public static final String TR_TR = "tr_TR";
	public static final String ZH_CN = "zh_CN";
	public static final String CS_CS = "cs_CS";
	public static final String ZH_TW = "zh_TW";
	public static final String JA_JP = "ja_JP";

	/**
	 * A missing key makes ResourceBundle.getString throw MissingResourceException, and that
	 * exception reaches the caller.
	 */
	public String getLocaleString(String key) {
		GlobalService global = new GlobalService();
		GlobalConfig config = global.getGlobalConfig("");
		String locale = config.getLanguage();

		ResourceBundle resource = ResourceBundle.getBundle("messages",
				initLocale(locale));
		return resource.getString(key);
	}

	/**
	 * Matching is exact and case-sensitive, so en_us or any unlisted code such as fr_CA returns
	 * Locale.US.
	 */
	private Locale initLocale(String loc) {
		if (loc.equals(EN_US)) {
			return Locale.US;
		} else if (loc.equals(FR_FR)) {
			return Locale.FRANCE;
		} else if (loc.equals(DE_DE)) {
			return Locale.GERMANY;
		} else if (loc.equals(IT_IT)) {
			return Locale.ITALY;
		} else if (loc.equals(PL_PL)) {
			return LOCALE_PL;
		} else if (loc.equals(PT_PT)) {
			return LOCALE_PT;
		} else if (loc.equals(RU_RU)) {
			return LOCALE_RUS;
		} else if (loc.equals(ES_ES)) {
			return LOCALE_SP;
		} else if (loc.equals(UK_UK)) {
			return LOCALE_UKR;
		} else if (loc.equals(TR_TR)) {
			return LOCALE_TUR;
		} else if (loc.equals(ZH_CN)) {
			return Locale.CHINA;
		} else if (loc.equals(ZH_TW)) {
			return Locale.TAIWAN;
		} else if (loc.equals(JA_JP)) {
			return Locale.JAPAN;
		} else {
			return Locale.US;
		}
	}

	/**
	 * Null or empty returns 0 at once, and unparsable text such as 3.7 prints its stack trace and
	 * returns 0 as well.
	 */
	public int parseInt(String value) {
		int result = 0;
		if (value == null || value.equals("")) {
			return result;
		}
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only true in any letter case yields true, so on or 1 give false.
	 */
	public static boolean parseBoolean(String value) {
		boolean result = false;
		if (value == null || value.equals("")) {
			return result;
		}
		try {
			result = Boolean.parseBoolean(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the same fallbacks as parseInt: 2.5 gives 2.5f, and x or an empty string gives 0.0f.
	 */
	public float parseFloat(String value) {
		float result = 0.00f;
		if (value == null || value.equals("")) {
			return result;
		}
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Whitespace counts as content, so a single space returns false.
	 */
	public boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		if (s.equals("")) {
			return true;
		}
		return false;
	}

}
