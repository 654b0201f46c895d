/*
 * Login user built from an OAJSONObject response. Only when the result code is "1" are account
 * fields read from resultInfo and its classInfo array walked. Each class becomes a map of nine
 * values keyed by class name in arrival order, and summary strings are built along the way:
 * head-teacher classes in isMotitor, other classes in className, distinct subjects in subName and
 * class ids in classIdentifier. Each class also overwrites the global Globals.SCHOOLAANUMBER.
 * password, loginNumber and handphoneCertCode are never read from the response and can only be set
 * through their setters.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SimpleUser extends BaseShowBean{
	
	private String loginNumber;
    private String AA_Token;
    private String AANumber;
    private String password;
    private String username;
    private String headURL;
    private String mobile;
    /**
     * className and subName start as "" so that += appends to text instead of "null". isMotitor
     * starts as null and stays null unless some class has its head-teacher flag set to "1".
     */
    private String className = "";
    public String isMotitor;
    private String subName = "";
    private String classIdentifier; 
    /**
     * Keyed by class name; a repeated name replaces the earlier map but keeps its original
     * position, since re-inserting a key does not change LinkedHashMap order.
     */
    private LinkedHashMap<String, Map<String, String>> classInfoMap;
    
    
    public String getClassIdentifier() {
		return classIdentifier;
	}

	public void setClassIdentifier(String classIdentifier) {
		this.classIdentifier = classIdentifier;
	}

	public LinkedHashMap<String, Map<String, String>> getClassInfoMap() {
		return classInfoMap;
	}

	public void setClassInfoMap(
			LinkedHashMap<String, Map<String, String>> classInfoMap) {
		this.classInfoMap = classInfoMap;
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
		this.subName = subName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
    
    
    public String getIsMotitor() {
		return isMotitor;
	}

	public void setIsMotitor(String isMotitor) {
		this.isMotitor = isMotitor;
	}

	public String getLoginNumber() {
		return loginNumber;
	}

	public void setLoginNumber(String loginNumber) {
		this.loginNumber = loginNumber;
	}
    
    public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String thumb) {
		this.headURL = thumb;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public String getHandphoneCertCode() {
		return handphoneCertCode;
	}

	public void setHandphoneCertCode(String handphoneCertCode) {
		this.handphoneCertCode = handphoneCertCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

    private String handphoneCertCode;
    private String errorMessage;

    /**
     * Builds a user without a response; every field of this class keeps its initial value until
     * set.
     */
    public SimpleUser() {
    	super(null);
    }
    
    public SimpleUser(OAJSONObject result) {
    	super(result);
    	// With any other code, nothing below runs: classInfoMap stays null, classIdentifier null,
    	// and className and subName stay "".
    	if ("1".equals(getResultCode())) {
    		OAJSONObject resultInfo = result.getJSONObject("resultInfo");
    		StringBuffer buffer = new StringBuffer();
    		// The message field of resultInfo is stored as errorMessage even on this success path.
    		setErrorMessage(resultInfo.getString("message"));
    		setAANumber(resultInfo.getString("AANumber"));
    		setMobile(resultInfo.getString("mobile"));
    		setUsername(resultInfo.getString("name"));
    		setHeadURL(resultInfo.getString("headURL"));
    		setAA_Token(resultInfo.getString("token"));
    		
    		JSONArray list = resultInfo.getJSONArray("classInfo");
    		//LinkedHashMap 迭代取出的时候 跟你存入的顺序是一致
    		classInfoMap = new LinkedHashMap<String, Map<String, String>>();
    		int size = list.length();
    		for (int i = 0; i < size; i++) {
				try {
					// If an element is not an object, the JSONException is printed and the element
					// skipped before any of its values reach the maps or strings.
					OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
	    			String  aa_school_sn = oaJson.getString("aa_school_sn");
	    			String aa_class_sn=oaJson.getString("aa_class_sn");
	    			String edu_type_id = oaJson.getString("edu_type_id");
	    			String edu_grade_id = oaJson.getString("edu_grade_id");
	    			String isM = oaJson.getString("isMotitor");
	    			String cName = oaJson.getString("className");
	    			String edu_term = oaJson.getString("edu_term");
	    			String subName = oaJson.getString("subName");
	    			String subid = oaJson.getString("subid");
	    			Map<String, String> map = new HashMap<String, String>();
	    			// Overwritten for each class, so after the loop it holds the school number of
	    			// the last class that parsed.
	    			Globals.SCHOOLAANUMBER = aa_school_sn;
	    			map.put("className",cName);
	    			map.put("subName", subName);
	    			map.put("edu_term", edu_term);
	    			map.put("aa_school_sn", aa_school_sn);
	    			map.put("aa_class_sn", aa_class_sn);
	    			map.put("edu_type_id", edu_type_id);
	    			map.put("edu_grade_id", edu_grade_id);
	    			map.put("isMotitor", isM);
	    			map.put("subid",subid);
	    			classInfoMap.put(cName, map);
	    			
	    			// Only the text "1" marks a head-teacher class. With classes 一班 (1), 二班 (0)
	    			// and 三班 (1), isMotitor becomes 一班三班 and className becomes 二班; names are
	    			// joined with no separator.
	    			if("1".equals(isM)){//班主任
	    				isMotitor = (isMotitor == null ? "" : isMotitor) + cName ;
	    			}else{
	    				className += cName ;
	    			}
	    			// Each subject is added to the field once, space-separated; the local subName
	    			// shadows it here.
	    			if(this.subName.contains(subName)){
	    				
	    			}else{
	    				// A space is added only after the first subject: "" plus 语文 gives 语文, then
	    				// adding 数学 gives 语文 数学.
	    				this.subName  += (this.subName.length() > 0 ? " " : "") + subName;//课目 
	    			}
	    			// Each id is followed by a comma, so ids 101 and 102 give "101,102," with a
	    			// trailing comma.
	    			buffer.append(aa_class_sn+",");  //添加用户的班级id
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    		setClassInfoMap(classInfoMap);
    		setClassIdentifier(buffer.toString());
    		// The title suffix is appended once, after all classes, giving e.g. 一班三班班主任.
    		if(!StringUtil.isEmptyString(isMotitor)){
				 isMotitor += "班主任";
			 }
    	}
    
    	
    }

    public String getAANumber() {
        return AANumber;
    }

    public void setAANumber(String aANumber) {
        AANumber = aANumber;
    }

    public String getAA_Token() {
        return AA_Token;
    }

    public void setAA_Token(String aA_Token) {
        AA_Token = aA_Token;
    }
}
