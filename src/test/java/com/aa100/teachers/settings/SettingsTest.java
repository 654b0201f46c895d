/*
 * Covers the settings tab and the account screens reached from it or from login. These include
 * profile display, sound, the site link, logout, update checks, avatar upload, password change and
 * reset, feedback, phone binding, activation, registration, card accounts, the about page and the
 * contact menu. Each test acts on views and then confirms results through toasts, started intents,
 * values stored by BaseFileDao, or HTTP responses from the test server. started consumes the
 * started-activity queue in order and drops intents that do not match, so checks must follow the
 * order in which screens are started. Texted codes are read back from the server log by sms and
 * codes.
 */
package com.aa100.teachers.settings;

import static com.aa100.teachers.Flow.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.*;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.utils.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsTabShowsTheAccountStoresSoundOpensTheSiteAndLogsOut() {
		// Signs in as 300001 and opens the fifth tab, where the account details below are shown.
		SetupActivity setup = setup("300001");
		assertEquals("300001", text(setup, R.id.AA_Number));
		assertEquals("13800000001", text(setup, R.id.mobile));
		assertEquals("当前版本:1.0", text(setup, R.id.more_about_us_name));
		assertEquals("老师 王芳", text(setup, R.id.referral_parents_name));
		CheckBox sound = setup.findViewById(R.id.setSounds);
		// The current sound state is read first so the test passes whichever state was stored. One
		// click must flip the value BaseFileDao reports.
		boolean was = sound.isChecked();
		sound.performClick();
		assertEquals(!was, new BaseFileDao(Flow.app()).isSounds());

		setup.findViewById(R.id.relativeLayout8).performClick();
		Intent site = started(Intent.ACTION_VIEW);
		assertEquals(Uri.parse(Globals.WEB_SITE), site.getData());

		// Auto-login is stored as true first, so logout can be seen to clear it. ShadowProcess
		// records the kill of the current pid instead of ending the test.
		new BaseFileDao(Flow.app()).saveIsAutoLogin(true);
		setup.findViewById(R.id.logout).performClick();
		assertFalse(new BaseFileDao(Flow.app()).getIsAutoLogin());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void checkForUpdatesSaysUpToDateOrDownloadsTheNewerPackage() throws Exception {
		SetupActivity setup = setup("300002");
		setup.findViewById(R.id.relativeLayout10).performClick();
		// The installed version is current at first, so the check only toasts that no update
		// exists.
		assertTrue(Flow.waitFor(() -> "您当前已是最新版本".equals(toast())));

		// Setting the shadow package's versionCode to 0 makes the server's version newer, so the
		// next check offers a download dialog.
		shadowOf(Flow.app().getPackageManager()).getInternalMutablePackageInfo(Flow.app().getPackageName()).versionCode = 0;
		setup.findViewById(R.id.relativeLayout10).performClick();
		assertTrue(Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有最新的软件包，请下载更新", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the offer must start a view intent typed as an Android package. Its data path
		// is opened as a zip file.
		Intent install = started(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
			// The manifest entry is read as UTF-8 text and must contain versionCode="1", which is
			// above the 0 set earlier.
			String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(manifest, manifest.contains("versionCode=\"1\""));
		}
	}

	@Test
	public void pickedAvatarIsUploadedAndRefreshesTheHomeScreen() throws Exception {
		MainActivity main = Flow.signIn("300003", "123456");
		SetupActivity setup = tab5(main);
		setup.findViewById(R.id.relativeLayout2).performClick();
		Intent pick = started(UserAvatarSetupActivity.class);
		assertEquals("1", pick.getStringExtra("kind"));
		Activity chooser = Flow.open(pick);

		chooser.findViewById(R.id.userimage_camera).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled camera result must leave the chooser open. Only an OK result carrying a
		// bitmap in the data extra finishes it and starts the upload.
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(chooser.isFinishing());

		chooser.findViewById(R.id.userimage_camera).performClick();
		camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(chooser.isFinishing());
		assertTrue(Flow.waitFor(() -> "上传成功".equals(toast())));

		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The same bitmap compressed as JPEG at quality 90 must equal the bytes the server returns
		// for 300003. The app is therefore expected to upload exactly this encoding.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		try (InputStream in = new URL("http://www.school-portal.example/pc/default/userthumbimg/?aa_user_sn=300003").openStream()) {
			assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
		}
		ImageView home = Flow.<IndexActivity>child(main, "IndexActivity").findViewById(R.id.child_avatar);
		// The home avatar must be 40 pixels wide, which is the photo's height and not its 48-pixel
		// width.
		assertEquals(40, ((BitmapDrawable) home.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheConfirmation() {
		SetupActivity setup = setup("300004");
		setup.findViewById(R.id.relativeLayout5).performClick();
		Activity modify = Flow.open(started(ModifyPwdActivity.class));
		// modifyPwd clears earlier toasts before each submit, so each wait sees only this submit's
		// message. The order tried is a wrong old password, then a mismatched confirmation, then a
		// valid change.
		modifyPwd(modify, "111111", "654321", "654321");
		assertTrue(Flow.waitFor(() -> "原始密码输入不正确！".equals(toast())));
		modifyPwd(modify, "123456", "654321", "654322");
		assertTrue(Flow.waitFor(() -> "修改密码失败！".equals(toast())));
		modifyPwd(modify, "123456", "654321", "654321");
		assertTrue(Flow.waitFor(() -> "修改密码成功！".equals(toast())));
		// the new password is now the old one the server checks
		modifyPwd(modify, "123456", "123456", "123456");
		assertTrue(Flow.waitFor(() -> "原始密码输入不正确！".equals(toast())));
		// Changing back to 123456 leaves 300004 with the password the other tests sign in with.
		modifyPwd(modify, "654321", "123456", "123456");
		assertTrue(Flow.waitFor(() -> "修改密码成功！".equals(toast())));
	}

	@Test
	public void feedbackIsSentAndThanked() {
		SetupActivity setup = setup("300002");
		setup.findViewById(R.id.relativeLayout9).performClick();
		Activity feedback = Flow.open(started(FeedbackActivity.class));
		type(feedback, R.id.feedback_content, "希望增加课表提醒功能");
		feedback.findViewById(R.id.feedback_submit).performClick();
		Activity thanks = Flow.open(started(SubmitSuccessActivity.class));
		// Success empties the content field and opens the thanks page, whose back control finishes
		// it.
		assertEquals("", text(feedback, R.id.feedback_content));
		thanks.findViewById(R.id.succ_back).performClick();
		assertTrue(thanks.isFinishing());

		// a refused send (expired sign-in) says so and keeps the text
		new BaseFileDao(Flow.app()).saveToken("expired");
		type(feedback, R.id.feedback_content, "第二条意见");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertTrue(Flow.waitFor(() -> "提交失败".equals(toast())));
		assertEquals("第二条意见", text(feedback, R.id.feedback_content));
	}

	@Test
	public void boundMobileChangesOnlyWithTheTextedCode() throws Exception {
		SetupActivity setup = setup("300002");
		setup.findViewById(R.id.relativeLayout4).performClick();
		Activity bind = Flow.open(started(ChangeBindPhoneNumActivity.class));
		bind.findViewById(R.id.get_sms_btn).performClick();
		// With the number field still empty, asking for a code fails with a toast.
		assertTrue(Flow.waitFor(() -> "获取短信验证码失败".equals(toast())));

		// bindPhone types the number, asks for a code, waits for the sent toast, and returns the
		// newest code logged for that number.
		String code = bindPhone(bind, "13700000002");
		// wrong changes only the last digit, so the code has the right length but does not match.
		type(bind, R.id.sms_code, wrong(code));
		bind.findViewById(R.id.change_bind_submit).performClick();
		assertTrue(Flow.waitFor(() -> "更改绑定失败".equals(toast())));
		type(bind, R.id.sms_code, code);
		bind.findViewById(R.id.change_bind_submit).performClick();
		assertTrue(Flow.waitFor(() -> "更改绑定成功".equals(toast())));

		// the old number is free again: binding it back succeeds
		type(bind, R.id.sms_code, bindPhone(bind, "13800000002"));
		bind.findViewById(R.id.change_bind_submit).performClick();
		assertTrue(Flow.waitFor(() -> "更改绑定成功".equals(toast())));
	}

	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		Activity login = Flow.launchToLogin();
		login.findViewById(R.id.find_pwd).performClick();
		Activity reset = Flow.open(started(ResetPwdActivity.class));
		reset.findViewById(R.id.get_sms).performClick();
		// With no number typed, the code request fails. After the number is typed, sms returns the
		// code logged for it.
		assertTrue(Flow.waitFor(() -> "获取短信验证码失败".equals(toast())));
		type(reset, R.id.phone_num, "13800000004");
		String code = sms(reset, R.id.get_sms, "13800000004");
		assertTrue(Flow.waitFor(() -> "验证码稍候下发到您手机".equals(toast())));

		// A wrong code is refused before the passwords are compared. A right code with a
		// mismatched confirmation is then refused for the mismatch.
		resetPwd(reset, wrong(code), "abc123", "abc123");
		assertTrue(Flow.waitFor(() -> "获取验证码失败".equals(toast())));
		resetPwd(reset, code, "abc123", "abc124");
		assertTrue(Flow.waitFor(() -> "两次输入密码不一致".equals(toast())));
		resetPwd(reset, code, "abc123", "abc123");
		// A matching code and passwords return to login with FLAG_ACTIVITY_CLEAR_TOP set, and the
		// new password must then start MainActivity.
		Intent back = started(LoginActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Flow.typeLogin(Flow.open(back), "300004", "abc123");
		started(MainActivity.class);

		// second step (ForgetPwdActivity) sets it back with a fresh code
		code = sms(reset, R.id.get_sms, "13800000004");
		// ForgetPwdActivity is opened directly with phone and code extras, as the earlier step
		// would pass them. An empty confirmation is refused first; a full submit returns to login,
		// where 123456 works again.
		Activity forget = Flow.open(new Intent(Flow.app(), ForgetPwdActivity.class).putExtra("phone", "13800000004").putExtra("smsCode", code));
		type(forget, R.id.new_pwd, "123456");
		forget.findViewById(R.id.forget_submit).performClick();
		assertTrue(Flow.waitFor(() -> "确认密码不能为空".equals(toast())));
		type(forget, R.id.confirm_pwd, "123456");
		forget.findViewById(R.id.forget_submit).performClick();
		Flow.typeLogin(Flow.open(started(LoginActivity.class)), "300004", "123456");
		started(MainActivity.class);
	}

	@Test
	public void accountIsActivatedWithTheTextedCode() throws Exception {
		Activity pre = Flow.open(new Intent(Flow.app(), AccountActivationPreActivity.class));
		type(pre, R.id.login_name, "13800000004");
		type(pre, R.id.login_pwd, "123456");
		pre.findViewById(R.id.activate_submit).performClick();
		// With name, phone and password missing, then only the parent's name missing, submit is
		// refused with the matching string resource.
		assertEquals(pre.getString(R.string.ERROR_LOGIN_PARENTSNAME_EMPTY), toast());
		type(pre, R.id.parents_name, "赵磊");
		// Here the code is requested by the submit button itself. Once all fields are filled, it
		// texts a code and starts AccountActivationActivity with the login name.
		String code = sms(pre, R.id.activate_submit, "13800000004");
		Intent next = started(AccountActivationActivity.class);
		assertEquals("13800000004", next.getStringExtra("loginName"));
		Activity activation = Flow.open(next);

		activation.findViewById(R.id.account_code_activate).performClick();
		assertTrue(Flow.waitFor(() -> "验证码不能为空".equals(toast())));
		// Activation refuses an empty code, then a wrong one. Only the texted code opens the
		// success page, whose button leads to login.
		type(activation, R.id.activation_code, wrong(code));
		activation.findViewById(R.id.account_code_activate).performClick();
		assertTrue(Flow.waitFor(() -> "验证码错误".equals(toast())));
		type(activation, R.id.activation_code, code);
		activation.findViewById(R.id.account_code_activate).performClick();
		Activity done = Flow.open(started(AccountActivationSuccessActivity.class));
		done.findViewById(R.id.login_submit).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void parentRegistersWithTheirChildAndAUsedMobileFails() {
		Activity reg = Flow.open(new Intent(Flow.app(), RegisterActivity.class));
		reg.findViewById(R.id.register_submit).performClick();
		assertEquals(reg.getString(R.string.nameNotNull), toast());
		// The mobile number is unique per run: 136 followed by the clock modulo 10^8, zero-padded
		// to eight digits. A clock value of 1700001234567 gives 13601234567.
		String mobile = "136" + String.format("%08d", System.currentTimeMillis() % 100000000);
		type(reg, R.id.parents_name_reg, "高建华");
		type(reg, R.id.parents_phone_reg, mobile);
		type(reg, R.id.parents_pwd_reg, "123456");
		type(reg, R.id.parents_chid_aa_reg, "400012");
		reg.findViewById(R.id.register_submit).performClick();
		// Without the terms box ticked, submit is refused. The terms link opens the agreement page
		// in a browser intent.
		assertEquals(reg.getString(R.string.readRular), toast());
		reg.findViewById(R.id.terms_service).performClick();
		assertEquals(Uri.parse("http://www.school-portal.example/agreement.html"), started(Intent.ACTION_VIEW).getData());

		((CheckBox) reg.findViewById(R.id.is_read)).setChecked(true);
		// One add-child click adds exactly one child row. The success page must then show a new
		// parent number of 5 plus five digits, and one child named 高远.
		reg.findViewById(R.id.add_child).performClick();
		assertEquals(1, ((LinearLayout) reg.findViewById(R.id.layout_reg3)).getChildCount());
		reg.findViewById(R.id.register_submit).performClick();
		Activity ok = Flow.open(started(RegisterSuccessActivity.class));
		assertTrue(text(ok, R.id.reg_par_aacode).matches("5\\d{5}"));
		LinearLayout kids = ok.findViewById(R.id.layout_ss4);
		assertEquals(1, kids.getChildCount());
		assertEquals("高远", text(kids.getChildAt(0), R.id.reg_c_name));

		// Submitting the same form again must fail, because the mobile number is now registered.
		reg.findViewById(R.id.register_submit).performClick();
		started(RegisterFailureActivity.class);
		assertEquals("此手机号已注册", toast());
	}

	@Test
	public void cardAccountOpensWithACardTheTestRegistered() throws Exception {
		Flow.signIn("300002", "123456");
		Activity index = Flow.open(new Intent(Flow.app(), MyAccountIndexActivity.class));
		index.findViewById(R.id.to_tong).performClick();
		Activity open = Flow.open(started(MyAccountOpenActivity.class));
		open.findViewById(R.id.confirm_open).performClick();
		// Opening fails first with empty fields, and then with a card the server does not know
		// yet.
		started(MyAccountOpenFailureActivity.class);
		type(open, R.id.account_number, "7700001");
		type(open, R.id.account_pwd, "246810");
		open.findViewById(R.id.confirm_open).performClick();
		started(MyAccountOpenFailureActivity.class);
		// Registers card 7700001 with password 246810 on the test server as a 12-month card of the
		// type the success page later shows.
		new URL("http://www.school-portal.example/test/addcard?sno=7700001&pass=246810&type=%E5%B9%B4%E5%8D%A1&months=12").openStream().close();
		// A wrong password still fails, and the right one succeeds. Opening the same card a second
		// time fails again.
		type(open, R.id.account_pwd, "000000");
		open.findViewById(R.id.confirm_open).performClick();
		started(MyAccountOpenFailureActivity.class);
		type(open, R.id.account_pwd, "246810");
		open.findViewById(R.id.confirm_open).performClick();
		Activity ok = Flow.open(started(MyAccountOpenSuccessActivity.class));
		assertEquals("年卡", text(ok, R.id.title_time));
		assertFalse(text(ok, R.id.open_end_time).isEmpty());
		open.findViewById(R.id.confirm_open).performClick();
		started(MyAccountOpenFailureActivity.class);

		Activity again = Flow.open(new Intent(Flow.app(), MyAccountIndexActivity.class));
		// A fresh account index must load the card and show the same title and end date as the
		// success page.
		assertTrue(Flow.waitFor(() -> again.findViewById(R.id.acc_time_layout).getVisibility() == View.VISIBLE));
		assertEquals("年卡", text(again, R.id.account_title));
		assertEquals(text(ok, R.id.open_end_time), text(again, R.id.account_end_time));
	}

	@Test
	public void aboutPageClosesAndContactMenuCallsTextsOrChats() {
		Activity about = Flow.open(new Intent(Flow.app(), AboutUsActivity.class));
		about.findViewById(R.id.about_back).performClick();
		assertTrue(about.isFinishing());

		// The extras fill the contact menu. Phone and message taps start dial and sendto intents
		// with the number. A chat tap starts FormClient with chat type 1 and a UserFriend whose
		// number comes from aaNum, and it finishes the menu.
		Intent contact = new Intent(Flow.app(), MenuActivity.class).putExtra("phoneNum", "13900000001").putExtra("aaNum", "500001").putExtra("userName", "刘建国").putExtra("headURL", "");
		Flow.open(contact).findViewById(R.id.menu_btn_phone).performClick();
		assertEquals(Uri.parse("tel:13900000001"), started(Intent.ACTION_DIAL).getData());
		Flow.open(contact).findViewById(R.id.menu_btn_msg).performClick();
		assertEquals(Uri.parse("smsto:13900000001"), started(Intent.ACTION_SENDTO).getData());
		Activity menu = Flow.open(contact);
		menu.findViewById(R.id.menu_btn_aaChat).performClick();
		Intent chat = started(FormClient.class);
		assertEquals(1, chat.getIntExtra("AA_MSG_CHAT_TYPE", 0));
		assertEquals(500001, ((UserFriend) chat.getSerializableExtra("AA_BUNDLE_SERIALIZABLE_TYPE")).getFriend_aa());
		assertTrue(menu.isFinishing());

		Activity bare = Flow.open(new Intent(Flow.app(), MenuActivity.class));
		// Without extras, all three contact buttons are hidden.
		assertEquals(View.GONE, bare.findViewById(R.id.menu_btn_aaChat).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.menu_btn_phone).getVisibility());
		assertEquals(View.GONE, bare.findViewById(R.id.menu_btn_msg).getVisibility());
	}

	private static SetupActivity setup(String aa) {
		// Every account these tests sign in with uses the password 123456.
		return tab5(Flow.signIn(aa, "123456"));
	}

	private static SetupActivity tab5(MainActivity main) {
		((RadioButton) main.findViewById(R.id.main_tab5_button)).performClick();
		return Flow.child(main, "SetupActivity");
	}

	private static void modifyPwd(Activity a, String old, String pwd, String confirm) {
		type(a, R.id.old_pwd, old);
		type(a, R.id.new_pwd, pwd);
		type(a, R.id.confirm_pwd, confirm);
		// Clearing recorded toasts means the following wait cannot pass on the message left by an
		// earlier submit.
		ShadowToast.reset();
		a.findViewById(R.id.modify_submit).performClick();
	}

	private static void resetPwd(Activity a, String code, String pwd, String confirm) {
		type(a, R.id.sms_code, code);
		type(a, R.id.new_pwd, pwd);
		type(a, R.id.confirm_pwd, confirm);
		// Toasts are not cleared here; each expected message differs from the one shown before the
		// call.
		a.findViewById(R.id.forget_pre_submit).performClick();
	}

	private static String bindPhone(Activity bind, String phone) throws Exception {
		type(bind, R.id.phone_num, phone);
		String code = sms(bind, R.id.get_sms_btn, phone);
		assertTrue(Flow.waitFor(() -> "短信验证码稍候会发到您的手机".equals(toast())));
		return code;
	}

	/** Presses the button that asks for an SMS code and reads the code the stand-in texted to the phone (its log). */
	private static String sms(Activity a, int button, String phone) throws Exception {
		Path log = Path.of("target/stubserver.log");
		// The code count is taken before the press, and the wait is for it to grow, so the code
		// returned belongs to this request and not an earlier one for the same number.
		int before = codes(log, phone).size();
		a.findViewById(button).performClick();
		assertTrue(Flow.waitFor(() -> codes(log, phone).size() > before));
		List<String> all = codes(log, phone);
		return all.get(all.size() - 1);
	}

	private static List<String> codes(Path log, String phone) {
		try {
			// The whole log is searched on every call; the phone digits go into the pattern as
			// they stand.
			Matcher m = Pattern.compile("SMS to " + phone + ": verification code (\\d+)").matcher(Files.readString(log));
			List<String> l = new java.util.ArrayList<>();
			while (m.find()) l.add(m.group(1));
			return l;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static String wrong(String code) {
		// Flips the last digit between 0 and anything else, so 4830 becomes 4831 and 4837 becomes
		// 4830.
		return code.endsWith("0") ? code.substring(0, code.length() - 1) + "1" : code.substring(0, code.length() - 1) + "0";
	}

	/** The next started activity of the class (or with the action), skipping others; fails when none comes. */
	private static Intent started(Object what) {
		for (Intent i = Flow.nextStarted(); i != null; i = Flow.nextStarted()) {
			// A Class argument matches by component class name; any other argument is compared
			// with the intent's action.
			if (what instanceof Class ? i.getComponent() != null && ((Class<?>) what).getName().equals(i.getComponent().getClassName()) : what.equals(i.getAction())) {
				return i;
			}
		}
		// Reached when the queue returns null before a match. Intents skipped on the way are gone
		// for later calls.
		throw new AssertionError("not started: " + what);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
