/*
 * Mirrors the nesting of the reply so Gson can fill it by field name, which is why weather_data
 * keeps its underscore; either list is null if the reply lacks it.
 */
package zenbetec.microdriver.models.weather;

import java.util.List;

/**
 * Baidu's weather answer: one result per asked location, each with its days' weather.
 */
public class BaiduWeather {
	List<Result> results;

	public List<Result> getResults() {
		return results;
	}

	public static class Result {
		List<WeatherData> weather_data;

		public List<WeatherData> getWeather_data() {
			return weather_data;
		}
	}

	public static class WeatherData {
		String weather;
		String dayPictureUrl;

		public String getWeather() {
			return weather;
		}

		public String getDayPictureUrl() {
			return dayPictureUrl;
		}
	}
}
