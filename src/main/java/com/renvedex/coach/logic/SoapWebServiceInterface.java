/*
 * Calls web-service methods through SoapWebServiceUtils and turns the JSON text they return into
 * the same result entities that HttpInterface builds. Each method sends the parameter map as JSON
 * text under the property name modelJson. Each request method first converts the map with the
 * private objToJson, then passes the method name and that object to getStringResponseData, then
 * reads result and resultInfo. Unlike HttpInterface, a successful reply carries its payload in
 * resultInfo itself rather than in a business field, and a code-0 single-record reply also carries
 * msg. A null reply or unparsable text gives result -1.
 */
package com.renvedex.coach.logic;

import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoapWebServiceInterface {
	
	//通用字段
	public static final String Field_result="result";//是否成功
	public static final String Field_resultInfo="resultInfo";//返回数据
	
	public static final String Field_pageIndex="pageIndex";//当前页的页码
	public static final String Field_pageSum="pageSum";//总页数
	
	/**
	 * msg is read only for result 0 in getOneEntityHttpInf, and it must then be present.
	 */
	public static final String Field_msg="msg";//返回数据
	private static JSONObject userInfoToJson(Object mObject) {
		String result;
		JSONObject mJSONObject = null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// This is the same Jackson-to-org.json round trip as objToJson, but for any object.
			// Either exception returns null.
			result = objectMapper.writeValueAsString(mObject);
			mJSONObject = new JSONObject(result);
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		return mJSONObject;
	}
	
	
	/**
	 * @Description:对象转成JSONObject
	 */
	private static JSONObject objToJson(Map<String,Object> paramsMap) {
		String resultJsonData;
		JSONObject mJsonObject = null;
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// Any serialization or parse failure returns null rather than throwing.
			resultJsonData = objectMapper.writeValueAsString(paramsMap);
			mJsonObject = new JSONObject(resultJsonData);
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		return mJsonObject;
	}

	/**
	 * @Description:对象转成JSONArray
	 */
	public static JSONArray listToJson(Object mObject) {
		String resultJsonData;
		JSONArray mJsonArray = null;
		
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			// Accepts any object but returns an array only when that object serializes to a JSON
			// array, e.g. a List; otherwise it returns null.
			resultJsonData = objectMapper.writeValueAsString(mObject);
			mJsonArray = new JSONArray(resultJsonData);
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		return mJsonArray;
	}
	
	
	/**
	 * 通用   resultinfo不是返回的对象 是返回的信息
	 * 
	 * */
	public static ResultEntity commHttpInf(Map<String,Object> paramsMap,String methodName){
		JSONObject mJSONObject=objToJson(paramsMap);
		String httPostJson = null;
		try {
			// If getStringResponseData throws JSONException, the reply stays null and the method
			// returns result -1 with no info.
			httPostJson = SoapWebServiceUtils.getStringResponseData("modelJson",methodName,mJSONObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ResultEntity resultEntity=new ResultEntity();
		int result=-1;
		String resultInfo=null;
		if (httPostJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
					// resultInfo is read before result, so a reply without an int result keeps its
					// message but reports -1.
					resultInfo=mJsonObject.getString(Field_resultInfo);
					result=mJsonObject.getInt(Field_result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			result=-1;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
		
	}
	
	
	/**
	 * 查询单条记录
	 * 
	 * */
	public static <T> OneResultEntity getOneEntityHttpInf(Map<String,Object> paramsMap,String methodName,Class<T> clz){
		JSONObject mJSONObject=objToJson(paramsMap);
		String httPostJson = null;
		try {
			httPostJson = SoapWebServiceUtils.getStringResponseData("modelJson",methodName,mJSONObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		OneResultEntity oneResultEntity=new OneResultEntity();
		int result=-1;
		Object obj=null;
		if (httPostJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
					result=mJsonObject.getInt(Field_result);
					// Code 0 needs both resultInfo and msg. Code 1 decodes resultInfo itself into
					// clz and leaves the entity's resultInfo unset. Other codes return only the
					// code.
					if (result == 0) {
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
						oneResultEntity.setMsg(mJsonObject.getString(Field_msg));
					} else if (result == 1) {
						String data = mJsonObject.getString(Field_resultInfo);
						obj = JsonUtil.convertToObject(clz,data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			result=-1;
		}
		oneResultEntity.setResult(result);
		oneResultEntity.setEntity(obj);
		return oneResultEntity;
	}

	
	
	/**
	 * 获取数据列表
	 *
	 */
	static public <T> DatalistResultEntity<T> getDataListHttpInf(
			Map<String,Object> paramsMap,String methodName,Class<T> clz) {
		JSONObject mJSONObject=objToJson(paramsMap);
		String httPostJson = null;
		try {
			httPostJson = SoapWebServiceUtils.getStringResponseData("modelJson",methodName,mJSONObject);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<T>();
		JSONObject mJsonObject;
		int result=-1;
		if (httPostJson != null) {
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
					 result=mJsonObject.getInt(Field_result);
					if (result == 0) {
						datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					} else if (result == 1) {
						// Paging is parsed as text through Integer.valueOf and is optional. A
						// non-numeric value throws NumberFormatException, which the handler below
						// does not catch.
						if(mJsonObject.has(Field_pageIndex)){
							datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));
						}
						if(mJsonObject.has(Field_pageSum)){
							datalistResultEntity.setPageSum(Integer.valueOf(mJsonObject.getString(Field_pageSum)));
						}
						// On code 1 resultInfo is the payload array and is not copied into the
						// entity's resultInfo.
						String data = mJsonObject.getString(Field_resultInfo);

						// A resultInfo that is not an array text throws JSONException, and the reply
						// counts as failed (-1).
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
						
						// Elements are decoded one at a time from their JSON text into clz,
						// keeping array order.
						for (int i = 0; i < arrayTemp.length(); i++) {
							Object obj = null;
							try {  
								obj=clz.newInstance();  
							} catch (InstantiationException e) {  
								e.printStackTrace();  
							} catch (IllegalAccessException e) {  
								e.printStackTrace();  
							}
							obj = JsonUtil.convertToObject(clz,arrayTemp.get(i).toString());
							dataList.add((T) obj);
						}
						datalistResultEntity.setDataList(dataList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result=-1;
			}
		} else {
			result= -1;
		}
		datalistResultEntity.setResult(result);
		return datalistResultEntity;
	}

}
