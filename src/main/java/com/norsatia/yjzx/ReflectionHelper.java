/*
 * Lets callers reach static Java members through class and member names given as strings.
 * ReadStaticField reads a declared static field. Execute calls a public static method after
 * Convert turns its string arguments into the parameter types. Both return a JSON string with
 * isSuccess and res, and report failures, including a missing member, as isSuccess false with a
 * message rather than throwing. G returns a plain comma-separated list of public method names.
 */
package com.norsatia.yjzx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper {

	// 读取静态变量
	public static String ReadStaticField(String className, String fieldName, String args)throws JSONException
	{
		JSONObject obj= new JSONObject(); 
				
		StringBuilder fieldNames=new StringBuilder();

		try{  
            Class<?> c = Class.forName(className);
            Field[] fs = c.getDeclaredFields();

			for (Field f : fs) {
                    fieldNames.append(f.getName());
					fieldNames.append(";");

					// f.get(null) reads a static field; for an instance field it throws, which is
					// reported as isSuccess false.
					if (f.getName().equals(fieldName)) {
						f.setAccessible(true);
						Object value = f.get(null); 

                        obj.put("isSuccess",true);
                        obj.put("res",String.valueOf(value));
						
						return obj.toString();
					}
            }
        }
		catch(Exception e){  
			obj.put("isSuccess",false);
			obj.put("res",e.toString());

			return obj.toString();
        }  

		obj.put("isSuccess",false);
		// With no match, res lists every declared field name, each followed by ';'.
		obj.put("res","not found field.field name:"+ fieldName+" we have:"+ fieldNames.toString());

		return obj.toString();
	}
	public static String Execute(String className, String funcName, String args)throws JSONException
	{
		JSONObject obj= new JSONObject();

		StringBuilder methodNames=new StringBuilder();

		 try{  
	            Class<?> c = Class.forName(className);
	            Method[] ms = c.getMethods();// 获得所有公有方法  
	            // Arguments arrive as one string joined by the literal separator *#7370#, which
	            // Pattern.quote keeps from being read as a regex; an empty string means no
	            // arguments. For example 3*#7370#abc gives 3 and abc.
	            String[] arr = args.length()>0 ? args.split(Pattern.quote("*#7370#")) : new String[0];
	  
	            for(Method m : ms){  
	                methodNames.append(m.getName());
	                // The first public method with this name and argument count is used, so
	                // overloads with the same count are not told apart by type.
	                if(m.getName().equals(funcName) && m.getParameterTypes().length == arr.length){// 比较方法名及参数个数  
	                    Object[] objs = null;
	                    if(args.length()>0){// 对请求的参数进行转型  
	                        Class<?>[] types = m.getParameterTypes();// 获得方法参数的类型  
	                        objs = new Object[types.length];  
	                        for(int i = 0; i < types.length; i++){  
	                            objs[i] = Convert(types[i], arr[i]);// 将字符串解析为参数列表  
	                        }  
	                    }
	                     
	                    // A null receiver means only static methods succeed; objs stays null for
	                    // no arguments, which invoke accepts as an empty argument list.
	                    Object o = m.invoke(null, objs); 

						obj.put("isSuccess",true);
						obj.put("res","");
                        if(o != null){
                            obj.put("res",o.toString());
                        }
                        return obj.toString();
	                }
					// The ';' is appended only after names that did not match.
					methodNames.append(";");
	                
	            }
	        }catch(Exception e){  
	        	obj.put("isSuccess",false);
				obj.put("res",e.toString());

				return obj.toString();  
	        } 

	    obj.put("isSuccess",false);
		obj.put("res","not found method.method name:"+funcName+" we have:"+methodNames.toString());

		return obj.toString();  
	}
	/**
	 * Parses arg into the type named by classType, primitive or boxed; any other type gets the
	 * string unchanged. Parse errors throw, and Execute reports them as isSuccess false. For char
	 * the first character is taken, so an empty arg throws; for boolean any text but true, in any
	 * case, gives false.
	 */
	static Object Convert(Class<?> classType, String arg){ 
		Object o = arg;//默认为String  
		String type = classType.getName();  
		if(type == int.class.getName() || type == Integer.class.getName()){// int  
		o = Integer.parseInt(arg);  
		}else if(type == long.class.getName() || type == Long.class.getName()){// long  
		o = Long.parseLong(arg);  
		}else if(type == float.class.getName() || type == Float.class.getName()){// float  
		o = Float.parseFloat(arg);  
		}else if(type == double.class.getName() || type == Double.class.getName()){// double  
			o = Double.parseDouble(arg);  
		}else if(type == boolean.class.getName() || type == Boolean.class.getName()){// boolean  
			o = Boolean.parseBoolean(arg);  
		}else if(type == short.class.getName() || type == Short.class.getName()){// short  
			o = Short.parseShort(arg);  
		}else if(type == byte.class.getName() || type == Byte.class.getName()){// byte  
			o = Byte.parseByte(arg);  
		}else if(type == char.class.getName() || type == Character.class.getName()){// char  
			o = arg.charAt(0);  
		}  
		return o;  
	} 

	/**
	 * Returns the names of all public methods, inherited ones included, each followed by a comma,
	 * for example a,b,; overloads repeat a name.
	 */
	public static String G(String className) throws ClassNotFoundException{  

        Class<?> c = Class.forName(className);
  
        String s = "";  
        Method[] ms = c.getMethods();// 获得所有公有方法  
  
        for(Method m : ms){  
            s += m.getName();  
            s += ",";  
        }  
        return s;  
    } 
	
}
