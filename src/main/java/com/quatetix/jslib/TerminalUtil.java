/*
 * Static helpers that move bytes between files and memory and that flatten a JSON object into a
 * string map. The methods do not depend on each other. Failures are printed and turned into a null
 * result, a false result or a skipped key rather than thrown. The one exception is that
 * getMapFromJson lets a JSON string that cannot be parsed propagate to the caller.
 */
package com.quatetix.jslib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TerminalUtil {
	/**
	 * 通过文件路径获取文件的byte数据
	 */
	public static byte[] getByteArrayFromFile(String filePath) {
		byte[] buffer = null;
		BufferedInputStream bin = null;
		try {
			if(filePath == null || filePath == "") {
				return buffer;
			}
			bin = new BufferedInputStream(new FileInputStream(filePath));
			// Reads in 4096-byte chunks until read returns -1; a 10000-byte file typically takes
			// reads of 4096, 4096 and 1808 bytes before the end.
			byte[] temp = new byte[4096];
			ByteArrayOutputStream bout = new ByteArrayOutputStream(4096);
			while (true) {
				int size = bin.read(temp);
				if (size == -1) {
					break;
				}
				bout.write(temp, 0, size);
			}
			bin.close();
			// Assigned only after the whole file is read, so any failure returns null rather than
			// partial data.
			buffer = bout.toByteArray();
			bout.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes here too so the stream is released when reading throws; closing an already
			// closed stream has no further effect.
			if (bin != null) {
				try {
					bin.close();
				} catch (Exception e) {
				}
			}
		}
		return buffer;
	}

	public static boolean exportFileByByteArray(String exportFileName, byte[] exportData) {
		boolean flag = false;
		// Null or empty data is not written: no file is created or touched and false is returned.
		if (exportData != null && exportData.length > 0) {
			DataOutputStream out = null;
			try {
				// Without the append flag, an existing file's contents are replaced.
				out = new DataOutputStream(new FileOutputStream(exportFileName));
				out.write(exportData);
				out.close();
				// Set only after both the write and the close succeed.
				flag = true;
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 将json字符串转换成Map
	 * src、pressId、productId 按整数读取，其余按字符串读取；读取失败的key会被跳过
	 */
	public static Map<String,String> getMapFromJson(String jsonStr) throws Exception {  
        // Invalid JSON throws here, outside the per-key try, so the exception reaches the caller.
        JSONObject jsonObj = new JSONObject(jsonStr);  
        Iterator<String> it = jsonObj.keys();  
        Map<String,String> valueMap = new HashMap<String,String>();
        // 遍历jsonObject数据，添加到Map对象  
        while (it.hasNext()) {  
            String key = it.next();
            String value = null;
            try{
                Object tmpObject = jsonObj.get(key);
                System.out.println("tmpObject is " + tmpObject);
                if(tmpObject == null) {
                	continue;
                }
            	// These three keys are read as ints and turned into text, e.g.
            	// {"src":5,"name":"a"} gives {src=5, name=a}; any other key must hold a JSON
            	// string, or the cast throws and that key is left out of the map.
            	if (key.equals("src") || key.equals("pressId") || key.equals("productId")) {
                	value = jsonObj.getInt(key) + "";
                }else {
                	value = (String) jsonObj.get(key);
                }
                System.out.println("one key is " + key + " its value is " + value);
                valueMap.put(key, value);
            }catch(Exception e){
            	e.printStackTrace();
            }
        }  
        return valueMap;
    }

}
