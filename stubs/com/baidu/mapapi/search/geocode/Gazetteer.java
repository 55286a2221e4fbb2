// Part of the stand-in for the Baidu Map SDK (no SDK counterpart): the small gazetteer that GeoCoder and
// com.baidu.location.LocationClient look names and points up in, read from gazetteer.txt beside this file
// (found from the project's root, as the backend stand-in finds its seed; the property "baidu.gazetteer" names another file).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Gazetteer {
	/** 地名表文件，默认为本目录下的 gazetteer.txt（相对工程根目录） */
	private static final String FILE_PROPERTY = "baidu.gazetteer";
	private static final String DEFAULT_FILE = "stubs/com/baidu/mapapi/search/geocode/gazetteer.txt";
	private static List<Entry> entries;

	private Gazetteer() {
	}

	/** 一个地名：城市、区（可空）、街道（可空）及其经纬度 */
	public static final class Entry {
		public final String city;
		public final String district;
		public final String street;
		public final LatLng location;

		Entry(String city, String district, String street, LatLng location) {
			this.city = city;
			this.district = district;
			this.street = street;
			this.location = location;
		}

		public String name() {
			return city + district + street;
		}
	}

	/**
	 * The most specific entry of the city that the address names: a street before a district before the city itself,
	 * and of two alike the one whose district the address names too. Null when none fits.
	 */
	public static Entry find(String city, String address) {
		String a = address == null ? "" : address;
		Entry best = null;
		int bestScore = 0;
		for (Entry e : entries()) {
			if (!inCity(e, city, a)) {
				continue;
			}
			int level;
			if (e.street.length() > 0) {
				level = a.contains(e.street) ? 3 : 0;
			} else if (e.district.length() > 0) {
				level = mentions(a, e.district) ? 2 : 0;
			} else {
				level = 1;
			}
			int score = level == 0 ? 0 : level * 2 + (e.district.length() > 0 && mentions(a, e.district) ? 1 : 0);
			if (score > bestScore) {
				best = e;
				bestScore = score;
			}
		}
		return best;
	}

	/** The entry nearest to the point; null only when the gazetteer is empty. */
	public static Entry nearest(LatLng point) {
		Entry best = null;
		double bestDistance = Double.MAX_VALUE;
		double cos = Math.cos(Math.toRadians(point.latitude));
		for (Entry e : entries()) {
			double dLat = e.location.latitude - point.latitude;
			double dLng = (e.location.longitude - point.longitude) * cos;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < bestDistance) {
				best = e;
				bestDistance = distance;
			}
		}
		return best;
	}

	/** 城市参数给出时按它筛选（“北京”“北京市”都可），否则看地址里有没有这个城市 */
	private static boolean inCity(Entry e, String city, String address) {
		if (city == null || city.length() == 0) {
			return mentions(address, e.city);
		}
		String wanted = stripSuffix(city);
		return wanted.length() > 0 && stripSuffix(e.city).startsWith(wanted);
	}

	/** 地址里写了这个名字，或写了去掉“市/区/县”的简称 */
	private static boolean mentions(String address, String name) {
		return address.contains(name) || (name.length() > 2 && address.contains(stripSuffix(name)));
	}

	private static String stripSuffix(String name) {
		return name.endsWith("市") || name.endsWith("区") || name.endsWith("县") ? name.substring(0, name.length() - 1)
				: name;
	}

	private static synchronized List<Entry> entries() {
		if (entries == null) {
			entries = load();
		}
		return entries;
	}

	private static List<Entry> load() {
		File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
		List<Entry> list = new ArrayList<Entry>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s+");
				list.add(new Entry(f[0], blank(f[1]), blank(f[2]),
						new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("gazetteer cannot be read: " + file.getAbsolutePath(), e);
		}
		return list;
	}

	private static String blank(String field) {
		return "-".equals(field) ? "" : field;
	}
}
