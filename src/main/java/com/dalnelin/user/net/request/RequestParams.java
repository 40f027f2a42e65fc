/*
 * Collects request parameters as ordered key/value pairs in two parallel lists and turns them into
 * a GET query string. Keys and values share indexes, so both add methods append to the two lists
 * together. Duplicate keys are kept, and get returns the value of the first match. toQueryString
 * encodes values by type: String values are URL-encoded, ParamValue values are used as they are,
 * and anything else goes through String.valueOf.
 */
package com.dalnelin.user.net.request;

import com.dalnelin.user.net.RequestBridge;
import com.dalnelin.user.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @描述 公共参数
 */
public class RequestParams
{

    private ArrayList keys = new ArrayList();
    private ArrayList values = new ArrayList();
    private final String stringClassName = RequestBridge.stringClassName; //"java.lang.String";
    private final  String paramValueClassName=RequestBridge.paramValueClassName;
    private boolean signed;
    public int size()
    {
        return keys.size();
    }

    public Object get(String key)
    {
        int keyIndex = keys.indexOf(key);
        if (keyIndex >= 0 && keyIndex < keys.size())
        {
            return values.get(keyIndex);
        }
        return null;
    }

    public Object getValue(int valueIndex)
    {
        // The bound is checked against keys, which matches the size of values because both lists
        // are appended together.
        if (valueIndex >= 0 && valueIndex < keys.size())
        {
            return values.get(valueIndex);
        }
        else
        {
            return null;
        }
    }

    public String getKey(int keyIndex)
    {
        if (keyIndex >= 0 && keyIndex < keys.size())
        {
            return (String) keys.get(keyIndex);
        }
        else
        {
            // An out-of-range index gives an empty string rather than null.
            return "";
        }
    }
    public void addInt(String key, int value)
    {
        // Only the key is checked, so any int is accepted when the key is non-empty.
        if (StringUtils.isNotEmpty(key))
        {
            keys.add(key);
            values.add(value);
        }
    }
    public void addString(String key, String value)
    {
        // A pair is added only when StringUtils.isNotEmpty accepts both the key and the value.
        if(StringUtils.isNotEmpty(key,value)){
            keys.add(key);
            values.add(value);
        }
    }

    /***************get 方法的参数*********************/
    public String toQueryString(){
        if(keys!=null&&keys.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            boolean flag=true;
            for(int i=0;i<size();i++){
                // flag skips the "&" before the first pair, giving "a=1&b=2".
                if(flag){
                    flag=false;
                }else{
                    stringBuilder.append("&");
                }
                String key = this.getKey(i);
                Object value = this.getValue(i);
                // The type is matched by exact class name, so a subclass of ParamValue falls
                // through to the String.valueOf branch.
                String valueType=value.getClass().getName();
                String stringValue=null;
                if(stringClassName.equals(valueType)){
                    // Uses the one-argument URLEncoder.encode, so "a b" becomes "a+b".
                    stringValue = URLEncoder.encode((String)value);
                }else if(paramValueClassName.equals(valueType)){
                    stringValue=((ParamValue)value).getValue();
                }else{
                    stringValue = String.valueOf(value);
                }
                // The separator has already been appended by this point, so an entry rejected here
                // still contributes its "&".
                if(StringUtils.isNotEmpty(key,stringValue)){
                    stringBuilder.append(key + "=" + stringValue );
                }
            }
           return stringBuilder.toString();
        }
        return "";
    }

    public boolean getSigned(){
        return signed;
    }

}
