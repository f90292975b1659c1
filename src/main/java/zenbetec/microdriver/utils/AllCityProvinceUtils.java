/*
 * Loads the province-to-cities table once, on the first getInstance call, and serves it from
 * memory afterwards; MicroDriverApplication's context must be ready before that first call.
 */
package zenbetec.microdriver.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import zenbetec.microdriver.app.MicroDriverApplication;

/**
 * 全国省份和城市, 读自assets中的province_city.txt: 每行一个省, "省:市,市,..."
 */
public class AllCityProvinceUtils {
	private static AllCityProvinceUtils uniqueInstance;
	/**
	 * LinkedHashMap keeps provinces in file order, so getAllProvince lists them in the same order
	 * as the file.
	 */
	private Map<String, String[]> mCities = new LinkedHashMap<String, String[]>();

	public static AllCityProvinceUtils getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new AllCityProvinceUtils();
		}
		return uniqueInstance;
	}

	private AllCityProvinceUtils() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(MicroDriverApplication
					.getAppContext().getAssets().open("province_city.txt"), StaticParameter.ENCODE_UTF8));
			String line;
			while ((line = reader.readLine()) != null) {
				// The line "A:b,c" maps A to {b, c}; a later line for the same province replaces
				// its earlier cities.
				String[] provinceCities = line.split(":");
				mCities.put(provinceCities[0], provinceCities[1].split(","));
			}
			reader.close();
		} catch (IOException e) {
			// After a read failure the provinces read so far stay, possibly none, and the error is
			// only logged.
			Utils.printDebugInfo("city", "省市数据读取失败: " + e.getMessage());
		}
	}

	public String[] getAllProvince() {
		return mCities.keySet().toArray(new String[0]);
	}

	public String[] getAllCityByProvince(String province) {
		// Null for a province that is not in the file.
		return mCities.get(province);
	}
}
