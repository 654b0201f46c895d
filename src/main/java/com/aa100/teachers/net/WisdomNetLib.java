/*
 * Wraps the school server's HTTP endpoints and the local chat database behind one shared service
 * object. Most public methods build a URL from baseUrl() plus path segments (ids, the token and
 * URL-encoded text), call client.get or client.post, parse the JSON reply and return a model, a
 * status string or null. Several list calls keep the last good reply in a named cache file and
 * reread it when the network reply is empty or the server returns a "no new data" style code. The
 * chat methods write through dbdao and then push the changed object to the static onAADataChanged
 * observable so that screens can refresh.
 */
package com.aa100.teachers.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aa100.teachers.R;
import com.aa100.teachers.activity.AppApplication;
import com.aa100.teachers.activity.StudentTabActivity;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.json.OAJSONObject;
import com.aa100.teachers.model.AccountOpen;
import com.aa100.teachers.model.ActivationUser;
import com.aa100.teachers.model.ApproveShowBean;
import com.aa100.teachers.model.AttendanceShowBean;
import com.aa100.teachers.model.ChildrenHonorShowBean;
import com.aa100.teachers.model.ChildrenSoresShowBean;
import com.aa100.teachers.model.ContactsBean;
import com.aa100.teachers.model.CourseHomeWorkBean;
import com.aa100.teachers.model.CourseTableBean;
import com.aa100.teachers.model.EvaluateBean;
import com.aa100.teachers.model.ExamBean;
import com.aa100.teachers.model.GroupToFriend;
import com.aa100.teachers.model.HomeWorkShowBean;
import com.aa100.teachers.model.HomeWorkStudentBean;
import com.aa100.teachers.model.InfoBean;
import com.aa100.teachers.model.ListMyChildrenBean;
import com.aa100.teachers.model.Medal;
import com.aa100.teachers.model.MessageAnnouncement;
import com.aa100.teachers.model.MessagePush;
import com.aa100.teachers.model.MessageSystem;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.MyChildrenCourse;
import com.aa100.teachers.model.MyChildrenHomework;
import com.aa100.teachers.model.MyChildrenHonor;
import com.aa100.teachers.model.MyChildrenScores;
import com.aa100.teachers.model.MyChildrenTimeline;
import com.aa100.teachers.model.NewContact;
import com.aa100.teachers.model.ParentRegister;
import com.aa100.teachers.model.ParentsInfo;
import com.aa100.teachers.model.PushNumber;
import com.aa100.teachers.model.RealTimeDataTool;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.RoomToUser;
import com.aa100.teachers.model.SchoolHonor;
import com.aa100.teachers.model.ShareBean;
import com.aa100.teachers.model.ShareCommentBean;
import com.aa100.teachers.model.SimpleUser;
import com.aa100.teachers.model.Student;
import com.aa100.teachers.model.StudentBean;
import com.aa100.teachers.model.StudentInfoBean;
import com.aa100.teachers.model.StudentListBean;
import com.aa100.teachers.model.StudentShowBean;
import com.aa100.teachers.model.StudyTimeBean;
import com.aa100.teachers.model.SubjectAverage;
import com.aa100.teachers.model.SyllabusBean;
import com.aa100.teachers.model.TeacherEvaluateBean;
import com.aa100.teachers.model.TeacherShowBean;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.UserGroup;
import com.aa100.teachers.model.VerifyMsg;
import com.aa100.teachers.observer.AAObservable;
import com.aa100.teachers.service.BaseService;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FileUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.PostParameter;
import com.aa100.teachers.utils.TimeUtils;
import com.aa100.teachers.utils.UploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class WisdomNetLib extends BaseService {
	/**
	 * Shared by all callers. saveMsgUser, saveMsgRoom, the delete methods and saveVerifyMsg push
	 * the stored object, or a refreshed contact list, through it. Observers registered here
	 * therefore see every chat change, and they must accept several payload types: MsgUser,
	 * MsgRoom, NewContact, VerifyMsg and List.
	 */
	public static AAObservable onAADataChanged = new AAObservable();
	/**
	 * The single instance handed out by getService. It is created on the first call with that
	 * call's context and then kept, so the constructor's one-time reads of version and today are
	 * never repeated.
	 */
	private static WisdomNetLib service = null;
	private static final String TAG = "WisdomService";
	/**
	 * Context given at construction. Methods use it only to fetch the localized network-failure
	 * string that they wrap into AppException.
	 */
	Context context = null;
	/**
	 * Local storage access. It supplies the stored token, the course table version and the cache
	 * save times, and it records the save time after course and notice replies are written to
	 * disk.
	 */
	private BaseFileDao baseFileDao = null;
	/**
	 * Token put into most teacher endpoints. Methods that take their own AA_Token parameter shadow
	 * this field and send the argument instead.
	 */
	private String AA_Token = null;
	/**
	 * Course table version, read once at construction. It is sent with both course table requests
	 * and the leave list request, and later getService calls do not reread it.
	 */
	private String version = null;
	/**
	 * Day string captured when the instance is built. It is stored as the save time after a
	 * successful cached download, so a singleton that lives across midnight keeps recording the
	 * day it was created.
	 */
	private String today = null;

	/**
	 * Builds the service and takes its one-time snapshot of version, token and day from local
	 * storage. Callers normally go through getService, which reuses the instance and refreshes
	 * only the token.
	 */
	public WisdomNetLib(Context context) {
		super(context);
		this.context = context;
		baseFileDao = new BaseFileDao(context);
		version = baseFileDao.getMcourseTableVersion();
		AA_Token = baseFileDao.getToken();
		today = TimeUtils.getStandardDayTime();
	}

	/**
	 * The method is synchronized, so two threads cannot both see null and each build an instance.
	 * The token is reread from storage on every call, which lets a login that changed the stored
	 * token take effect without rebuilding the service. Apart from that token read, the context
	 * passed on later calls is ignored.
	 */
	public static synchronized WisdomNetLib getService(Context context) {
		if(service == null)
			service = new WisdomNetLib(context);
		service.AA_Token = new BaseFileDao(context).getToken();
		return service;
	}
	/**
	 * 登录接口
	 * @param postParams
	 * @return
	 * @throws JSONException 
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 */
	public SimpleUser Login(PostParameter[] postParams) throws AppException, JSONException, NetDisconnectException, IOException{
		// Starts as an empty user, so an empty reply returns a blank SimpleUser rather than null.
		// Callers must inspect its fields to detect failure. Network and JSON errors are not
		// caught here and propagate as declared.
		SimpleUser simpleUser = new SimpleUser();
		String url= baseUrl() +"mobile/apiteacher/teacherlogin";
		String responses = client.post(url, postParams); 
		if (responses != null && !"".equals(responses)) {
			OAJSONObject json = new OAJSONObject(responses);
			simpleUser = new SimpleUser(json);
		}
		return simpleUser;
	}

	/**
	 * 上传用户自定义头像
	 * @param file
	 * @return
	 * @throws AppException 
	 */
	public boolean toUploadFile(File file,String AANumber,String AA_Token) throws AppException{
		// Result is true only when the reply parses and errorCode equals 0. An empty reply gives
		// false. Any exception, including a reply without errorCode, is rethrown as AppException
		// carrying the original message text.
		boolean result = false;
		try {
			String url = baseUrl()+"mobile/api/updateuserphoto?aa_user_sn="+AANumber+"";
			String responses = UploadUtil.uploadFile(file, url);
			if(responses !=null && !"".equals(responses)){
				JSONObject json =  new JSONObject(responses);
				int errorCode =json.getInt("errorCode");
				if(errorCode == 0){
					result = true;
				}
			}
			return result;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	/**
	 * Uploads raw image bytes instead of a file. Success follows the same errorCode 0 rule as
	 * toUploadFile, and every exception becomes AppException carrying its message.
	 */
	public boolean toUploadAvatar(byte[] data,String AANumber,String AA_Token) throws AppException{
		boolean result = false;
		try {
			String url = baseUrl()+"mobile/api/updateuserphoto?aa_user_sn="+AANumber+"";
			String responses = UploadUtil.uploadImages(data, url);
			AppLog.i("url", "url--------"+url);
			// Keeps only the span from the first opening brace to the last closing brace, so text
			// around the JSON body does not break parsing. For a reply like x{"errorCode":0}y,
			// indexOf gives 1 and lastIndexOf+1 gives the index just past the closing brace, which
			// leaves only the object. A reply with no brace makes substring throw, and that
			// surfaces as AppException.
			responses = responses.substring(responses.indexOf("{"), responses.lastIndexOf("}")+1);
			if(responses !=null && !"".equals(responses)){
				JSONObject json =  new JSONObject(responses);
				int errorCode =json.getInt("errorCode");
				String errorMessage =json.getString("errorMessage");
				if(errorCode == 0){
					result = true;
				}
			}
			return result;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}

	/**
	 * 列出我的孩子
	 * @param AANumber
	 * @param AA_Token
	 * @return
	 */
	public ListMyChildrenBean getChildren(String AANumber,String AA_Token){
		// Fetches the parent's children and then, for each child, makes a second blocking request
		// through accountIsOpenSimple to attach its card status. Three children therefore cost
		// four requests.
		ListMyChildrenBean listChildrem=new ListMyChildrenBean();
		List<ListMyChildrenBean.Child> listChildren=new ArrayList<ListMyChildrenBean.Child>();
		String url = baseUrl()+"mobile/api/studentinfo/aa_user_sn/"+AANumber;
		AppLog.i("test", "-----------------"+url);
		try {
			String responses = client.get(url);
			if(responses !=null && !"".equals(responses)){
				JSONObject json =  new JSONObject(responses);
				// The parsed children are copied into a fresh list. setData runs only after every
				// status lookup has finished, so any exception leaves the returned bean without
				// that list.
				ListMyChildrenBean parsedChildren=new ListMyChildrenBean(json);
				for (int i = 0; i < parsedChildren.getData().size(); i++) {
					ListMyChildrenBean.Child child=(ListMyChildrenBean.Child) parsedChildren.getData().get(i);
					// This call throws AppException on any network or parse failure. The outer
					// catch only prints it, so one failing lookup drops the whole list rather than
					// just that child.
					String isOpen=accountIsOpenSimple(AANumber, child.getAa_user_sn());
					child.setIsOpen(isOpen);
					listChildren.add(child);
				}
				listChildrem.setData(listChildren);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return listChildrem;
	}
	/**
	 * 忘记密码 接口
	 * @param postParams
	 * @return
	 * @throws AppException 
	 */
	public String resetPwd(PostParameter[] postParams) throws AppException{
		// Returns the server's errorCode as text, or an empty string when the reply is empty.
		// Every failure is replaced by the localized network-failure message, so the caller never
		// sees the underlying exception.
		try {
			String url= baseUrl() +"mobile/api/resetpassword";
			String responses = client.post(url, postParams); 
			String json = "";
			if (responses != null && !"".equals(responses)) {
				JSONObject result =  new JSONObject(responses);
				json = result.getString("errorCode");
			}
			return json;
		} catch (Exception e) {
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	/**
	 * 意见反馈提交
	 * @param aaUserSn
	 * @param AA_Token
	 * @param content
	 * @return
	 * @throws AppException 
	 */
	public String feedbackSubmit(String aaUserSn,String AA_Token,String content) throws AppException{
		// Content is URL-encoded as UTF-8 and placed as a path segment. Returns "0" on success and
		// otherwise the server's errorMessage, so callers compare with "0" to tell success from a
		// message to display. An unparsable or missing reply ends in the catch as the
		// network-failure AppException.
		try {
			String url = baseUrl()+"mobile/api/feedback/aa_user_sn/"+aaUserSn+"/content/"+URLEncoder.encode(content, "utf-8")+"/AA_Token/"+AA_Token;
			String responses = client.get(url);
			JSONObject json =  new JSONObject(responses);
			String isSuccess = json.getString("errorCode");
			if ("0".equals(isSuccess)) {
				isSuccess = "0";
			} else{
				isSuccess = json.getString("errorMessage");
			}
			return isSuccess;
		} catch (Exception e) {
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}

	/**
	 * 访问统计地址
	 * 
	 * @param baseUrl
	 */
	public void analytics(String baseUrl) {
		// Concatenating onto an empty string turns a null argument into the text "null" instead of
		// passing a null URL on.
		String url = "" + baseUrl;
		try {
			client.get(url);
		} catch (AppException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NetDisconnectException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 激活账号
	 * 
	 * @param data_user
	 * @return
	 * @throws AppException
	 */
	public ActivationUser activation (PostParameter[] data_user) throws AppException{
		// An empty reply yields a blank ActivationUser rather than null. Any failure, including a
		// parse error, is reported as the localized network-failure AppException.
		ActivationUser activationUser = new ActivationUser();
		try{
			String url = baseUrl()+"mobile/api/activation";
			String responses = client.post(url, data_user); 
			if (responses != null && !"".equals(responses)) {
				OAJSONObject json = new OAJSONObject(responses);
				activationUser = new ActivationUser(json);
			}
			return activationUser;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	/**
	 * 注册家长
	 * 
	 * @param data_user
	 * @return
	 * @throws AppException
	 */
	public ParentRegister register (PostParameter[] data_user ) throws AppException{
		// Follows the same pattern as activation: a blank ParentRegister comes back on an empty
		// reply, and every exception becomes the network-failure AppException.
		ParentRegister parentRegister = new ParentRegister();
		try{
			String url = baseUrl()+"mobile/api/parentregister";
			String responses = client.post(url, data_user);
			if (responses != null && !"".equals(responses)) {
				OAJSONObject json = new OAJSONObject(responses);
				parentRegister = new ParentRegister(json);
			}
			return parentRegister;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	/**
	 * 验证手机号码是否唯一
	 * 
	 * @param data
	 * @return
	 * @throws AppException
	 */
	public String uniqueMobile (PostParameter[] data ) throws AppException{
		// Returns the reply's errorCode as text, or null when the reply is empty. Callers
		// therefore face three outcomes: a code, null, or AppException.
		try{
			String errorCode = null;
			String url = baseUrl()+"mobile/api/uniquemobile";
			String responses = client.post(url, data);
			if (responses != null && !"".equals(responses)) {
				OAJSONObject json = new OAJSONObject(responses);
				errorCode = json.getString("errorCode");
			}
			return errorCode;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	/**
	 * 查看是否有绑定孩子
	 * @param data
	 * @return
	 * @throws AppException
	 */
	public String isParentsChild(PostParameter[] data ) throws AppException{
		// The server's errorCode doubles as the binding answer here. null means the server sent an
		// empty reply.
		try{
			String isBind = null;
			String url = baseUrl()+"mobile/api/isparentstu";
			String responses = client.post(url, data);
			if (responses != null && !"".equals(responses)) {
				JSONObject json = new JSONObject(responses);
				isBind = json.getString("errorCode");
			}
			return isBind;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	/**
	 * 账户管理
	 * @param aa_parent_sn
	 * @param aa_user_sn
	 * @return
	 * @throws AppException
	 */
	public AccountOpen accountIsOpen(String aa_parent_sn,String aa_user_sn) throws AppException{
		// Returns the full status object for one parent and child pair. accountIsOpenSimple calls
		// the same endpoint but keeps only errorCode.
		AccountOpen accountOpen = new AccountOpen();
		try{
			String url = baseUrl()+"mobile/api/isopencard/aa_parent_sn/" + aa_parent_sn + "/aa_user_sn/" + aa_user_sn;
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONObject json = new JSONObject(responses);
				accountOpen = new AccountOpen(json);
			}
			return accountOpen;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	/**
	 * Returns the errorCode text, or an empty string on an empty reply. getChildren stores this
	 * value on each child as its open flag.
	 */
	public String accountIsOpenSimple(String aa_parent_sn,String aa_user_sn) throws AppException{
		String isOpen = "";
		try{
			String url = baseUrl()+"mobile/api/isopencard/aa_parent_sn/" + aa_parent_sn + "/aa_user_sn/" + aa_user_sn;
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONObject json = new JSONObject(responses);
				isOpen = json.getString("errorCode");
			}
			return isOpen;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	/**
	 * Posts the card top-up parameters and parses the reply into AccountOpen, the same model that
	 * the status check returns. A blank object comes back on an empty reply.
	 */
	public AccountOpen accountOpen(PostParameter[] param) throws AppException{
		AccountOpen accountOpen = new AccountOpen();
		try{
			String url = baseUrl()+"mobile/api/addcardmoney";
			String responses = client.post(url, param);
			if (responses != null && !"".equals(responses)) {
				JSONObject json = new JSONObject(responses);
				accountOpen = new AccountOpen(json);
			}
			return accountOpen;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}
	
	
	
	/**
	 * 获取短信验证码
	 * 
	 * @param data
	 * @return
	 * @throws AppException 
	 */
	public String getSmsCode(PostParameter[] data) throws AppException{
		// Returns the errorCode from the send-code reply, or null when the reply is empty.
		// Failures become the network-failure AppException.
		try{
			String url = baseUrl()+"mobile/api/sendphonenum";
			String json = null;
			String responses = client.post(url, data);
			if (responses != null && !"".equals(responses)) {
				JSONObject jsonObject = new JSONObject(responses);
				json = jsonObject.getString("errorCode");
			}
			return json;
		}catch(Exception e){
			throw new AppException(context.getString(R.string.NETWORK_FAILED));
		}
	}

	/**
	 * 根据AA卡获取关联的所有学生
	 * @param AANumber
	 * @return
	 * @throws AppException
	 */
	public List<Student> getStudentList(String AANumber,String AA_Token) throws AppException{
		// Reads the allinfo array and builds the students from it. Unlike the methods above, a
		// failure is rethrown with the exception's own message rather than the localized network
		// text.
		List<Student> listStudet = new ArrayList<Student>();
		try{
			String url = baseUrl()+"mobile/api/allstudent/AANumber/"+AANumber+"/AA_Token/"+AA_Token+"";
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONObject jsonObj = new JSONObject(responses);
				JSONArray jsonArray = jsonObj.getJSONArray("allinfo");
				listStudet = new Student().constructChild(jsonArray);
			}
			return listStudet;
		}catch(Exception e){
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * 根据aa_user_sn查询学生当前状态(目前是在家还是在学校)
	 * @param stuaanumber
	 * @return
	 */
	public StudyTimeBean getChildStudyTime (String stuaanumber,StudyTimeBean st) throws AppException {
		// Fills list and time on the caller's bean in place and returns that same bean. The return
		// inside finally discards every exception after it is printed. A failure before the first
		// assignment leaves st unchanged, and a failure while reading time leaves list updated but
		// time untouched.
		try{
		String url = baseUrl()+"mobile/api/Getnowstudent?aa_user_sn="+stuaanumber;
		String responses = client.get(url);
		JSONObject jsonObject = new JSONObject(responses);
		st.list = jsonObject.getString("list");
		st.time = jsonObject.getString("time");
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			return st;
		}
	}
	
	/**
	 * 获取公告(type为1)或通知列表
	 * @param type
	 * @param page
	 * @param taa
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public List<MessageAnnouncement> getAnouncementList(int type,int page,String taa) throws AppException, JSONException, IOException, NetDisconnectException{
		// A type of 1 selects the announcement endpoint and the annoucement cache file. Any other
		// value selects the notification list. Pages are fixed at 10 items, and network or parse
		// errors propagate to the caller.
		String saveTime = baseFileDao.getAnnouseMentSaveTime();
		String fileName = null;
		String url = null;
		if(type==1){
			fileName ="annoucement";
			url = baseUrl()+"mobile/apiteacher/neticeommentlist/taa/"+taa+"/Token/"+AA_Token+"/page/"+page+"/pageSize/10";
			AppLog.i("http", "获取公告列表url="+url);
		}else {
			fileName ="notification";
			url = baseUrl()+"mobile/apiteacher/systemlist/taa/"+taa+"/Token/"+AA_Token+"/page/"+page+"/pageSize/10";
			AppLog.i("http", "获取通知列表url="+url);
		}
		List<MessageAnnouncement> list = new ArrayList<MessageAnnouncement>();
		String responses = null;
		if (!TextUtils.isEmpty(url)) {
			responses = client.get(url);
		}
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			// Only a resultCode of "1" is parsed and cached. Any other code logs the server
			// message and returns the empty list created above.
			if (jsonObject.getString("resultCode").equals("1")) {
						list = process(jsonObject);
						// The raw reply is written to the type's file. The save time is recorded
						// through baseFileDao only when that write reports success.
						boolean flag = FileUtil.save(responses, fileName);
						if (flag) {
							baseFileDao.savemonitorCourseSaveTime(today);
						}
					} else {
						// Requires resultInfo to be an object carrying message. Otherwise
						// getJSONObject throws, and the error propagates.
						String message = jsonObject.getJSONObject("resultInfo").getString("message");
						AppLog.i("jump", "message="+message);
					}
		}
		Log.i("通知列表", responses);
		return list;
	}

	/**
	 * 数据转化为model
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private List<MessageAnnouncement> process(JSONObject jsonObject) throws JSONException {
		// Turns resultInfo.list into announcements in server order. Every listed key must be
		// present on every item, or getString throws JSONException and the whole page is lost.
		List<MessageAnnouncement> list = new ArrayList<MessageAnnouncement>();
		JSONObject resultInfo = jsonObject.getJSONObject("resultInfo");
		JSONArray jsonArray = resultInfo.getJSONArray("list");
			for (int j = 0; j < jsonArray.length(); j++) {
				// The index stays within length, so opt never returns null here. The cast throws
				// ClassCastException if an element is not an object.
				JSONObject item =(JSONObject) jsonArray.opt(j);
				MessageAnnouncement messageAnnouncement = new MessageAnnouncement();
				messageAnnouncement.setId(item.getString("message_id"));
				messageAnnouncement.setTypeId(item.getString("message_cat_id"));
				messageAnnouncement.setTitle(item.getString("message_title"));
				messageAnnouncement.setContentBreviary(item.getString("message_content"));
				messageAnnouncement.setAa_user_sn(item.getString("aa_user_sn"));
				messageAnnouncement.setTime_created(item.getString("time_created"));
				messageAnnouncement.setTypeName(item.getString("typename"));
				messageAnnouncement.setContent(item.getString("content"));
				messageAnnouncement.setUserName(item.getString("username"));
				messageAnnouncement.setHeadURL(item.getString("headURL"));
				list.add(messageAnnouncement);
			}
		return list;
	}

	
	
	
	/**
	 * 获取系统消息列表，第一页会缓存
	 * @param aaUserSn
	 * @param page
	 * @param AA_Token
	 * @return
	 */
	public List<MessageSystem> getSystemList(String aaUserSn,String page,String AA_Token){
		// Only page "1" is cached. A non-empty first page overwrites sys.txt, and an empty first
		// page is replaced by the cached text. Later pages are never cached and return an empty
		// list when the reply is empty. Because page is compared as text, "01" does not count as
		// the first page.
		String url = baseUrl()+"mobile/api/systemlist/aa_user_sn/"+ aaUserSn +"/page/"+ page +"/AA_Token/"+AA_Token+"";
		List<MessageSystem> list = new ArrayList<MessageSystem>();
		try {
			String responses = client.get(url);
			// show records whether there is text to parse, whether it came from the network or
			// from the cache.
			boolean show=false;
			if(responses!=null&&!"".equals(responses)){
				show=true;
			}
			if ("1".equals(page)) {
				if (show) {
					AppApplication.getInstance().save(responses, "sys.txt");
				} else {
					responses = AppApplication.getInstance().load("sys.txt");
					if (responses != null && !"".equals(responses)) {
						show = true;
					} else {
						show = false;
					}
				}
			}
			if (show) {
			    JSONObject jsonObj =  new JSONObject(responses);
			    JSONArray jsonArray = jsonObj.getJSONArray("allinfo");
			    list = MessageSystem.constructChild(jsonArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	/**
	 * 获取儿童时间线列表
	 * @param aaUserSn
	 * @param page
	 * @param AA_Token
	 * @return
	 */
	public LinkedHashMap<String, List<MyChildrenTimeline>> getMyChildrenTimelineList(String aaUserSn,String page,String AA_Token){
		// Uses the same first-page cache rule as getSystemList, with time.txt. allinfo is a
		// two-level object, month key to day key to entry. Each month becomes one map entry,
		// holding that month's entries in day-key order. The LinkedHashMap keeps the months in the
		// order keys() yields them.
		LinkedHashMap<String, List<MyChildrenTimeline>> mListHashMap = new LinkedHashMap<String, List<MyChildrenTimeline>>();
		String url = baseUrl()+"mobile/api/getTimeInfo/aa_user_sn/"+ aaUserSn +"/page/"+ page +"/AA_Token/"+AA_Token+"";
		AppLog.i("jump", url);
		try {
			String responses = client.get(url);
			boolean show=false;
			if(responses!=null&&!"".equals(responses)){
				show=true;
			}
			if ("1".equals(page)) {
				if (show) {
					AppApplication.getInstance().save(responses, "time.txt");
				} else {
					responses = AppApplication.getInstance().load("time.txt");
					if (responses != null && !"".equals(responses)) {
						show = true;
					} else {
						show = false;
					}
				}
			}
			if (show) {
			    com.aa100.teachers.json.JSONObject jsonObj =  new com.aa100.teachers.json.JSONObject(responses);
			    // The server sends an empty array instead of an object when there is no data.
			    // getJSONObject then fails, and the catch checks for a zero-length array to return
			    // an empty map.
			    try {
			    	jsonObj = jsonObj.getJSONObject("allinfo");
				} catch (Exception e) {
					// allinfo 为空数组时没有数据
					if (jsonObj.getJSONArray("allinfo").length() == 0) {
						return mListHashMap = new LinkedHashMap<String, List<MyChildrenTimeline>>();
					}
				}
			    Iterator it = jsonObj.keys();   
			    while (it.hasNext()) { 
			    	List<MyChildrenTimeline> myChildrenTimelinesList = new ArrayList<MyChildrenTimeline>();
					String MonthKey = (String) it.next(); 
					com.aa100.teachers.json.JSONObject childrenSecondJsonObj = new com.aa100.teachers.json.JSONObject();
					// Each month value must itself be an object of day entries. A day entry that
					// is not an object throws, and the outer catch returns whatever months were
					// added before it.
					childrenSecondJsonObj = jsonObj.getJSONObject(MonthKey);
					Iterator k = childrenSecondJsonObj.keys();
					while (k.hasNext()) { 
						String DayKey = (String) k.next(); 
						MyChildrenTimeline myChildrenTimeline = new MyChildrenTimeline(childrenSecondJsonObj.getJSONObject(DayKey));
						myChildrenTimelinesList.add(myChildrenTimeline);
					}
					StringBuffer sb = new StringBuffer();
					sb.append(MonthKey);
					mListHashMap.put(sb.toString(), myChildrenTimelinesList);
			    }
			    return mListHashMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mListHashMap;
		
	}
	
	/*
	 * 教师端的课程表
	 */
	public List<CourseTableBean> getInstructorCourseTable(String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Sends the stored course table version and token, with type fixed at 1. An empty reply or
		// a resultCode other than "1" returns null, so callers must treat null as "no table".
		// parseJson receives false here and true in getMotitorCourseTable.
		String url = baseUrl() + "mobile/apiteacher/myclasssyllabus/taa/"+taa+"/version/"+version+"/Token/" + AA_Token + "/type/1";
		AppLog.i("jump", url);
		List<CourseTableBean> list = null;
		String fileName = "instructorcourse";
		String responses = null;
		responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if ("1".equals(resultCode)) {
				list = CourseTableBean.parseJson(jsonObject,false);
				// Caches the raw reply in its own instructorcourse file and records today's date
				// only when the write succeeds.
				boolean flag = FileUtil.save(responses, fileName);
				if (flag) {
					baseFileDao.savemonitorCourseSaveTime(today);
				}
			} else {
				return list;
			}
		}
		return list;
	}
	
	/*
	 * 发送通知
	 */
	public String sendNotification(String title, String content, int object_id,String isMonitor,
			String class_id,String grade_id,String type_id, int type, String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Title and content are URL-encoded. object_id, isMonitor, class_id, grade_id, type_id and
		// type go into the path as given.
		String url = baseUrl() + "mobile/apiteacher/sendnoticeinfo/taa/"+taa+"/Token/"+ AA_Token
				 + "/title/" + URLEncoder.encode(title, "utf-8")+"/content/" + URLEncoder.encode(content, "utf-8") + "/object_id/" + object_id
				 +"/charge_id/"+ isMonitor+"/class_id/" + class_id
				 +"/grade_id/" +grade_id+"/type_id/"+type_id+"/type/" + type;
		HttpGet httpRequest = new HttpGet(url);
		String result = "0";
		try {
			// Builds its own DefaultHttpClient instead of going through client. Any non-200
			// status, exception or missing resultCode collapses to "0", so "0" covers both a
			// server refusal and a local failure.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				result = jsonObject.getString("resultCode");
			} else {
				result = "0";
			}
		} catch (Exception e) {
			result = "0";
		}
		return result;
	}
	
	/*
	 * 班主任的课程表
	 */
	public List<CourseTableBean> getMotitorCourseTable(String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Mirrors getInstructorCourseTable but targets the class-teacher endpoint, passes true to
		// parseJson and caches under motitorcourse. null means an empty reply or a code other than
		// "1".
		String url = baseUrl() + "mobile/apiteacher/classsyllabusinfo/taa/"+taa+"/version/"+ version +"/Token/" + AA_Token + "/type/1";
		AppLog.i("jump", "获取班主任本班课表="+url);
		List<CourseTableBean> list = null;
		String fileName = "motitorcourse";
		String responses = null;
		responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if ("1".equals(resultCode)) {
				list = CourseTableBean.parseJson(jsonObject,true);
				boolean flag = FileUtil.save(responses, fileName);
				if (flag) {
					baseFileDao.savemonitorCourseSaveTime(today);
				}
			} else {
				return list;
			}
		}
		return list;
	}
	
	/**
	 * 获取班级老师列表
	 * @throws IOException 
	 * @throws NetDisconnectException 
	 * @throws AppException 
	 * @throws JSONException 
	 */
	
	public TeacherShowBean getTeacherShowBean(String page,String pageSize,String taa,String isMotitor) throws JSONException, AppException, IOException, NetDisconnectException {
		// A reply with resultCode "1" is parsed and saved to tech.txt, and any other code falls
		// back to tech.txt. An empty network reply skips both paths and returns null, so the cache
		// is consulted only when the server actually answered.
		String url = baseUrl() + "mobile/apiteacher/classteacherinfo/taa/"+taa+"/Token/"+ AA_Token + "/type/1"+"/isMotitor/"+isMotitor;
		AppLog.i("http", "获班级老师列表url=" + url);
		TeacherShowBean showBean = null;
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if ("1".equals(resultCode)) {
				showBean = new TeacherShowBean(jsonObject);
				AppApplication.getInstance().save(responses, "tech.txt");
			} else {
				// If the cache is empty too, showBean stays null, and the caller gets null rather
				// than an empty bean.
				responses = AppApplication.getInstance().load("tech.txt");
				if (responses != null && !"".equals(responses)) {
					show = true;
				} else {
					show = false;
				}
				if (show) {
					jsonObject = new OAJSONObject(responses);
					showBean = new TeacherShowBean(jsonObject);
				}
			}
		}
		Log.i("班级教师", responses);
		return showBean;
	}

	/**
	 * 获得家庭作业情况 ,结果集
	 * @param aa
	 * @param AA_Token
	 * @param date 
	 * @return
	 * @throws JSONException 
	 * @throws AppException 
	 * @throws IOException 
	 * @throws NetDisconnectException 
	 */
	public HomeWorkShowBean getHomeWorkShowBean(String aa,String AA_Token, String date,String isMotitor, String page, String pageSize) throws JSONException, AppException, IOException, NetDisconnectException {
		// TimeUtils turns the yyyy-MM-dd date into milliseconds, and dividing by 1000 sends epoch
		// seconds. For example, 1,400,000,000,000 ms is sent as 1400000000.
		long timeStr = TimeUtils.getDateToMm("yyyy-MM-dd", date)/1000;
		String url = baseUrl() + "mobile/apiteacher/studentcourselist/taa/"+aa+"/Token/"+ AA_Token + "/type/1" + "/date/" + timeStr;
		AppLog.i("jump", "获得家庭作业url=" + url);
		String responses = client.get(url);
		Log.i("结果集作业情况w", responses + "");
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		HomeWorkShowBean showBean;
		if (show) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			showBean = new HomeWorkShowBean(jsonObject);
			// The bean is built before its code is checked. On a code other than "1", home.txt
			// replaces it, but with no cache the bean parsed from the failing reply is returned.
			// An empty reply gives a bean built from null, never a null result.
			if ("1".equals(showBean.getErrorCode())) {
				AppApplication.getInstance().save(responses, "home.txt");
			} else {
				show = false;
				String cache = AppApplication.getInstance().load("home.txt");
				if (cache != null && !"".equals(cache)) {
					show = true;
				} else {
					show = false;
				}
				if (show) {
					jsonObject = new OAJSONObject(cache);
					showBean = new HomeWorkShowBean(jsonObject);
				}
			}
		} else {
			showBean = new HomeWorkShowBean(null);
		}
		return showBean;
	}
	
	/**
	 * 班级学生
	 * @param aa
	 * @param AA_Token
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public StudentShowBean getStudentShowBean(String aa,String AA_Token, String type,String isMotitor, String page, String pageSize) throws JSONException, AppException, IOException, NetDisconnectException {
		// Checks getResultCode, while getStudentShowBean2 checks getErrorCode, yet both write
		// stu.txt. On failure with no cache, the bean from the failing reply is returned, and an
		// empty reply gives a bean built from null.
		String url = baseUrl() + "mobile/apiteacher/classstudentinfo/taa/"+aa+"/Token/"+ AA_Token + "/type/1" +"/isMotitor/"+isMotitor;
		AppLog.i("jump", "班级学生的列表url=" + url);
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		StudentShowBean showBean;
		if (show) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
				showBean = new StudentShowBean(jsonObject);
				if ("1".equals(showBean.getResultCode())) {
					// stu.txt is shared state: getStudentShowBean2, getStudentInfoBean and
					// getStudentBean also write it. A fallback read gets whichever of these last
					// succeeded.
					AppApplication.getInstance().save(responses, "stu.txt");
				} else {
					String cache = AppApplication.getInstance().load("stu.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
					if (show) {
						jsonObject = new OAJSONObject(cache);
						showBean = new StudentShowBean(jsonObject);
					}
				}
		} else {
			showBean = new StudentShowBean(null);
		}
		return showBean;
	}
	/**
	 * 班级学生(分页)
	 * @param aa
	 * @param AA_Token
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public StudentListBean getStudentShowBean2(String aa,String AA_Token, String type,String isMotitor, String page, String pageSize) {
		// The paged variant sends page and pageSize. It follows the same stu.txt fallback, and
		// every exception yields a bean built from null instead of a thrown error.
		String url = baseUrl() + "mobile/apiteacher/classstudentinfo/taa/"+aa+"/Token/"+ AA_Token + "/type/1"
				+"/isMotitor/"+isMotitor+"/page/"+page+"/pageSize/"+pageSize;
		AppLog.i("jump", url);
		StudentListBean bean = null;
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObject = new OAJSONObject(responses);
				bean = new StudentListBean(jsonObject);
				if ("1".equals(bean.getErrorCode())) {
					AppApplication.getInstance().save(responses, "stu.txt");
				} else {
					String cache = AppApplication.getInstance().load("stu.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
					if (show) {
						jsonObject = new OAJSONObject(cache);
						bean = new StudentListBean(jsonObject);
					}
				}
			} else {
				bean = new StudentListBean(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean = new StudentListBean(null);
		}
		return bean;
	}
	/**
	 * 获取学生基本信息
	 * @param saa
	 * @param AA_Token
	 * @return
	 * 
	 */
	public StudentInfoBean getStudentInfoBean(String  saa, String AA_Token) {
		// Parses resultInfo before looking at resultCode, so a reply without resultInfo throws,
		// and null is returned after printing. A reply with code "1" also overwrites stu.txt.
		String url = baseUrl() + "mobile/apiteacher/studentinfomation/saa/"+saa+"/Token/"+ AA_Token ;
		AppLog.i("http", "获取学生基本信息url=" + url);
		StudentInfoBean showBean = null;
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObject = new OAJSONObject(responses);
				OAJSONObject JSONObjectResult = jsonObject.getJSONObject("resultInfo");
				showBean = new StudentInfoBean(JSONObjectResult);
					if ("1".equals(jsonObject.getString("resultCode"))) {
						AppApplication.getInstance().save(responses, "stu.txt");
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showBean;
	}
	/**
	 * 获取家庭信息
	 * @param saa
	 * @param AA_Token
	 * @return
	 * 
	 */
	public List<ParentsInfo> getParentsInfo(String  saa, String AA_Token) {
		// Returns null on an empty reply, on a code other than "1", or on any error. An empty list
		// means the server answered "1" with no parents.
		String url = baseUrl() + "mobile/apiteacher/parentinfomation/saa/"+saa+"/Token/"+ AA_Token ;
		AppLog.i("http", " 获取家庭信息url=" + url);
		List<ParentsInfo> list=null;
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObject = new OAJSONObject(responses);
				String resultCode = jsonObject.getString("resultCode");
				if (resultCode.equals("1")) {
					OAJSONObject resultInfo = jsonObject.getJSONObject("resultInfo");
					list = new ArrayList<ParentsInfo>();
					JSONArray jsonArray = resultInfo.getJSONArray("list");
					for (int j = 0; j < jsonArray.length(); j++) {
						// optJSONObject returns null for a non-object element. The following
						// getString then throws, and the catch returns null for the whole call.
						JSONObject item = jsonArray.optJSONObject(j);
						ParentsInfo parentsInfo = new ParentsInfo();
						parentsInfo.setMobile(item.getString("mobile"));
						parentsInfo.setName(item.getString("name"));
						parentsInfo.setType(item.getString("type"));
						parentsInfo.setPaa(item.getString("paa"));
						parentsInfo.setHeadURL(item.getString("headURL"));
						list.add(parentsInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取学生基本信息
	 * @param aa
	 * @param AA_Token
	 * @return
	 * 
	 */
	public StudentBean getStudentBean(String  aa, String AA_Token) {
		// Reads resultInfo.childInfo and builds the bean with the literal "2" before checking
		// resultCode. On any other code it retries the same path against stu.txt. If there is no
		// cache, the bean from the failing reply stands. Any exception returns null.
		String url = baseUrl() + "mobile/apiteacher/studentinfomation/saa/"+aa+"/Token/"+ AA_Token ;
		AppLog.i("http", "获取学生基本信息url=" + url);
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			StudentBean showBean=null;
			if (show) {
				OAJSONObject jsonObject = new OAJSONObject(responses);
				OAJSONObject JSONObjectResult = jsonObject.getJSONObject("resultInfo");
				OAJSONObject jsonObjectChildInfo = JSONObjectResult.getJSONObject("childInfo");
				
				showBean = new StudentBean(jsonObjectChildInfo,"2");
					if ("1".equals(jsonObject.getString("resultCode"))) {
						AppApplication.getInstance().save(responses, "stu.txt");
					}else {
					String cache = AppApplication.getInstance().load("stu.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
	
					if (show) {
						jsonObject = new OAJSONObject(cache);
						JSONObjectResult = jsonObject.getJSONObject("resultInfo");
						jsonObjectChildInfo = JSONObjectResult.getJSONObject("childInfo");
						
						showBean = new StudentBean(jsonObjectChildInfo,"2");
						}
					}
				}
			return showBean;
				
			}catch (Exception e) {
				e.printStackTrace();
				return null;
		}	
	}

	
	
	
	
	
	/**
	 * 获取学生的勋章列表
	 * @throws IOException 
	 * @throws NetDisconnectException 
	 * @throws AppException 
	 * @throws JSONException 
	 */
	
	public List<List<Medal>> getStudentMedalList(String  aa, String AA_Token) throws JSONException, AppException, IOException, NetDisconnectException {
		// Returns three lists in a fixed order: honour at index 0, moral at 1 and commitee at 2,
		// so callers index by position. The result is null on an empty reply or a code other than
		// "1". A missing array throws, and the error propagates.
		String url = baseUrl() + "mobile/apiteacher/stuhonourinfo/saa/"+aa+"/Token/"+ AA_Token ;
		AppLog.i("http", "获取学生勋章列表"+url);
		List<List<Medal>> list =null;
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			JSONObject jsonObject = new JSONObject(responses);
			if ("1".equals(jsonObject.getString("resultCode"))) {
				list = new ArrayList<List<Medal>>();
				JSONObject resultJSONObject = jsonObject.getJSONObject("resultInfo");
				JSONArray honourJsonArray = resultJSONObject.getJSONArray("honour");
				List<Medal>list1 = new ArrayList<Medal>();
					for (int j = 0; j < honourJsonArray.length(); j++) {
						JSONObject item =(JSONObject) honourJsonArray.opt(j);
						Medal medal = new Medal(item);
						list1.add(medal);
					}
				list.add(list1);
				
				JSONArray moralJsonArray = resultJSONObject.getJSONArray("moral");
				List<Medal>list2 = new ArrayList<Medal>();
					for (int j = 0; j < moralJsonArray.length(); j++) {
						JSONObject item =(JSONObject) moralJsonArray.opt(j);
						Medal medal = new Medal(item);
						list2.add(medal);
					}
				list.add(list2);
				
				JSONArray commiteeJsonArray = resultJSONObject.getJSONArray("commitee");
				List<Medal>list3 = new ArrayList<Medal>();
					for (int j = 0; j < commiteeJsonArray.length(); j++) {
						JSONObject item =(JSONObject) commiteeJsonArray.opt(j);
						Medal medal = new Medal(item);
						list3.add(medal);
					}
				list.add(list3);
			}
		} 
		return list;
	}
	
	/**
	 * 发送点评信息
	 * @param content
	 * @param taa
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws AppException 
	 * @throws JSONException 
	 */
	public String sendTeacherEvaluate(String content,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Targets the student held in the static StudentTabActivity.saa, so that field must be set
		// before calling. On success it returns the code and message joined by a comma, so a
		// message of sent gives "1,sent". Any other outcome returns null.
		String contentStr = URLEncoder.encode(content, "utf-8");
		String url =  baseUrl() + "mobile/apiteacher/teasendcomment/saa/"+StudentTabActivity.saa+"/Token/"+ AA_Token +  "/content/"+contentStr+"/taa/"+taa;
		AppLog.i("http", "发送教师评价="+url);
		String assessResult = null;
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if ("1".equals(resultCode)) {
				JSONObject jsonObject2 = jsonObject.getJSONObject("resultInfo");
				String resultInfo = jsonObject2.getString("message");
				assessResult = resultCode + "," + resultInfo;
				AppLog.i("http", "发送教师评价返回信息="+assessResult);
			}
		} 
		return assessResult;
	}
	
	/**
	 * 获取教师评价的列表
	 * @param aa
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws AppException 
	 * @throws JSONException 
	 */
	public List<TeacherEvaluateBean> getTeacherEvaluateBean(String aa) throws JSONException, AppException, IOException, NetDisconnectException {
		// null means an empty reply or a code other than "1". Each item must carry content,
		// headURL, name and time.
		String url = baseUrl() + "mobile/apiteacher/teachercomment/saa/"+aa+"/Token/"+ AA_Token;
		AppLog.i("http", "获取教师评价列表url=" + url);
		List<TeacherEvaluateBean> list = null;
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			JSONObject jsonObject = new JSONObject(responses);
			if ("1".equals(jsonObject.getString("resultCode"))) {
				JSONObject JSONObjectResult = jsonObject.getJSONObject("resultInfo");
				list = new ArrayList<TeacherEvaluateBean>();
				 // optJSONArray returns null when list is missing, and the length() call below
				 // then throws NullPointerException to the caller.
				 JSONArray array = JSONObjectResult.optJSONArray("list");
				 for (int j = 0; j < array.length(); j++) {
					 JSONObject arrayOpt = (JSONObject) array.opt(j);
					 TeacherEvaluateBean teacherEvaluateBean = new TeacherEvaluateBean();
					 teacherEvaluateBean.setContent( arrayOpt.getString("content"));
					 teacherEvaluateBean.setHeadUrl(arrayOpt.getString("headURL"));
					 teacherEvaluateBean.setName(arrayOpt.getString("name"));
					 teacherEvaluateBean.setTime(arrayOpt.getString("time"));
					 list.add(teacherEvaluateBean);
				} 
			}
			
		} 
		return list;
	}
	
	
	
	/**
	 * 根据AA卡和时间戳查询评价列表
	 * @param aaUserSn
	 * @param version
	 * @param AA_Token
	 * @return
	 */
	public List<EvaluateBean> getEvaluateList(String aaUserSn,String version,String AA_Token){
		// Code "1" parses resultInfo.evaluate and saves eList.txt. Code "2" reads the cached reply
		// instead. Any other code or an empty reply leaves the list empty.
		// getMyChildrenTimelineList and getShareListByMsg hit the same endpoint path and read
		// different keys.
		String url = baseUrl()+"mobile/api/getTimeInfo/aa_user_sn/"+aaUserSn+"/version/"+version+"/AA_Token/"+AA_Token;
		AppLog.i("jump", url);
		List<EvaluateBean> appList = new ArrayList<EvaluateBean>();
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObj = new OAJSONObject(responses);
				String resultCode = jsonObj.getString("resultCode");
				if ("1".equals(resultCode)) {
					OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
					JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("evaluate");
					appList = EvaluateBean.constructList(resultInfoJsonArray);
					AppApplication.getInstance().save(responses, "eList.txt");
				}else if("2".equals(resultCode)){
					String cache = AppApplication.getInstance().load("eList.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
					if (show) {
						jsonObj = new OAJSONObject(cache);
						OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
						JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("evaluate");
						appList = EvaluateBean.constructList(resultInfoJsonArray);
				}
				
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appList;
	}
	
	
	/**
	 * 查询通讯录列表
	 * @param aaUserSn
	 * @param page
	 * @param AA_Token
	 * @return
	 * 
	 */
	public List<ContactsBean> getContactsList(String aaUserSn,String page,String AA_Token){
		// Page size is fixed at 500 in the URL. The "1" and "2" rules match getEvaluateList, with
		// cList.txt and resultInfo.list.
		String url = baseUrl()+"mobile/apiteacher/addressbookinfo/taa/"+aaUserSn+"/page/"+page+"/pageSize/"+500+"/AA_Token/"+AA_Token;
		AppLog.i("jump", url);
		List<ContactsBean> appList = new ArrayList<ContactsBean>();
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObj = new OAJSONObject(responses);
				String resultCode = jsonObj.getString("resultCode");
				if ("1".equals(resultCode)) {
					OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
					JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("list");
					appList = ContactsBean.constructList(resultInfoJsonArray);
					AppApplication.getInstance().save(responses, "cList.txt");
					
				}else if("2".equals(resultCode)){
					String cache = AppApplication.getInstance().load("cList.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
					if (show) {
						jsonObj = new OAJSONObject(cache);
						OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
						JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("list");
						appList = ContactsBean.constructList(resultInfoJsonArray);
				}
				
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appList;
	}
	
	/**
	 * Returns the parsed list for "1", an empty list for "0", and null for any other code or an
	 * empty reply. Callers must therefore treat null and empty differently.
	 */
	public List<ShareBean> getShareList(int page,String taa) throws JSONException, AppException, IOException, NetDisconnectException{
		String url = baseUrl()+"mobile/apiteacher/sharelist/taa/"+taa+"/page/"+page+"/Token/"+ AA_Token+"/pageSize/10";
		AppLog.i("jump", "获取分享信息列表url="+url);
		AppLog.i("jump", "获取分享信息列表page="+page);
		List<ShareBean> appList = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			OAJSONObject jsonObj = new OAJSONObject(responses);
			String resultCode = jsonObj.getString("resultCode");
			if ("1".equals(resultCode)) {
				OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
				Log.i("结果集2", resultInfoJSONObject.toString()+"");
				JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("list");
				appList = ShareBean.constructList(resultInfoJsonArray);
			}if ("0".equals(resultCode)) {
				appList = new ArrayList<ShareBean>();
			}
			Log.i("结果集", responses);
		} 
		return appList;
	}
	
	/**
	 * 查询聊天用户列表
	 * @param baa
	 * @param saa
	 * @param roleType
	 * @return
	 * 
	 */
	public ArrayList<UserFriend> getFriendList(String baa, String saa, String roleType) throws JSONException, AppException, IOException, NetDisconnectException{
		// Returns an empty list unless the reply carries resultCode "1". Network and JSON errors
		// propagate.
		String url = baseUrl()+"mobile/apiteacher/imuserlist/baa/"+baa+"/saa/"+saa+"/role_type/"+roleType;
		AppLog.i("jump", url);
		ArrayList<UserFriend> appList = new ArrayList<UserFriend>();
			String responses = client.get(url);
			if (!TextUtils.isEmpty(responses)) {
				OAJSONObject jsonObj = new OAJSONObject(responses);
				String resultCode = jsonObj.getString("resultCode");
				if ("1".equals(resultCode)) {
					OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
					JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("detail");
					// The second argument is baa followed directly by roleType, so baa 1001 with
					// role 2 passes "10012".
					appList = UserFriend.constructList(resultInfoJsonArray,baa+roleType);
					
			}
		} 
		return appList;
	}
	
	
	
	
	/**
	 * 根据AA卡和时间戳查询分享列表
	 * @param aaUserSn
	 * @param version
	 * @param AA_Token
	 * @return
	 * 
	 */
	public List<ShareBean> getShareListByMsg(String aaUserSn,String version,String AA_Token){
		// Same code "1" and "2" handling as getEvaluateList, but it reads resultInfo.list into
		// shares and caches them in share.txt.
		String url = baseUrl()+"mobile/api/getTimeInfo/aa_user_sn/"+aaUserSn+"/version/"+version+"/AA_Token/"+AA_Token;
		AppLog.i("jump", url);
		List<ShareBean> appList = new ArrayList<ShareBean>();
		try {
			String responses = client.get(url);
			boolean show = false;
			if (responses != null && !"".equals(responses)) {
				show = true;
			}
			if (show) {
				OAJSONObject jsonObj = new OAJSONObject(responses);
				String resultCode = jsonObj.getString("resultCode");
				if ("1".equals(resultCode)) {
					OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
					JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("list");
					appList = ShareBean.constructList(resultInfoJsonArray);
					AppApplication.getInstance().save(responses, "share.txt");
					
				}else if("2".equals(resultCode)){
					String cache = AppApplication.getInstance().load("share.txt");
					if (cache != null && !"".equals(cache)) {
						show = true;
					} else {
						show = false;
					}
					if (show) {
						jsonObj = new OAJSONObject(cache);
						OAJSONObject resultInfoJSONObject = jsonObj.getJSONObject("resultInfo");
						JSONArray resultInfoJsonArray = resultInfoJSONObject.getJSONArray("list");
						appList = ShareBean.constructList(resultInfoJsonArray);
				}
				
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appList;
	}
	
	
	/**
	 * 获取儿童课程表列表
	 * @param AANumber
	 * @param page
	 * @param AA_Token
	 * @return
	 * @throws AppException
	 */
	public LinkedHashMap<String, List<MyChildrenCourse>> getMyChildrenCourseList(String AANumber,String page,String AA_Token) throws AppException{
		// Caches the first page in ke.txt. allinfo maps a weekday number to an object of courses.
		// Every exception, including a non-numeric week key, is rethrown as AppException.
		LinkedHashMap<String, List<MyChildrenCourse>> mListHashMap = new LinkedHashMap<String, List<MyChildrenCourse>>();
		String url = baseUrl()+"mobile/api/getschedule/AANumber/"+AANumber+"/page/"+page+"/AA_Token/"+AA_Token;
		AppLog.i("jump", "-----"+url);
		try {
		String responses = client.get(url);
			boolean show=false;
			if(responses!=null&&!"".equals(responses)){
				show=true;
			}
			if ("1".equals(page)) {
				if (show) {
					AppApplication.getInstance().save(responses, "ke.txt");
				} else {
					responses = AppApplication.getInstance().load("ke.txt");
					if (responses != null && !"".equals(responses)) {
						show = true;
					} else {
						show = false;
					}
				}
			}
			if (show) {
			    com.aa100.teachers.json.JSONObject jsonObj =  new com.aa100.teachers.json.JSONObject(responses);
			    try {
			    	// The server sends an empty array when there is no schedule, which is handled
			    	// here as in the timeline call.
			    	jsonObj = jsonObj.getJSONObject("allinfo");
				} catch (Exception e) {
					// allinfo 为空数组时没有数据
					if (jsonObj.getJSONArray("allinfo").length() == 0) {
						return mListHashMap = new LinkedHashMap<String, List<MyChildrenCourse>>();
					}
				}
			    Iterator it = jsonObj.keys();
			    while (it.hasNext()) { 
			    	List<MyChildrenCourse> listCourse = new ArrayList<MyChildrenCourse>();
			    	String week = (String) it.next(); 
			    	com.aa100.teachers.json.JSONObject day = new com.aa100.teachers.json.JSONObject();
			    	day = jsonObj.getJSONObject(week);
			    	
				    Iterator iterator = day.keys(); 
			       while (iterator.hasNext()) { 
			    	   String key = (String) iterator.next(); 
			    	   com.aa100.teachers.json.JSONObject childCourse = day.getJSONObject(key);
			    	   MyChildrenCourse course =  new MyChildrenCourse(childCourse);
			    	   listCourse.add(course);
			       } 
			       // Keys are the labels from getWeekDay, not the numbers. Two numbers outside 1
			       // to 5 both map to the bare prefix, so the later one replaces the earlier in
			       // the map.
			       mListHashMap.put(getWeekDay(Integer.parseInt(week)), listCourse);
			    	
			    }
			    return mListHashMap;
			}
			return mListHashMap;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	/**
	 * 返回周几
	 * @param number  1,2,3,4,5...
	 * @return    星期几
	 */
	private String getWeekDay(int number){
		// 1 gives the Monday label, 3 the Wednesday label and 5 the Friday label. Any other value,
		// including 0, 6 and 7, returns only the prefix.
		String weekDay = "星期";
		switch (number) {
		case 1:
			weekDay = "星期一";
			break;
		case 2:
			weekDay = "星期二";
			break;
		case 3:
			weekDay = "星期三";
			break;
		case 4:
			weekDay = "星期四";
			break;
		case 5:
			weekDay = "星期五";
			break;

		default:
			break;
		}
		
		return weekDay;
	}
	
	/**
	 * 家长获得子女指定时间上家庭作业列表
	 */
	public MyChildrenHomework getMyChildrenHomework(String aa_user_sn, String time,String subject_id,String section_id,String AA_Token) throws AppException{
		// Returns null on an empty reply. allinfo must be an object, and any failure is rethrown
		// as AppException with its message.
		String url = baseUrl()+"mobile/api/getstuhomeword/aa_user_sn/"+aa_user_sn+"/time/"+time+"/subject_id/"+subject_id+"/section_id/"+section_id+"/AA_Token/"+AA_Token;
		AppLog.i("jump", "-------"+url);
		try {
			String responses = client.get(url);
			MyChildrenHomework myChildrenHomework = null;
			if (responses != null && !"".equals(responses)) {
				JSONObject jsonArray = new JSONObject(responses).getJSONObject("allinfo");
				myChildrenHomework = new MyChildrenHomework(jsonArray);
			}
			return myChildrenHomework;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * 班主任获得考勤列表
	 * @param date
	 * @param taa
	 * @return
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public AttendanceShowBean getAttendanceShowBean(String date,String taa) throws AppException, JSONException, IOException, NetDisconnectException {
		// The date is sent as epoch seconds, as in getHomeWorkShowBean. A bean is built only for
		// resultCode "1", and null is returned otherwise.
		AttendanceShowBean showBean = null;
		long timeStr = TimeUtils.getDateToMm("yyyy-MM-dd", date)/1000;
		String url = baseUrl() + "mobile/apiteacher/classattendance/taa/"+taa+"/token/"+ AA_Token+"/date/"+timeStr;
		AppLog.i("jump", "--学生考勤---"+url);
		AppLog.i("jump", "timeStr="+timeStr);
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			// Any non-empty reply is saved to atten.txt before its code is checked, so the cache
			// holds the last non-empty reply whatever its code. An empty reply loads that cache.
			AppApplication.getInstance().save(responses, "atten.txt");
		} else {
			responses = AppApplication.getInstance().load("atten.txt");
			if (responses != null && !"".equals(responses)) {
				show = true;
			} else {
				show = false;
			}
		}
		if (show) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if ("1".equals(resultCode)) {
				showBean = new AttendanceShowBean(jsonObject);
			} 
		} 
		Log.i("学生考勤结果集", responses);
		return showBean;
	}
	
	
	
	
	
	/**
	 * 班主任获得请假列表
	 * @param date
	 * @param page
	 * @param taa
	 * @return
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public ApproveShowBean getApproveBeanList(String date, int page,String taa) throws JSONException, AppException, IOException, NetDisconnectException {

		// The date is converted to epoch seconds, and the page size is fixed at 10. resultInfo is
		// read before the code is examined, so it must be present in every reply.
		long timeStr = TimeUtils.getDateToMm("yyyy-MM-dd", date)/1000;
		String url = baseUrl() + "mobile/apiteacher/classleavelist/taa/"+taa+"/version/"+version+"/Token/"+ AA_Token + "/pageSize/" + 10 +"/date/"+timeStr +"/page/"+page;
		AppLog.i("http", "请假审批列表url=" + url);
		ApproveShowBean bean = null;
		String responses = client.get(url);
		boolean show = false;
		if (responses != null && !"".equals(responses)) {
			show = true;
		}
		if (show) {
			OAJSONObject jsonObject = new OAJSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			OAJSONObject resultInfo = jsonObject.getJSONObject("resultInfo");
			// Code "0" gives an empty bean and logs the message. "1" parses and saves appList.txt.
			// "2" rebuilds from appList.txt. Any other code, an empty reply, or "2" with no cache
			// returns null.
			if ("0".equals(resultCode)) {
				bean = new ApproveShowBean();
				String msg = resultInfo.getString("message");
				AppLog.i("http", "请假列表返回数据  msg="+msg);
			} else if ("1".equals(resultCode)) {
				bean = new ApproveShowBean(resultInfo);
				AppApplication.getInstance().save(responses, "appList.txt");
			} else if("2".equals(resultCode)){
				show = false;
				String cache = AppApplication.getInstance().load("appList.txt");
				if (cache != null && !"".equals(cache)) {
					show = true;
				} else {
					show = false;
				}
				if (show) {
					jsonObject = new OAJSONObject(cache);
					resultInfo = jsonObject.getJSONObject("resultInfo");
					bean = new ApproveShowBean(resultInfo);
				}
			}
			if (bean != null) {
				// The bean carries the code the server sent, even when it was built from cache. A
				// cached answer is therefore recognizable by resultCode "2".
				bean.resultCode = resultCode;
			}
		} 
		return bean;
	}
	
	/**
	 * 根据AA卡查询学生荣誉(或其他荣誉)
	 * 
	 * @param aaUserSn
	 * @param AA_Token
	 * @return
	 */
	public ChildrenHonorShowBean getChildrenHonorShowBean(String aaUserSn,String AA_Token){
		// Calls the same path as getStudentMedalList, but sends the token under AA_Token rather
		// than Token and never checks resultCode. Only a null reply skips parsing; an empty string
		// throws and is printed. Lists not yet assigned when an error occurs keep the bean's
		// defaults.
		String url = baseUrl()+"mobile/apiteacher/stuhonourinfo/saa/"+aaUserSn+"/AA_Token/"+AA_Token;
		AppLog.i("honor", "getMyChildrenHonorListurl----------------"+url);
		ChildrenHonorShowBean showBean=new ChildrenHonorShowBean();
		try {
			String responses = client.get(url);
			List<MyChildrenHonor> listHonor = new ArrayList<MyChildrenHonor>();
			if (responses != null) {
				JSONObject jsonObject =  new JSONObject(responses);
				JSONObject json=jsonObject.getJSONObject("resultInfo");
				JSONArray honourArray = json.getJSONArray("honour");
				JSONArray commiteeArray = json.getJSONArray("commitee");
				JSONArray moralArray = json.getJSONArray("moral");
				showBean.honourList=new MyChildrenHonor().constructMyChildrenHonor(honourArray);
				showBean.commiteList=new MyChildrenHonor().constructMyChildrenHonor(commiteeArray);
				showBean.moralList=new MyChildrenHonor().constructMyChildrenHonor(moralArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showBean;
	}
	
	/**
	 * 获取儿童校园荣誉
	 * @throws AppException 
	 */
	public List<SchoolHonor> getMyChildrenSchoolHonorList(String aaUserSn) throws AppException{
		// Parses any non-null reply from allinfo. Errors, including an empty reply that fails to
		// parse, are rethrown as AppException.
		String url = baseUrl()+"mobile/api/getschoolhonour/aa_user_sn/"+aaUserSn;
		AppLog.i("sorce", "url----------------"+url);
		try {
			String responses = client.get(url);
			List<SchoolHonor> listHonor = new ArrayList<SchoolHonor>();
			if (responses != null) {
				JSONArray jsonArray =  new JSONObject(responses).getJSONArray("allinfo");
				listHonor = new SchoolHonor().constructSchoolHonor(jsonArray);
			}
			return listHonor;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * Parses exam rows from info. An empty info array returns an empty list before average_info is
	 * read.
	 */
	public List<MyChildrenScores> getMyChildrenScoresList(String aaUserSn,String page,String AA_Token) throws AppException{
		String url = baseUrl()+"mobile/api/studentmark/AANumber/"+aaUserSn+"/page/"+page+"/AA_Token/"+AA_Token;
		AppLog.i("sorce", "url++"+url);
		try {
			String responses = client.get(url);
			List<MyChildrenScores> listScores = new ArrayList<MyChildrenScores>();
			if (responses != null) {
			
				JSONObject jo =  new JSONObject(responses);
				JSONArray jsonArray =  jo.getJSONArray("info");
				if(jsonArray.length()==0){
					return listScores;
				}
				listScores = new MyChildrenScores().constructScores(jsonArray);
				
				JSONObject jsonobj = new JSONObject();
				jsonobj = jo.getJSONObject("average_info");
				  Iterator it = jsonobj.keys();   
				  List<MyChildrenScores.Subject> listSubjects = new ArrayList<MyChildrenScores.Subject>();
				    
				  while (it.hasNext()) {   
				       String key = (String) it.next();   
				       MyChildrenScores myChildrenScores = new MyChildrenScores();
				       // Subject is an inner class, so it needs an enclosing MyChildrenScores
				       // instance, and a throwaway one is created per key.
				       MyChildrenScores.Subject subject = myChildrenScores.new Subject();
				       JSONObject childSubject = jsonobj.getJSONObject(key);   
				       subject.setEdu_subject_id(key);
				       subject.setEdu_subject_name(childSubject.getString("edu_subject_name"));
				       subject.setEdu_subject_point(childSubject.getString("edu_subject_point"));
				       listSubjects.add(subject);
				      }   
				  // Each key of average_info becomes a Subject whose id is that key. The whole
				  // subject list is attached only to the first score entry, so callers read
				  // averages from index 0.
				  listScores.get(0).setAverageInfoList(listSubjects);
			
		}
		return listScores;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * Calls the same endpoint as getMyChildrenScoresList, with first-page caching in sore.txt.
	 * Here average_info is read as an array rather than an object. An empty info array, or any
	 * exception, returns the bean with its lists unset.
	 */
	public ChildrenSoresShowBean getChildrenSoresShowBean(String aaUserSn,String page,String AA_Token) {
		String url = baseUrl()+"mobile/api/studentmark/AANumber/"+aaUserSn+"/page/"+page+"/AA_Token/"+AA_Token;
		AppLog.i("sorce", "url----"+url);
		ChildrenSoresShowBean showBean=new ChildrenSoresShowBean();
		try {
			String responses = client.get(url);
			boolean show=false;
			if(responses!=null&&!"".equals(responses)){
				show=true;
			}
			if ("1".equals(page)) {
				if (show) {
					AppApplication.getInstance().save(responses, "sore.txt");
				} else {
					responses = AppApplication.getInstance().load("sore.txt");
					if (responses != null && !"".equals(responses)) {
						show = true;
					} else {
						show = false;
					}
				}
			}
			if (show) {
				JSONObject jo =  new JSONObject(responses);
				JSONArray jsonArray =  jo.getJSONArray("info");
				if(jsonArray.length()==0){
					return showBean;
				}
				showBean.examList=ExamBean.constructExamList(jsonArray);
				JSONArray averageInfoArray =  jo.getJSONArray("average_info");
				showBean.averageInfoList=new ExamBean().constructSubjectListBySimple(averageInfoArray);
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		return showBean;
	
	}
	
	
	/**
	 * 获取折线图所需要的平均分列表
	 * @param aaUserSn
	 * @param subjectId
	 * @param AA_Token
	 * @return
	 * @throws AppException 
	 */
	public List<SubjectAverage> getLineChartAveragesList(String aaUserSn, String subjectId,
			String AA_Token) throws AppException {
		// Each value under allinfo becomes one SubjectAverage, in the order keys() yields them. A
		// null reply gives an empty list, and parse failures become AppException.
		String url = baseUrl()+"mobile/api/userpointsubject/aa_user_sn/"+aaUserSn+"/subject_id/"+subjectId+"/AA_Token/"+AA_Token;
		AppLog.i("sorce", "getLineChartAveragesList----"+url);
		try {
			String responses = client.get(url);
			AppLog.i("sorce", "getLineChartAveragesListbodyJson----"+responses);
			List<SubjectAverage> listSubjectAverages = new ArrayList<SubjectAverage>();
			if (responses != null) {
				JSONObject allInfo =  new JSONObject(responses).getJSONObject("allinfo");
				 Iterator it = allInfo.keys();   
			    while (it.hasNext()) {   
			       String key = (String) it.next();   
			       SubjectAverage subjectAverage = new SubjectAverage(allInfo.getJSONObject(key));
			       listSubjectAverages.add(subjectAverage);
			    }   
			}
			return listSubjectAverages;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	/**
	 * 修改密码
	 * @throws AppException 
	 */
	public String modifyPwd(PostParameter[] postParams) throws AppException{
			// Returns the resultCode text, or an empty string on an empty reply. This differs from
			// resetPwd, which returns errorCode.
			try {
				String url= baseUrl() +"mobile/apiteacher/modifypassword";
				AppLog.i("bug", "url-----------------"+url);
				String responses = client.post(url, postParams); 
				AppLog.i("bug", "bodyJson-----------------"+responses);
				String json = "";
				if (responses != null && !"".equals(responses)) {
					JSONObject result =  new JSONObject(responses);
					json = result.getString("resultCode");
				}
				return json;
			} catch (Exception e) {
				throw new AppException(e.getMessage());
			}
	}
	
	/**
	 * 修改手机号码
	 * @param param
	 * @return
	 * @throws AppException
	 */
	public String changeBindPhone(PostParameter[] param) throws AppException{
		// Returns "1" on success and the server's errorMessage for any other code. It returns null
		// only when the reply is empty.
		try {
			String url= baseUrl() +"mobile/api/bandphone";
			String responses = client.post(url,param); 
			String msg = null;
			if (responses != null && !"".equals(responses)) {
				JSONObject result =  new JSONObject(responses);
				String code = result.getString("errorCode");
				if (code == null || !"1".equals(code)) {
					msg = result.getString("errorMessage");
				}else{
					msg = code;
				}
			}
			return msg;
		}catch (Exception e) {
			throw new AppException(e.getMessage());
		}
		
	}
	/**
	 * 获取最新公告
	 * @throws AppException 
	 * 
	 */
	public MessageAnnouncement getNewestAnnouncement(String aaUserSn,String AA_Token) throws AppException{
		// An empty reply returns a blank announcement rather than null. Parse failures become
		// AppException.
		try {
			String url =  baseUrl()+"mobile/api/mostnewmess/aa_user_sn/"+aaUserSn+"/AA_Token/"+AA_Token;
			String responses = client.get(url);
			MessageAnnouncement messageAnnouncement = new MessageAnnouncement();
			if (responses != null && !"".equals(responses)) {
				JSONObject result =  new JSONObject(responses);
				messageAnnouncement = new MessageAnnouncement(result);
			}
			return messageAnnouncement;
		}catch (Exception e) {
			throw new AppException(e.getMessage());
		}
		
	}
	/**
	 * 请假提交
	 * @param postParams
	 * @return
	 * @throws AppException 
	 */
	public boolean askForLeaveSubmit(PostParameter[] postParams) throws AppException{
		// Returns true only for errorCode "1". "0", any other code and an empty reply all give
		// false. Note that this is the opposite convention from feedbackSubmit, where "0" means
		// success.
		try {
			boolean flag = false;
			String url = baseUrl()+"mobile/api/adddance";
			AppLog.i("bodyJson", "status-------------"+url);
			String responses = client.post(url, postParams); 
			AppLog.i("bodyJson", "-------------"+responses);
			if (responses != null && !"".equals(responses)) {
				JSONObject result =  new JSONObject(responses);
				String status = result.getString("errorCode");
				if ("0".equals(status)) {
					flag = false;
				}else if ("1".equals(status)) {
					flag = true;
				}
			}
			return  flag;
		} catch (Exception e) {
			e.printStackTrace();
			throw new AppException(e.getMessage());
		}
	}
	
	
	/**
	 * 查找该用户当前聊天对象的聊天记录
	 * @param fromid
	 * @param userid
	 * @return
	 */
	public List<Serializable> getUserMessageList(String fromid, String userid){
		// Reads the stored conversation between the two ids from the local database only; no
		// request is made.
		return dbdao.getUserMessageList(fromid, userid);
	}
	
	public List<Serializable> getRoomMessageList(String roomid){
		return dbdao.getRoomMessageList(roomid);
	}
	
	/**
	 * 存储聊天讯息并更新最近联系人，之后通知observer刷新界面
	 */
	public void saveMsgUser(MsgUser mu){
		AppLog.d("insertdb", "存离线消息3");
		NewContact dbnc;
		AppLog.d("WisdomService", "saveMsgUser(MsgUser mu1)");
		if (mu != null) {
			AppLog.d("WisdomService", "saveMsgUser(MsgUser mu2)");
			AppLog.d("insertdb", "存离线消息4");
			dbdao.saveMsgUser(mu);
			onAADataChanged.notifyObservers(mu);
			NewContact db;
			db = dbdao.getNewContactById(mu.getFromid(),Globals.AANumber);
			if (db != null) {
				// If the sender is the chat currently open (Globals.CHATTING_WITH_ID), the unread
				// count resets to 0. Otherwise it is the stored count plus one, so 3 unread
				// becomes 4. The final argument 1 marks a user contact.
				if (mu.getFromid().equals(Globals.CHATTING_WITH_ID)) {
					dbnc = new NewContact(mu.getFromid(),Globals.AANumber,mu.getMsg(),0,mu.getCreatetime(),1);
				}else {
					dbnc = new NewContact(mu.getFromid(),Globals.AANumber,mu.getMsg(),db.getNums()+1,mu.getCreatetime(),1);
				}
				dbdao.updateNewContact(dbnc);
			}else {
				AppLog.d("WisdomService", "dbnc == null");
				if (mu.getFromid().equals(Globals.CHATTING_WITH_ID)) {
					dbnc = new NewContact(mu.getFromid(),Globals.AANumber,mu.getMsg(),0,mu.getCreatetime(),1);
				}else {
					// A sender with no row yet starts at 1 unread, or 0 if that chat is open.
					dbnc = new NewContact(mu.getFromid(),Globals.AANumber,mu.getMsg(),1,mu.getCreatetime(),1);
				}
				dbdao.saveNewContact(dbnc);
			}
			// 刷新上方消息顶部数据
			refreshRecentUser(dbnc);
		}
	}
	/**
	 * 将此用户的信息新数量清空，此操作将会通知所有观察者
	 * @param userRoomId
	 * @param msgType
	 */
	public void updateNewContactNumsToZero(String userRoomId,int msgType){
		// Does nothing when no row exists for this id under the current user. msgType 1 refreshes
		// as a user and 2 as a room. Any other value stores the zero count without notifying
		// anyone.
		NewContact data = dbdao.getNewContactById(userRoomId,Globals.AANumber);
		if(data != null){
			data.setNums(0);
			dbdao.updateNewContact(data);
			if(msgType == 1){
				AppLog.d("updateNewContactNums", "refreshRecentUser");
				refreshRecentUser(data);
			}else if(msgType == 2){
				refreshRecentRoom(data);
			}
		}
	}
	/**
	 * 刷新上方消息顶部数据
	 * @param dbnc
	 */
	private void refreshRecentUser(NewContact dbnc) {
		// The display name becomes an empty string when the friend is not in the local table. The
		// contact is still broadcast.
		UserFriend uf = dbdao.getUserFriendById(dbnc.getUserroomid());
		String userName = "";
		if(uf!=null){
			userName = uf.getUsername();
		}
		AppLog.d("updateNewContactNums", "userName="+userName);
		dbnc.setName(userName);
		onAADataChanged.notifyObservers(dbnc);
	}
	
	
	/**
	 * Room counterpart of saveMsgUser. The key is the room id as text and the type is 2. There is
	 * no null check, so mr must be non-null.
	 */
	public void saveMsgRoom(MsgRoom mr){
		NewContact dbnc;
		dbdao.saveMsgRoom(mr);
		onAADataChanged.notifyObservers(mr);
		
		String roomid = String.valueOf(mr.getRoomid());
		dbnc = dbdao.getNewContactById(roomid,Globals.AANumber);
		if (dbnc != null) {
			if (String.valueOf(mr.getRoomid()).equals(Globals.CHATTING_WITH_ID)) {
				dbnc = new NewContact(roomid,Globals.AANumber,mr.getMsg(),0,mr.getCreatetime(),2);
			}else {
				dbnc = new NewContact(roomid,Globals.AANumber,mr.getMsg(),dbnc.getNums()+1,mr.getCreatetime(),2);
			}
			dbdao.updateNewContact(dbnc);
		}else {
			if (roomid.equals(Globals.CHATTING_WITH_ID)) {
				dbnc = new NewContact(roomid,Globals.AANumber,mr.getMsg(),0,mr.getCreatetime(),2);
			}else {
				dbnc = new NewContact(roomid,Globals.AANumber,mr.getMsg(),1,mr.getCreatetime(),2);
			}
			dbdao.saveNewContact(dbnc);
		}
		// 刷新上方消息顶部数据
		refreshRecentRoom(dbnc);
	}
	/**
	 * 刷新上方消息顶部数据
	 * @param dbnc
	 */
	private void refreshRecentRoom(NewContact dbnc) {
		if (dbnc != null) {
			// The contact's userroomid must be numeric text because it is parsed as the room id. A
			// non-numeric value throws NumberFormatException.
			Room room = this.getRoom(Integer.parseInt(dbnc.getUserroomid()));
			String roomName = "";
			if(room!=null){
				roomName = room.getRoomname();
			}
			dbnc.setName(roomName);
			onAADataChanged.notifyObservers(dbnc);
		}
	}
	/**
	 * 根据id获取room
	 * @param roomId
	 * */
	private Room getRoom(int roomId){
		return dbdao.getRoomById(roomId);
	}
	
	/**
	 * 查找该用户的聊天列表
	 * @param userid
	 * @return
	 */
	public List<NewContact> getNewContactList(String userid){
		return dbdao.getNewContactList(userid);
	}
	
	/**
	 * 获取服务器版本信息
	 * @return
	 * @throws AppException 
	 */
	public Map<String,String> getServiceVersionInfo() throws AppException{
		// Returns home_num and home_url from allinfo. An empty reply returns an empty map.
		Map<String,String> map=new HashMap<String, String>();
		try {
			String url = baseUrl()+"mobile/apiteacher/Homeupdate";
			String responses = client.get(url);
			if(responses !=null && !"".equals(responses)){
				JSONObject json =  new JSONObject(responses);
				JSONObject allinfo =json.getJSONObject("allinfo");
				String versionCode=allinfo.getString("home_num");
				String home_url =allinfo.getString("home_url");
				map.put("home_num", versionCode);
				map.put("home_url", home_url);
				// is_must is set to "1" whenever the server replies, so every reported version is
				// marked as a forced update.
				map.put("is_must", "1");//表示是默认强制更新
			}
			return map;
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
	}
	
	
	
	/**
	 * 获取推送消息列表
	 * 
	 * @param AANumber
	 * @param AA_Token
	 * @param maxMsgId
	 * @return
	 * @throws AppException 
	 */
	public List<MessagePush> getPush(String AANumber,String AA_Token, int maxMsgId) throws AppException{
		// maxMsgId is sent as message_id. Each entry keeps only its id, title and content, and any
		// failure is rethrown as AppException.
		List<MessagePush> pushlist = new ArrayList<MessagePush>();
		
		try {
			String url = baseUrl()+"mobile/api/getMessageList/aa_user_sn/"+AANumber+"/AA_Token/"+AA_Token + "/message_id/" + maxMsgId;
			AppLog.i("msg", "-----------------"+url);
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONObject job = new JSONObject(responses);
				JSONArray jsonArray = job.getJSONArray("allinfo");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
							String message_id = jsonArray.getJSONObject(i).getString("message_id");
							String message_title = jsonArray.getJSONObject(i).getString("message_title");
							String message_content = jsonArray.getJSONObject(i).getString("message_content");
							MessagePush push = new MessagePush();
							
							push.setMessage_id(message_id);
							push.setMessage_content(message_content);
							push.setMessage_title(message_title);
							pushlist.add(push);
					}
				}
			}
		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}
		return pushlist;
	}
	
	/**
	 * 获取推送数量信息
	 * 
	 * @param AANumber
	 * @param PaaNumber
	 * @param AA_Token
	 * @return
	 */
	public List<PushNumber> getAllNumber(String AANumber,String PaaNumber,String AA_Token){
		// Builds one PushNumber per allinfo entry. On an exception the entries parsed so far are
		// still returned, because items are appended as they are read.
		List<PushNumber> pushlist = new ArrayList<PushNumber>();
		try {
			String url = baseUrl()+"mobile/api/mobilepushforandroid/aa_user_sn/"+AANumber+"/p_aa_user_sn/"+PaaNumber+"/AA_Token/"+AA_Token;
			AppLog.i("msg", "-----------------"+url);
			String responses = client.get(url);
			AppLog.i("msg", "-----------------"+responses);
			if (responses != null && !"".equals(responses)) {
				JSONObject job = new JSONObject(responses);
				JSONArray jsonArray = job.getJSONArray("allinfo");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
							int type = jsonArray.getJSONObject(i).getInt("type");
							int number = jsonArray.getJSONObject(i).getInt("number");
							PushNumber push = new PushNumber();
							push.setNumber(number);
							push.setType(type);
							pushlist.add(push);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushlist;
	}
	/**
	 * 通过type清空推送消息的数量
	 * 
	 * @param AANumber
	 * @param AA_Token
	 * @param type
	 * @return
	 */
	public String clearZeroByType(String AANumber,String AA_Token,int type){
		// Returns the raw reply text unparsed, or an empty string if the call throws.
		String strResult = "";
		try {
			String url = baseUrl()+"mobile/api/clearmobilepush/aa_user_sn/"+AANumber+"/AA_Token/"+AA_Token+"/type/"+type;
			AppLog.i("msg", "-----------------"+url);
			strResult = client.get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	/*
	 * 保存用户好友
	 */
	public void saveUserFriend(UserFriend uf){
		// Inserts when no matching row exists. Otherwise it updates only when the incoming record
		// carries a thumbnail or a feeling, so a bare record never overwrites stored details.
		AppLog.i("aa-im", "--------------------"+"saveUserFriend");
		if (dbdao.getUserFriendCount(uf)==0) {
			AppLog.i("aa-im", "--------------------"+"2");
			dbdao.saveUserFriend(uf);
		}else {
			if (!TextUtils.isEmpty(uf.getThumb()) || !TextUtils.isEmpty(uf.getFeeling()) ) {
				dbdao.updateUserFriend(uf);
			}
		}
	}
	
	
	/**
	 * 保存聊天房间信息
	 * @param rm 聊天房间信息对象
	 */
	public void saveRoom(Room rm){
		// Inserts only when no matching room exists, so repeated saves of the same room leave the
		// first copy in place.
		if (dbdao.getRoomCount(rm) == 0) {
			dbdao.saveRoom(rm);
		}
	}
	
	/**
	 * 保存聊天房间成员
	 * @param ru 房间与用户的关系对象
	 */
	public void saveRoomUser(RoomToUser ru){
		// Inserts the membership only when the count is zero, so duplicates are skipped and
		// logged.
		if (dbdao.getRoomToUserCount(ru) == 0) {
			Log.d("testdb", "mWisdomDao.saveRoomUser ==0");
			dbdao.saveRoomUser(ru);
		}else {
			Log.d("testdb", "mWisdomDao.saveRoomUser != 0");
		}
	}
	/**
	 * 判断是否有此分组
	 * @param user_aa 用户唯一标识
	 * @param groupid 分组id
	 */
	public int checkGroupIsHas(String user_aa,String groupid){
		return dbdao.checkGroupIsHas(user_aa, groupid);
	}
	public void saveUserGroup(UserGroup ug){
		dbdao.saveUserGroup(ug);
	}
	/**
	 * 获取好友列表
	 * @param user_aa 用户唯一标识
	 */
	public List<UserFriend> listUserFriend(String user_aa){
		// Each friend gets default line data from RealTimeDataTool keyed by friend_aa before the
		// list is returned.
		List<UserFriend> ufl = dbdao.getUserFriendList(user_aa);
		AppLog.i("aa-im", "++++=========="+ufl.size());
		for (UserFriend uline : ufl) {
			uline.setUserLineData(RealTimeDataTool.getInstance().createDefaultUserLineData(uline.getFriend_aa()));
		}
		return ufl;
	}
	
	/**
	 * 根据名字模糊获取好友列表
	 * @param user_aa
	 * @param userName
	 * @return
	 */
	public List<UserFriend> listUserFriendLikeByUserName(String user_aa, String userName){
		// delFriendToGroup and AddFriendAfterToGroup call this with an empty name to rebuild the
		// friend list they hand to RealTimeDataTool.
		List<UserFriend> ufl = dbdao.getUserFriendListLikeName(user_aa, userName);
		AppLog.i("aa-im", "++++=========="+ufl.size());
		for (UserFriend uf : ufl) {
			uf.setUserLineData(RealTimeDataTool.getInstance().createDefaultUserLineData(uf.getFriend_aa()));
		}
		return ufl;
	}
	
	/**
	 * 获取好友分组列表
	 * @param user_aa 用户唯一标识
	 */
	public List<UserGroup> listUserGroup(String user_aa){
		return dbdao.getUserGroupList(user_aa);
	}
	
	/**
	 * 获取群列表
	 */
	public List<Room> listRooms(String user_aa){
		return dbdao.getRoomList(user_aa);
	}
	
	public void saveGroupToFriend(GroupToFriend gtf){
		// Stores the group and friend link only when no matching link exists yet.
		if (dbdao.getGroupToFriendCount(gtf)==0) {
			dbdao.saveGroupToFriendInfo(gtf);
		}
	}
	
	public int getUserFriendCountByRoomId(int roomId){
		return dbdao.getUserFriendCountByRoomId(roomId);
	}
	
	/**
	 * 根据获取好友ID删除这条消息的聊天数据
	 * @param userId
	 * @param fromId
	 */
	public void delMsgByUserId(String userId, String fromId){
		// After deleting, the whole recent-contact list is reloaded and broadcast. Observers
		// receive a List here rather than a single NewContact.
		dbdao.delMsgByUserId(userId, fromId);
		List<NewContact> list = getNewContactList(userId);
		onAADataChanged.notifyObservers(list);
	}
	/**
	 * 根据获群Id删除这条消息的聊天数据
	 * @param userId
	 * @param fromId
	 */
	public void delRoomMsgByUserId(String userId, String fromId){
		// Same as delMsgByUserId but deletes by room. Observers again receive the reloaded contact
		// list.
		dbdao.delMsgByRoomId(userId, fromId);
		List<NewContact> list = getNewContactList(userId);
		onAADataChanged.notifyObservers(list);
	}
	
	/**
	 * 删除某好友在群内的用户表数据
	 * @param friendId
	 */
	public void delFriendToGroup(String friendId){
		// Deletes by friend id and then pushes a fresh friend list into RealTimeDataTool. The int
		// overload at the end of the class deletes by group without refreshing.
		dbdao.delFriendToGroup(friendId);
		//--------------更新列表数据
		List<UserFriend> list = listUserFriendLikeByUserName(Globals.AANumber,"");
		//更新监听动作
		RealTimeDataTool.getInstance().upDateFriends(list);
	}
	
	/**
	 * 添加某好友后，刷新好友列表
	 * @param friendId
	 */
	public void AddFriendAfterToGroup(String friendId){
		//--------------更新列表数据
		List<UserFriend> list = listUserFriendLikeByUserName(Globals.AANumber,"");
		//更新监听动作
		RealTimeDataTool.getInstance().upDateFriends(list);
	}
	
	/**
	 * 发送转发数据
	 * @param content
	 * @param item_id
	 * @return
	 * @throws JSONException 
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws AppException 
	 */
	public String SendTransmitPublishData(String content,String item_id,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// On code "1", resultInfo is read as plain text. On other codes it is an object with a
		// message. Either way the result is the code, a comma and that text.
		String contentStr = URLEncoder.encode(content, "utf-8");
		String url =  baseUrl() + "mobile/apiteacher/sendsharerelay/taa/"+taa+"/Token/"+ AA_Token + "/content/"+contentStr+"/item_id/"+item_id;
		AppLog.i("http", "发送转发数据url="+url);
		String assessResult = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
				JSONObject jsonObject = new JSONObject(responses);
				String resultCode = jsonObject.getString("resultCode");
				if (resultCode.equals("1")) {
					String resultInfo = jsonObject.getString("resultInfo");
					assessResult = resultCode + "," + resultInfo;
				} else {
					String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
					assessResult = resultCode + "," + resultInfo;
				}
				AppLog.i("http", "发送转发数据返回信息="+assessResult);
			}
		return assessResult;
	}
	
	/**
	 * 发送评论文章的数据(文字加图片)
	 * @param content
	 * @param data 图片
	 * @param taa
	 * 
	 */
	public String sendSharePublicData(Context context,String content,byte[] data,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// With image bytes, posts them as the pic parameter. Without bytes, sends a GET carrying
		// only the text. The context parameter shadows the field of the same name.
		String contentStr = URLEncoder.encode(content, "utf-8");
		String url =  baseUrl() + "mobile/apiteacher/sendsharearticle/taa/"+taa+"/Token/"+ AA_Token + "/content/"+contentStr+"/type/photo";
		Log.i("发送http", "发送评论文章数据="+url);
		Log.i("发送的data", "发布图片array"+data);
		String assessResult = null;
		String responses = null;
		if (data != null) {
			PostParameter arr = new PostParameter("pic", data);
			PostParameter[] param = {arr};
			Log.i("准备发送", "arr=" + arr+",,,data=="+data.toString());
			responses = client.post(url, param);
		}else {
			responses =  client.get(url);
		}
		if (!TextUtils.isEmpty(responses)) {
			// A leading byte-order mark is stripped because the JSON parser would reject it.
			if (responses != null && responses.startsWith("\ufeff")) {
				responses = responses.substring(1); // 去除BOM
			}
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if (!TextUtils.isEmpty(resultCode)) {
				Log.i("resultCode:", resultCode);
				if (resultCode.equals("1")) {
					String resultInfo = jsonObject.getString("resultInfo");
					assessResult = resultCode + "," + resultInfo;
				} else {
					String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
					assessResult = resultCode + "," + resultInfo;
				}
			}
		}
		AppLog.i("结果集result", "发送评论文章数据="+assessResult);
		return assessResult;
	}
	
	
	/**
	 * 发送(1)某个作业的评论数据或者(2)某个评论的回复
	 * @param type 
	 * @param content
	 * @param item_id
	 * @return
	 * @throws JSONException 
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws AppException 
	 */
	public String SendCommentPublishData(int type,String content,String item_id,String comment_id,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Type 1 comments on an item and type 2 replies to comment_id. Any other type leaves url
		// null, so no request is sent and null is returned.
		String url = null;
		String responses = null;
		String contentStr = URLEncoder.encode(content, "utf-8");
		if (type==1) {
			 url =  baseUrl() + "mobile/apiteacher/sendsharecomment/taa/"+taa+"/Token/"+ AA_Token + "/content/"+contentStr+"/item_id/"+item_id;
			AppLog.i("http", "发布评论数据url="+url);
		}
		if (type==2) {
			url =  baseUrl() + "mobile/apiteacher/sendsharecomment/taa/"+taa+"/Token/"+ AA_Token + "/content/"+contentStr+"/item_id/"+item_id+"/comment_id/"+comment_id;
			AppLog.i("http", "发布回复的数据url="+url);
		}
		
		String assessResult = null;
		if (!TextUtils.isEmpty(url)) {
			responses = client.get(url);
		}
		if (!TextUtils.isEmpty(responses)) {
				JSONObject jsonObject = new JSONObject(responses);
				String resultCode = jsonObject.getString("resultCode");
				if (resultCode.equals("1")) {
					String resultInfo = jsonObject.getString("resultInfo");
					assessResult = resultCode + "," + resultInfo;
				} else {
					String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
					assessResult = resultCode + "," + resultInfo;
				}
				AppLog.i("http", "发送转发数据返回信息="+assessResult);
			}
		return assessResult;
	}
	
	/**
	 * 获取(1)某个作业评论的列表或者(2)某个评论回复的列表
	 * @param type
	 * @param item_id
	 * @return
	 * @throws JSONException 
	 * @throws NetDisconnectException 
	 * @throws IOException 
	 * @throws AppException 
	 */
	public List<ShareCommentBean>getCommnetOrTransmitList(int type,String item_id,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Type 1 selects discusslist and 2 selects commentlist. Other values leave the action
		// segment empty. null is returned for an empty reply or any code other than "1".
		String action = "";
		if (type==1) {
			action = "discusslist";
		}
		if (type==2) {
			action = "commentlist";
		}
		String url = baseUrl() + "mobile/apiteacher/"+action+"/taa/"+taa+"/Token/"+ AA_Token + "/item_id/"+item_id;
		List<ShareCommentBean> list = null;
		AppLog.i("https", "发送转发数据返回信息="+url);
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			JSONObject resultInfo = jsonObject.getJSONObject("resultInfo");
			if (resultCode.equals("1")) {
				JSONArray jsonList = resultInfo.getJSONArray("list");
				list = ShareCommentBean.parse(jsonList);
			} else {
				String msg = resultInfo.getString("message");
				String result = resultCode + "," + msg;
				AppLog.i("https", "发送转发数据返回信息="+result);
			}
		}
		return list;
	}
	
	/**
	 * 请假审批时,对请假进行批复
	 * @param approveId
	 * @param isAgree
	 * @param taa
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public String sendAgreeLevelist(String approveId,String isAgree,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Both branches read resultInfo.message, so the result is the code and message in every
		// case, and null only on an empty reply.
		String url = baseUrl() + "mobile/apiteacher/agreelevelist/taa/"+taa+"/Token/"+ AA_Token + "/approveId/"+approveId+"/isAgree/"+isAgree;
		AppLog.i("http", "对请假经行批复的请求url="+url);
		String result = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if (resultCode.equals("1")) {
				String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
				result = resultCode + "," + resultInfo;
			} else {
				String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
				result = resultCode + "," + resultInfo;
			}
			AppLog.i("http", "发布作业返回信息="+result);
		}
		return result;
	}
	
	/**
	 * 发布作业
	 * @param baa
	 * @param sectionId
	 * @param subjectId
	 * @param content
	 * @param taa
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public String sendHomeWorkTask(String baa,String sectionId,String subjectId,String content,String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Only content is URL-encoded. On "1", resultInfo is plain text, and on other codes it is
		// read as an object's message.
		String url = baseUrl() + "mobile/apiteacher/sendcoursework/taa/"+taa+"/baa/"+baa+
				"/Token/"+ AA_Token + "/section_id/"+sectionId+"/subject_id/"+subjectId+"/content/"+URLEncoder.encode(content, "utf-8");
		AppLog.i("http", "发布作业="+url);
		String result = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if (resultCode.equals("1")) {
				String resultInfo = jsonObject.getString("resultInfo");
				result = resultCode + "," + resultInfo;
			} else {
				String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
				result = resultCode + "," + resultInfo;
			}
			AppLog.i("http", "发布作业返回信息="+result);
		}
		return result;
	}

	/**
	 * 获取发布作业时用到的数据列表
	 * @param taa
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public List<SyllabusBean> getSyllBusList(String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Returns the parsed syllabus only for code "1", and null otherwise.
		String url =  baseUrl() + "mobile/apiteacher/teachernowsyllabus/taa/"+taa+"/Token/"+ AA_Token ;
		AppLog.i("http", " 获取发布作业时用到的数据列表url="+url);
		List<SyllabusBean> list = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			 if (jsonObject.getString("resultCode").equals("1")) {
				JSONArray array = jsonObject.getJSONObject("resultInfo").getJSONArray("syllabus");
				 list = SyllabusBean.parse(array);
			}
		}
		return list;
	}
	
	/**
	 * 获取未提交作业中的学生的列表
	 * @param baa
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public List<HomeWorkStudentBean> getClassStudentList(String baa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Sends Globals.SCHOOLAANUMBER, which must be set before the call. null means an empty
		// reply or a code other than "1".
		String url =  baseUrl() + "mobile/apiteacher/schoolstudentarray/baa/"+baa+"/Token/"+ AA_Token + "/snn/"+Globals.SCHOOLAANUMBER;
		AppLog.i("http", "获取未交作业中的学生列表="+url);
		String result = null;
		List<HomeWorkStudentBean> list = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if (resultCode.equals("1")) {
				JSONObject JSONObjectResult = jsonObject.getJSONObject("resultInfo");
				JSONArray arr = JSONObjectResult.getJSONArray("list");
				list = HomeWorkStudentBean.parseJson(arr);
			} else {
				String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
				result = resultCode + "," + resultInfo;
				AppLog.i("http", "发布作业返回信息="+result);
			}
		}
		return list;
	}
	/**
	 * 提交批改作业
	 * @param baa
	 * @param saa
	 * @param wid
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public String sendCheckCourseWork(String baa,String saa,String wid) throws JSONException, AppException, IOException, NetDisconnectException {
		// Reads resultInfo.message for every code and returns the code and message pair, or null
		// on an empty reply.
		String url = baseUrl() + "mobile/apiteacher/checkcoursework/baa/"+baa+
				"/Token/"+ AA_Token + "/snn/"+Globals.SCHOOLAANUMBER+"/saa/"+saa+"/wid/"+wid;
		AppLog.i("http", "提交批改作业="+url);
		String result = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
			result = resultCode + "," + resultInfo;
			AppLog.i("http", "发布作业返回信息="+result);
		}
		return result;
	}
	
	/**
	 * 发送手动考勤管理数据
	 * @param saa
	 * @param baa
	 * @param caa
	 * @param stime
	 * @param etime
	 * @param content
	 * @param type
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public String sendManulAttendanceRequest(String saa,String baa,String caa,String stime,
			String etime,String content,String type) throws JSONException, AppException, IOException, NetDisconnectException {
		// Only content is URL-encoded. stime and etime go into the path exactly as given, so they
		// must already be path-safe.
		String url = baseUrl() + "mobile/apiteacher/manual_attendance/baa/"+baa+"/type/"+type+"/Token/"+ AA_Token +"/saa/"+saa+"/caa/"+caa
				+"/stime/"+stime+"/etime/"+
				etime+"/content/"+URLEncoder.encode(content, "utf-8");
		AppLog.i("http", "发送手动考勤管理数据="+url);
		String result = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
			result = resultCode + "," + resultInfo;
			AppLog.i("http", "发送手动考勤管理数据返回信息="+result);
		}
		return result;
	}
	
	/**
	 * 得到教师未批改作业
	 * @param taa
	 * @return
	 * @throws JSONException
	 * @throws AppException
	 * @throws IOException
	 * @throws NetDisconnectException
	 */
	public List<CourseHomeWorkBean> getCoutseHomeWorkList(String taa) throws JSONException, AppException, IOException, NetDisconnectException {
		// Returns the parsed list only for code "1". Other codes and empty replies give null.
		String url = baseUrl() + "mobile/apiteacher/coursehomework/taa/"+taa+"/Token/"+ AA_Token;
		AppLog.i("http", "得到教师为批改作业="+url);
		String result = null;
		ArrayList<CourseHomeWorkBean> list = null;
		String responses = client.get(url);
		if (!TextUtils.isEmpty(responses)) {
			JSONObject jsonObject = new JSONObject(responses);
			String resultCode = jsonObject.getString("resultCode");
			if (resultCode.equals("1")) {
				JSONObject JSONObjectResult = jsonObject.getJSONObject("resultInfo");
				JSONArray arr = JSONObjectResult.getJSONArray("list");
				list = CourseHomeWorkBean.parseJson(arr);
			} else {
				String resultInfo = jsonObject.getJSONObject("resultInfo").getString("message");
				result = resultCode + "," + resultInfo;
			}
			AppLog.i("http", "发布作业返回信息="+result);
		}
		return list;
	}
	
	/*********************公共接口*****************************/
	/**
	 * 获取群成员的列表
	 * @param roomId--对话id
	 * return
	 */
	public List<InfoBean> getInfoBeanListByRoomId(String roomId){
		// Fetches from the Configuration room address rather than baseUrl(). The reply is a bare
		// JSON array, and every failure returns an empty list.
		List<InfoBean> listStudet = new ArrayList<InfoBean>();
		try{
			String url = Configuration.getImDataRoomMemberBeizhu()+roomId;
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONArray jsonArray = new JSONArray(responses);
				listStudet = InfoBean.constructList(jsonArray);
			}
			return listStudet;
		}catch(Exception e){
			return listStudet;
		}
	}
	
	/**
	 * 获取用户聊天对象和userId一样的备注
	 * @param aa--自己的userId
	 * return
	 */
	public List<InfoBean> getInfoBeanListByUserId(String aa){
		// Same shape as the room lookup, keyed by the user's own id. Any failure returns an empty
		// list.
		List<InfoBean> listStudet = new ArrayList<InfoBean>();
		try{
			String url = Configuration.getImDataMemberBeizhu() +aa;
			String responses = client.get(url);
			if (responses != null && !"".equals(responses)) {
				JSONArray jsonArray = new JSONArray(responses);
				listStudet = InfoBean.constructList(jsonArray);
			}
			return listStudet;
		}catch(Exception e){
			return listStudet;
		}
	}
	
	
	/**
	 * 校验消息接口
	 * @param vMsg--
	 * return
	 */
	public void saveVerifyMsg(VerifyMsg vMsg){
		// friendId must be numeric text for this first lookup. With no stored message from this
		// friend, the message is inserted and broadcast.
		int counts = dbdao.getVerMsgById(Integer.parseInt(vMsg.getFriendId()) );
		if (counts <= 0) {
			dbdao.saveVerifyMsg(vMsg);
			onAADataChanged.notifyObservers(vMsg);
			RealTimeDataTool.getInstance().upDateNewFriends(vMsg);
		}else {
			// Otherwise it updates and broadcasts only when this exact msgId is not stored yet, so
			// a repeated delivery neither changes the row nor notifies.
			if (dbdao.getVerMsgById(vMsg.getFriendId(),vMsg.getMsgId()) <= 0) {
				dbdao.updateVerifyMsg(vMsg);
				onAADataChanged.notifyObservers(vMsg);
				RealTimeDataTool.getInstance().upDateNewFriends(vMsg);
			}
		}
	}
	public void updateMsg(VerifyMsg vMsg){
		dbdao.updateVerifyMsg(vMsg);
	}
	public List<VerifyMsg> getVerMsgById(String userId ,boolean flag){
		// When flag is true, every returned message is marked read and written back first, so the
		// returned objects already carry isRead 1.
		List<VerifyMsg> vmList= dbdao.getVerMsgById(userId);
		if (flag) {
			for (VerifyMsg verifyMsg : vmList) {
				verifyMsg.setIsRead(1);
				dbdao.updateVerifyMsg(verifyMsg);
			}
			return vmList;
		}else {
			return vmList;
		}
	}
	public List<VerifyMsg> getVerMsgById(String userId ,String friendId){
		List<VerifyMsg> vmList= dbdao.getVerMsgById(userId, friendId);
		return vmList;
	}
	
	/**
	 * 按关键字和性别查找用户
	 * return
	 */
	public List<UserFriend> getUserFriend(String keyWord,int Type){
		// Queries a fixed address instead of baseUrl(). The keyword is URL-encoded, and Type is
		// sent as sex.
		String url = "http://chat-server.example:8080/impage/cli/searchu?";
		List<UserFriend> list = new ArrayList<UserFriend>();
		try{
			url = url +"keyWord="+URLEncoder.encode(keyWord, "utf-8")+"&sex="+Type;
			String bodyJson = client.get(url);
				 JSONArray arr = new JSONObject(bodyJson).getJSONArray("list"); 
					for(int i = 0; i< arr.length();i++ ){
						JSONObject obj = (JSONObject) arr.get(i);
						 String userId = (String)obj.get("userid");
						 String userName = (String)obj.get("name");
						 // sex must arrive as a JSON number for the Integer cast, and userid as
						 // numeric text for parseInt. Any failure returns the users collected so
						 // far.
						 int userSex = (Integer)obj.get("sex");
						 String userIcon = (String)obj.get("headIconUrl");
						 UserFriend uf = new UserFriend(Integer.parseInt(userId), userName, userIcon, userSex);
						 list.add(uf);
					}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 删除分组下的好友数据
	 */
	
	public void delFriendToGroup(int groupId){
		// Deletes the group's friend links only. Unlike the String overload, it does not refresh
		// RealTimeDataTool.
		dbdao.delFriendToGroup(groupId);
	}
}
