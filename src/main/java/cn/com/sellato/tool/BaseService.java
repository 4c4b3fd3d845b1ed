/*
 * Provides shared helpers for service code: message lookup in the language stored in the global
 * configuration, lenient parsing of strings into numbers and booleans that falls back to zero or
 * false, an empty-string test, and building export rows from work records. getLocaleString reads
 * the configured language through GlobalService, maps it with initLocale and then reads the
 * messages bundle. The export builder takes each selected column's value from a WorkInfo through a
 * getter name built from that column.
 */
package cn.com.sellato.tool;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.webservice.GlobalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class BaseService {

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
	 * The global configuration is fetched afresh on each call, so a language change takes effect
	 * on the next lookup; a key absent from the bundle makes ResourceBundle.getString throw
	 * MissingResourceException.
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
	 * Codes are compared exactly, letter case included, and any code without a branch, e.g. fr_CA,
	 * falls back to Locale.US.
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
	 * Bad text never throws here: null or empty returns 0 without parsing, and text
	 * Integer.parseInt rejects, e.g. 1.5 or 12a, prints the stack trace and also returns 0, so a
	 * returned 0 can mean either case.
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
	 * Boolean.parseBoolean does not throw and returns true only for true in any letter case, so
	 * TRUE gives true while yes or 1 give false.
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
	 * Uses the same fallbacks as parseInt: 1.5 gives 1.5f, while null, empty or abc gives 0.0f.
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

	public boolean isEmpty(String s) {
		if (s == null) {
			return true;
		}
		if (s.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 根据导出数据属性列表对象，获取导出数据类容
	 * 
	 * @return 导出数据类容
	 */
	public List<HistoryDataColumns> getDataFields(List<WorkInfo> workInfos,
			HistoryDataColumns selectColumns, GlobalConfig globalConfig) {
		// One HistoryDataColumns row is produced for each WorkInfo, in input order, so an empty
		// workInfos list gives an empty result.
		List<HistoryDataColumns> lists = new ArrayList<HistoryDataColumns>();
		for (WorkInfo workInfo : workInfos) {
			HistoryDataColumns dataColumns = new HistoryDataColumns();
			List<HistoryDataItem> list = new ArrayList<HistoryDataItem>();
			// 先将数据记录ID加入导出字段列表
			HistoryDataItem column = new HistoryDataItem("recordID",
					String.valueOf(workInfo.getWorkId()), null, null);
			list.add(column);
			// 从导出字段列表中取出每个字段名称，由此取出其对应的值
			for (HistoryDataItem item : selectColumns.getColumns()) {
				// A fresh item is made for each row, so the shared selectColumns entries keep
				// their field names and only the copy has its datafield replaced by the value.
				HistoryDataItem rowItem = new HistoryDataItem(
						item.getHeadertext(), item.getDatafield(),
						item.getId(), item.getLabelFunction());
				// For a datafield of Voltage the getter name is getVoltage, and the value
				// TooltUtil.getValue returns for it on this WorkInfo is cast to String, so that
				// getter's result has to be a String or null.
				String getterName = "get" + rowItem.getDatafield();
				Object value = TooltUtil.getValue(getterName, workInfo);
				rowItem.setDatafield((String) value);
				list.add(rowItem);
			}
			dataColumns.setColumns(list);
			lists.add(dataColumns);
		}
		return lists;
	}

}
