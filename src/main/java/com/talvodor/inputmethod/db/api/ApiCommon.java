/*
 * Shared helpers for the API classes: reflection dumps of a class's declared fields and methods
 * for debugging, conversion of an object's getters into request parameters, and parsing of a reply
 * body into a Result.
 */
package com.talvodor.inputmethod.db.api;

import android.text.TextUtils;

import com.talvodor.inputmethod.db.api.gson.GsonUtils;
import com.talvodor.inputmethod.db.api.gson.Result;
import com.talvodor.inputmethod.util.CommonUtil;
import com.talvodor.inputmethod.util.GoLog;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApiCommon {

	private static Class TAG = ApiCommon.class;

	public static void printAllFileds(Class cl) {
		//获取所有访问权限修饰符修饰的字段
		Field[] fields = cl.getDeclaredFields();
		System.out.println("getFields():获取所有权限修饰符修饰的字段");
		for (Field f : fields) {
			System.out.println("Field Name = " + f.getName());
		}
		System.out.println();
	}

	public static void printAllMethods(Class cl) {
		//获取所有的权限修饰符修饰的Method
		Method[] methods = cl.getDeclaredMethods();
		GoLog.s(TAG, "getDeclaredMethods():获取所有的权限修饰符修饰的Method" );
		for (Method m : methods) {
			GoLog.s(TAG, "Method Name = " + m.getName());
		}
		System.out.println();
	}

	/**
	 * Each declared method whose name starts with "get" is invoked with no arguments; e.g.
	 * getMobile becomes "Mobile", then goes through CommonUtil.tranLowerCase. Inherited getters
	 * are not included.
	 */
	public static RequestParams tranParams(Object obj) {
		String str = obj.getClass().getName();
		RequestParams params = new RequestParams();

		try {
			Class<?> cls = Class.forName(str);
			Method[] methods = cls.getDeclaredMethods();//得到类中的所有方法集合

			for (int i = 0; i < methods.length; i++) {

				String getMethodName = methods[i].getName();

				if (getMethodName.startsWith("get")) {
					String paramName = getMethodName.replace("get", "");//截取get

					paramName = CommonUtil.tranLowerCase(paramName);//首字母小写

					Object value = methods[i].invoke(obj);
					// Both null and the string "null" are sent as an empty value.
					if (value == null || value.equals("null")) {//null or "null" 都转化为空值
						value = "";
					}
					params.put(paramName, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	public static Result getFromJson(byte[] json) {
		String j = new String(json);
		if (TextUtils.isEmpty(j))
			return null;
		// The body is parsed only if its text contains all three keys; the "result" part is then
		// stored as a raw string through setData.
		if (j.contains("code") && j.contains("message") & j.contains("result")) {//{"code":"xxx","message":"xxxxx","result":{...}
			Result result = GsonUtils.fromJson(j, Result.class);
			String resultString = GsonUtils.getResult(j);
			result.setData(resultString);
			return result;
		}
		return null;
	}

}
