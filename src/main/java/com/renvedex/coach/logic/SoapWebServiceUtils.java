/*
 * Makes SOAP 1.1 calls with ksoap2 to the service at ConstantsUtil.WebServiceUrl and returns the
 * first property of the response body as text. Each method builds a request for the named method
 * in an empty namespace and attaches either one JSON string or a set of map entries as properties.
 * It then sends the request with a null SOAP action. Each returns null when the call throws or no
 * SoapObject body comes back. The two JSON variants differ in argument type, timeout and how they
 * check the response.
 */
package com.renvedex.coach.logic;

import com.renvedex.coach.utils.ConstantsUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapWebServiceUtils {

	//传递JSONObject的参数到WebService  
	public static String getStringResponseData(String ObjectKeyName,String methodName,JSONObject mJSONObject) throws JSONException{
		String result=null;
		// 30000 is the transport timeout in milliseconds; the array and map variants use the
		// library default.
		HttpTransportSE transport = new HttpTransportSE(ConstantsUtil.WebServiceUrl,30000);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		final String namespace="";
		
		SoapObject request = new SoapObject(namespace, methodName);
		// An empty key name sends the method with no arguments, and the JSON object is then
		// ignored.
		if(!"".equals(ObjectKeyName)){
			request.addProperty(ObjectKeyName, mJSONObject.toString());
		}
		
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		
		final String SOAP_ACTION = "";
		String TAGAction =SOAP_ACTION.concat(methodName);
		
		try {
			transport.call(null, envelope);
		} catch (IOException e) { 
			e.printStackTrace(); 
		} catch (XmlPullParserException e) { 
			e.printStackTrace(); 
		}
		SoapObject soapObject = null;
		// A SOAP fault reply leaves a fault, not a SoapObject, in bodyIn; it gives a null result.
		if (envelope.bodyIn instanceof SoapObject) {
			soapObject = (SoapObject) envelope.bodyIn;
		}
		if(soapObject!=null){
			// Only property 0 is read, and its toString gives the service's reply text, such as
			// the JSON that SoapWebServiceInterface parses.
			result=soapObject.getProperty(0).toString();
		}
		return result;
	}
	
	
	//传递JSONArray的参数到WebService  
	public static String getStringResponseData(String ObjectKeyName,String methodName,JSONArray mJSONArray) throws JSONException{
		String result=null;
		try {
			HttpTransportSE transport = new HttpTransportSE(ConstantsUtil.WebServiceUrl);
			transport.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
			final String namespace="";
			
			SoapObject request = new SoapObject(namespace, methodName);
			if(!"".equals(ObjectKeyName)){
				request.addProperty(ObjectKeyName, mJSONArray.toString());
			}
			
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			 
			transport.call(null, envelope);
			
			SoapObject soapObject = null;
			// Every step, including the call and this response check, sits inside the try, so an
			// IOException or XmlPullParserException from any of them leaves the result null.
			if (envelope.getResponse() != null){
				soapObject = (SoapObject) envelope.bodyIn;
			}
			if(soapObject!=null){
				result=soapObject.getProperty(0).toString();
			}
		} catch (IOException e) { 
			e.printStackTrace(); 
		} catch (XmlPullParserException e) { 
			e.printStackTrace(); 
		}
		return result;
	}
	
	//带map参数传输
	public static String getStringResponseData2(String methodName,HashMap propertys) throws JSONException{
		String result=null;
		HttpTransportSE transport = new HttpTransportSE(ConstantsUtil.WebServiceUrl);
		transport.debug = true;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope (SoapEnvelope.VER11);
		final String namespace="";
		
		SoapObject request = new SoapObject(namespace, methodName);
		if(propertys!=null){
			// Each key becomes a property name through toString and keeps its mapped value.
			// Property order follows the HashMap's iteration order, which is unspecified, and a
			// null map sends no properties.
			Object[] keySets = propertys.keySet().toArray(); 
			for (int i = 0; i < keySets.length; i++) {  
				 request.addProperty(keySets[i].toString(), propertys.get(keySets[i].toString()));   
            } 
		}
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);
		
		final String SOAP_ACTION = "";
		String TAGAction =SOAP_ACTION.concat(methodName);
		
		try {
			transport.call(null, envelope);
			SoapObject soapObject = null;
			if (envelope.bodyIn instanceof SoapObject) {
				soapObject = (SoapObject) envelope.bodyIn;
			}
			if(soapObject!=null){
				result=soapObject.getProperty(0).toString();
			}
		} catch (IOException e) { 
			e.printStackTrace(); 
		} catch (XmlPullParserException e) { 
			e.printStackTrace(); 
		}
		return result;
	}

}
