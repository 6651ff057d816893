/*
 * Posts request parameters as JSON to a given URL through HttpUtils.httpPostJson and turns the
 * JSON reply into a ResultEntity, OneResultEntity or DatalistResultEntity. Every request method
 * follows the same path: it serializes the input with JsonUtil, posts it, parses the reply text
 * with org.json and reads the integer result field. When result is 1, the single-record and list
 * methods also decode the business field into objects of the given class. A null reply, unparsable
 * text or a missing or non-int result leaves result at -1, so callers can tell those cases apart
 * from a server's 0.
 */
package com.renvedex.coach.logic;

import com.renvedex.coach.entity.DatalistResultEntity;
import com.renvedex.coach.entity.OneResultEntity;
import com.renvedex.coach.entity.ResultEntity;
import com.renvedex.coach.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterface {
	
	//通用字段
	public static final String Field_result="result";//是否成功
	public static final String Field_resultInfo="resultInfo";//返回数据
	
	/**
	 * Paging fields are optional in list replies and are read only when present.
	 */
	public static final String Field_pageIndex="pageIndex";//当前页的页码
	public static final String Field_pageSum="pageSum";//总页数
	
	//业务字段
	public static final String Field_business="business";//业务类实体
	public static final String Field_datas="datas";//list数据
	
	
	/**
	 * @Description:对象转成JSONObject
	 */
	public static JSONObject objToJson(Object obj) {
		String resultJsonData;
		JSONObject mJsonObject = null;
		try {
			// Jackson writes obj to a JSON string, which org.json then parses again. An
			// IOException from Jackson, or a JSONException when obj serializes to an array or a
			// bare value instead of an object, makes the method return null.
			ObjectMapper objectMapper = new ObjectMapper();
			resultJsonData = objectMapper.writeValueAsString(obj);
			mJsonObject = new JSONObject(resultJsonData);
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		return mJsonObject;
	}

	/**
	 * @Description:列表转成JSONArray
	 */
	public static <T> JSONArray listToJson(List<T> paramsList) {
		String resultJsonData;
		JSONArray mJsonArray = null;
		
		try {
			// This is the same round trip as objToJson but parsed as an array. A null list
			// serializes to the text null, which the JSONArray constructor rejects, so the method
			// returns null.
			ObjectMapper objectMapper = new ObjectMapper();
			resultJsonData = objectMapper.writeValueAsString(paramsList);
			mJsonArray = new JSONArray(resultJsonData);
		} catch (IOException e) { 
			e.printStackTrace();
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		return mJsonArray;
	}
	
	/**
	 * 兼容GFAC通用
	 * 
	 * */
	public static ResultEntity commHttpInf(Map<String,Object> paramMap,String httpurl){
		String httPostJson = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap),httpurl);
		ResultEntity resultEntity=new ResultEntity();
		int result=-1;
		String resultInfo=null;
		if (httPostJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
					// resultInfo is read before result, so a reply whose result is missing or not
					// an int keeps its message while result stays -1.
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
	 * 兼容GFAC通用  根据objtojson
	 * 
	 * */
	public static ResultEntity commHttpInfList(Object obj,String httpurl){
		// This differs from commHttpInf only in the request body: any object is serialized by
		// JsonUtil.convertObjToJson instead of a map, and the reply is read the same way.
		String httPostJson = HttpUtils.httpPostJson(JsonUtil.convertObjToJson(obj),httpurl);
		ResultEntity resultEntity=new ResultEntity();
		int result=-1;
		String resultInfo=null;
		if (httPostJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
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
	public static <T> OneResultEntity getOneEntityHttpInf(Map<String,Object> paramMap,String httpurl,Class<T> clz){
		String httPostJson = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap),httpurl);
		OneResultEntity oneResultEntity=new OneResultEntity();
		int result=-1;
		Object obj=null;
		if (httPostJson != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = new JSONObject(httPostJson);
				if (mJsonObject != null) {
					// result selects the branch. 0 keeps only the message, 1 also decodes business
					// into clz, and any other value, e.g. 2, is returned as is with a null entity
					// and no resultInfo.
					result=mJsonObject.getInt(Field_result);
					if (result == 0) {
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
					} else if (result == 1) {
						oneResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
						String data = mJsonObject.getString(Field_business);
						obj = JsonUtil.convertToObject(clz,data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that cannot be read, such as result 1 without business, is no success.
				result=-1;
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
			Map<String,Object> paramMap,String httpurl,Class<T> clz) {
		 String httPostJson = HttpUtils.httpPostJson(JsonUtil.convertToJson(paramMap),
				 httpurl);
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
						// Paging values are read as text and parsed with Integer.valueOf, so "3"
						// gives 3. A text that cannot be parsed throws NumberFormatException,
						// which the JSONException handler below does not catch.
						if(mJsonObject.has(Field_pageIndex)){
							datalistResultEntity.setPageIndex(Integer.valueOf(mJsonObject.getString(Field_pageIndex)));
						}
						if(mJsonObject.has(Field_pageSum)){
							datalistResultEntity.setPageSum(Integer.valueOf(mJsonObject.getString(Field_pageSum)));
						}
						datalistResultEntity.setResultInfo(mJsonObject.getString(Field_resultInfo));
						String data = mJsonObject.getString(Field_business);

						// If business is missing or not a JSON array the JSONException is caught
						// below, and the reply counts as failed (-1).
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(arrayTemp.length());
						
						// Each array element is turned back into its JSON text and decoded on its
						// own into clz, so three elements give three entries in array order.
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
						// The data list is set only for result 1; for 0 or other codes the entity
						// keeps whatever list it starts with.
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
