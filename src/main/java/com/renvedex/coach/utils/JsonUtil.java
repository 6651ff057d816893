package com.renvedex.coach.utils;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.Map;

/**
 * JSON for the server calls. Entities are read and written through their fields, so the JSON
 * keys are the Java field names as written (Mobile, Id, subScheduleList); getters are ignored,
 * unknown keys are skipped and null fields and map values are left out.
 */
public class JsonUtil {

	/**
	 * One mapper is shared by all calls and is configured once in the static block below.
	 */
	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		// Order matters: all accessors are hidden first and fields re-enabled after; reversed, ALL
		// would override FIELD.
		mapper.setVisibility(JsonMethod.ALL, Visibility.NONE);
		mapper.setVisibility(JsonMethod.FIELD, Visibility.ANY);
		// Keys the entities lack are skipped, so new server fields do not break parsing.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		// This applies to the parameter maps in convertToJson, where null values are dropped
		// rather than sent.
		mapper.configure(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES, false);
	}

	/**
	 * The request parameters as a JSON object; null if they cannot be written.
	 */
	public static String convertToJson(Map<String, Object> paramMap) {
		return convertObjToJson(paramMap);
	}

	/**
	 * An entity (or a map or list) as JSON; null if it cannot be written.
	 */
	public static String convertObjToJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads json into a new clz; null if it cannot be read.
	 */
	public static <T> T convertToObject(Class<T> clz, String json) {
		try {
			return mapper.readValue(json, clz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
