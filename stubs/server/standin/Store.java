// Stand-in for the app's backend: its in-memory store, seeded from seed.json beside this file.
package standin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The backend's tables, each a list of rows keyed by the app's entity field names. In the seed,
 * "{dN}" stands for the date N days from today and "{tN}" for the clock time N minutes from now
 * (kept within today), so the seeded timetable always lies around the day it is loaded.
 */
public class Store {
	public List<Row> trainers, subjects, students, results, classes, groups, slots, lessons,
			bookings, marks, appraisals, feedback, reports, notices, places, reasons, exams, examItems, grounds, cars,
			anytime, oneKeySets, locus;
	/** Uploaded photos by path under /photo/. */
	public final Map<String, byte[]> photos = new HashMap<>();

	Store(String seedJson) throws IOException {
		Row seed = (Row) Row.of(new ObjectMapper().readValue(expand(seedJson), Object.class));
		try {
			for (Field f : Store.class.getFields()) {
				if (f.getType() == List.class) {
					Object rows = seed.get(f.getName());
					f.set(this, rows instanceof List ? rows : new ArrayList<>());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A row or request: a map whose keys are looked up ignoring case, as the backend reads request keys. */
	public static class Row extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		@Override
		public Object get(Object key) {
			Object value = super.get(key);
			for (Iterator<Map.Entry<String, Object>> it = entrySet().iterator(); value == null && it.hasNext();) {
				Map.Entry<String, Object> e = it.next();
				value = e.getKey().equalsIgnoreCase(String.valueOf(key)) ? e.getValue() : null;
			}
			return value;
		}

		/** Parsed JSON with each object made a Row. */
		@SuppressWarnings("unchecked")
		static Object of(Object json) {
			if (json instanceof Map) {
				Row row = new Row();
				for (Map.Entry<String, Object> e : ((Map<String, Object>) json).entrySet()) {
					row.put(e.getKey(), of(e.getValue()));
				}
				return row;
			}
			if (json instanceof List) {
				List<Object> list = new ArrayList<>();
				for (Object x : (List<Object>) json) {
					list.add(of(x));
				}
				return list;
			}
			return json;
		}
	}

	static String expand(String text) {
		Matcher m = Pattern.compile("\\{([dt])([+-]?\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int n = Integer.parseInt(m.group(2));
			m.appendReplacement(sb, m.group(1).equals("d") ? day(n) : clock(n));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The date n days from today, "yyyy-MM-dd". */
	public static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The clock time n minutes from now, "HH:mm", held within today. */
	public static String clock(int n) {
		Calendar c = Calendar.getInstance();
		int t = Math.max(0, Math.min(1439, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + n));
		return String.format("%02d:%02d", t / 60, t % 60);
	}

	/** Now, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, or -1 when it is not one. */
	static long time(Object s) {
		try {
			return s == null ? -1 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.toString()).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** The row whose Id is id, or null. */
	public static Row byId(List<Row> rows, Object id) {
		return first(rows, "Id", id);
	}

	public static Row first(List<Row> rows, String key, Object value) {
		List<Row> found = rows(rows, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The rows whose key holds value (compared as text, so 2 matches "2"). */
	public static List<Row> rows(List<Row> rows, String key, Object value) {
		List<Row> found = new ArrayList<>();
		for (Row row : rows) {
			if (eq(row.get(key), value)) {
				found.add(row);
			}
		}
		return found;
	}

	static boolean eq(Object a, Object b) {
		return a != null && b != null && s(a).equals(s(b));
	}

	static int nextId(List<Row> rows) {
		int max = 0;
		for (Row row : rows) {
			max = Math.max(max, i(row.get("Id")));
		}
		return max + 1;
	}

	static int i(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return o == null ? 0 : Integer.parseInt(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String s(Object o) {
		if (o instanceof Number && ((Number) o).doubleValue() == ((Number) o).longValue()) {
			return String.valueOf(((Number) o).longValue());
		}
		return o == null ? null : o.toString();
	}
}
