/*
 * Exercises the member tab end to end: login checks and failures, the member page's head and
 * background pictures, the upload limit, logout, registration, forgotten and changed passwords,
 * member info and the forum lists. Each test begins with open() or loginAsZhangsan(), which copies
 * the data directory, starts the server and app and opens the member tab. The data, server and
 * activity fields are then shared with the helpers. members.json in the copied directory is the
 * server's member store: tests read it to see what an upload wrote and rewrite it to change the
 * next answer. Messages are checked through the latest Toast or dialog.
 */
package cn.tormerio.shell.tabs.member;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	private AppServer server;
	/**
	 * The data directory is copied for each test, so edits to members.json stay within that test.
	 */
	private File data;
	private AppsFragmentContainerActivity activity;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	private void open() throws Exception {
		data = copyData();
		server = startServer(data);
		activity = startApp();
		clickTab(activity, "会员");
	}

	private String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// A custom toast view that is a TextView is read directly; otherwise the text the shadow
		// recorded is used.
		return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void click(String text) {
		// Buttons are found by their visible label inside the fragment container; a missing label
		// fails with the label as the message.
		TextView view = findText(activity.findViewById(R.id.fragment_container), text);
		assertNotNull(text, view);
		view.performClick();
		idle();
	}

	private void expectToast(String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(toast()));
		// Resetting means a later expectToast with the same text waits for a new toast instead of
		// matching this one.
		ShadowToast.reset();
	}

	private void login(String name, String password) {
		type(R.id.micro_mall_member_layout1_account_username, name);
		type(R.id.micro_mall_member_layout1_account_password, password);
		click("登录");
	}

	private void loginAsZhangsan() throws Exception {
		open();
		login("zhangsan", "123456");
		expectToast("登录成功");
		waitUntil("name shown", () -> "张三".equals(text(R.id.member_username)));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void clickDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Uses the newest dialog, so it relies on the preceding click having opened the dialog
		// being answered.
		findText(dialog.getWindow().getDecorView(), text).performClick();
		idle();
	}

	private String members() throws Exception {
		// Re-read on each call to see what the server has written since.
		return new String(Files.readAllBytes(new File(data, "members.json").toPath()), "UTF-8");
	}

	@Test
	public void wrongPasswordFailsAndRightOneShowsMemberPage() throws Exception {
		open();
		assertEquals("会员登录", text(R.id.title_text));
		login("zhangsan", "654321");
		expectToast("用户名或密码错误");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.micro_mall_member_layout1_account_login).getVisibility());
		login("zhangsan", "123456");
		expectToast("登录成功");
		waitUntil("member page", () -> "张三".equals(text(R.id.member_username)));
		assertEquals("会员", text(R.id.title_text));
		ImageView head = (ImageView) activity.findViewById(R.id.micro_mall_member_main_people_photo);
		// An 80-pixel-wide bitmap is the seeded head; the upload test later expects 75 after
		// cropping.
		waitUntil("head", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 80);
		View bg = activity.findViewById(R.id.bg_picture);
		// The tag holds the requested URL, which carries a size suffix _r<width>x<height> before
		// the extension.
		assertTrue(String.valueOf(bg.getTag()), String.valueOf(bg.getTag()).matches(".*/images/member_bg_r\\d+x\\d+\\.png"));
		waitUntil("background", () -> bg.getBackground() instanceof BitmapDrawable);
		// 有微商城与论坛模块时显示其入口
		assertNotNull(findText(activity.findViewById(R.id.fragment_container), "我的订单"));
		assertNotNull(findText(activity.findViewById(R.id.fragment_container), "我的帖子"));
	}

	@Test
	public void loginInputChecksShowMessageAndSendNothing() throws Exception {
		open();
		// After this reset, any dialog could only come from a sent request, which the final
		// assertNull rules out.
		ShadowDialog.reset();
		// The third case has 17 CJK characters; expecting the over-32 message means each must
		// count as more than one unit. Passwords of 5 and 17 characters fall just outside the 6 to
		// 16 range.
		String[][] cases = { { "", "123456", "用户名不能为空" },
				{ "abcdefghijklmnopqrstuvwxyz1234567", "123456", "用户名不能超过32个字符" },
				{ "张三张三张三张三张三张三张三张三张", "123456", "用户名不能超过32个字符" },
				{ "zhangsan", "", "密码不能为空" }, { "zhangsan", "12345", "密码长度为6到16位" },
				{ "zhangsan", "12345678901234567", "密码长度为6到16位" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], toast());
		}
		assertNull("no request sent", ShadowDialog.getLatestDialog());
	}

	@Test
	public void stoppedServerShowsLoginFailure() throws Exception {
		open();
		server.stop();
		server = null;
		login("zhangsan", "123456");
		// With no server answering, the message is the generic failure, not the wrong-credentials
		// one.
		expectToast("登录失败");
	}

	@Test
	public void albumAndCameraPicturesBecomeHeadAndBackground() throws Exception {
		loginAsZhangsan();
		activity.findViewById(R.id.micro_mall_member_main_people_photo).performClick();
		clickDialog("相册");
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers bytes for the content URI so the app's read of the picked picture returns
		// member_bg.png.
		shadowOf(activity.getContentResolver()).registerInputStream(photo,
				new FileInputStream("stubs/standin/data/images/member_bg.png"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		ImageView head = (ImageView) activity.findViewById(R.id.micro_mall_member_main_people_photo);
		// 上传后的头像：160x75 裁成 75x75 的圆
		waitUntil("new head", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 75);
		// The server writes JSON with escaped slashes, so they are undone before matching; the
		// first upload is numbered 1 and the camera one below 2.
		assertTrue(members().replace("\\/", "/").contains("\"headPortrait\":\"{server}/images/up/1.jpg\""));

		// The camera path needs mounted external storage before it offers a file to write into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(R.id.bg_picture).performClick();
		clickDialog("拍照");
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The file at EXTRA_OUTPUT plays the photo taken, and the result carries no data, as with
		// a camera given EXTRA_OUTPUT.
		Files.copy(new File("stubs/standin/data/images/team1.png").toPath(), shot.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		View bg = activity.findViewById(R.id.bg_picture);
		waitUntil("new background", () -> String.valueOf(bg.getTag()).matches(".*/images/up/2_r\\d+x\\d+\\.jpg")
				&& bg.getBackground() instanceof BitmapDrawable);
		// The background keeps the picture's 160-pixel width, unlike the head, which is cropped.
		assertEquals(160, ((BitmapDrawable) bg.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void uploadPastTheLimitShowsMessage() throws Exception {
		loginAsZhangsan();
		// Setting uploadLimit to 0 makes the server refuse the next picture.
		Files.write(new File(data, "members.json").toPath(), members().replace("\"uploadLimit\": 20", "\"uploadLimit\": 0").getBytes("UTF-8"));
		activity.findViewById(R.id.micro_mall_member_main_people_photo).performClick();
		clickDialog("相册");
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		Uri photo = Uri.parse("content://media/external/images/media/8");
		shadowOf(activity.getContentResolver()).registerInputStream(photo,
				new FileInputStream("stubs/standin/data/images/member_bg.png"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && findText(
				ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传的图片已达上限") != null);
		clickDialog("确定");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The refused upload leaves the original head picture in the member store.
		assertTrue(members().contains("member_head.png"));
		// an update answer that is no JSON, such as an error page, is a failure
		((HttpRequestListener) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).httpRequestDidFinish(
				null, AppsDataInfo.getInstance(activity).getServer() + "/Apps123/tabs_updateMember.action", "<html>502</html>");
		// Feeds the fragment a non-JSON update answer directly and expects the failure dialog.
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交失败"));
	}

	@Test
	public void logoutAsksAndReturnsToLoginWithNameFilled() throws Exception {
		loginAsZhangsan();
		click("退出当前账户");
		// Cancelling leaves the member page in place.
		clickDialog("取消");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_picture).getVisibility());
		click("退出当前账户");
		clickDialog("确定");
		assertEquals("会员登录", text(R.id.title_text));
		assertTrue(activity.findViewById(R.id.micro_mall_member_layout1_account_login).isShown());
		// After logout, the username field keeps the last account name.
		assertEquals("zhangsan", text(R.id.micro_mall_member_layout1_account_username));
	}

	/**
	 * Every form page (register, forget password, change password, member info) reuses
	 * member_form_field1 and member_form_field2, each with its own meaning.
	 */
	private void submit(String field1, String field2, String expected) throws Exception {
		type(R.id.member_form_field1, field1);
		type(R.id.member_form_field2, field2);
		click("提交");
		expectToast(expected);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		open();
		click("立即注册");
		submit("", "abcdef", "用户名不能为空");
		submit("lisi", "", "密码不能为空");
		// A name that already exists in members.json is refused by the server.
		submit("zhangsan", "abcdef", "用户名已存在");
		submit("lisi", "abcdef", "提交成功");
		// Lets the page switch after success finish before the login fields are typed.
		idle();
		login("lisi", "abcdef");
		expectToast("登录成功");
		waitUntil("new member's name", () -> "lisi".equals(text(R.id.member_username)));
	}

	@Test
	public void forgetPasswordChecksTheMember() throws Exception {
		open();
		click("忘记密码");
		submit("", "", "用户名不能为空");
		submit("wangwu", "", "用户不存在");
		submit("zhangsan", "", "新密码已发送");
	}

	@Test
	public void changePasswordChecksOldAndNewOneLogsIn() throws Exception {
		loginAsZhangsan();
		click("修改密码");
		submit("", "abcdef", "密码不能为空");
		submit("123456", "", "新密码不能为空");
		// A wrong old password is refused before any change is made.
		submit("111111", "abcdef", "原密码错误");
		submit("123456", "abcdef", "提交成功");
		idle();
		click("退出当前账户");
		clickDialog("确定");
		login("zhangsan", "123456");
		// The old password no longer works after the change.
		expectToast("用户名或密码错误");
		login("zhangsan", "abcdef");
		expectToast("登录成功");
	}

	@Test
	public void userInformationChangesSurnameShownOnMemberPage() throws Exception {
		loginAsZhangsan();
		click("会员信息");
		assertEquals("张三", text(R.id.member_form_field1));
		submit("", "", "姓名不能为空");
		submit("张小三", "", "提交成功");
		// Submitting member info reloads the member page with the new name.
		waitUntil("member page reloaded", () -> "张小三".equals(text(R.id.member_username)));
	}

	@Test
	public void forumPagesListPostsOrShowEmptyView() throws Exception {
		loginAsZhangsan();
		click("我的帖子");
		waitUntil("my posts", () -> findText(activity.findViewById(R.id.fragment_container), "新店开业") != null);
		assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.member_forum_list)).getCount());
		activity.onBackPressed();
		idle();
		click("收藏的帖子");
		waitUntil("collected posts", () -> findText(activity.findViewById(R.id.fragment_container), "冥想入门") != null);
		// Empties the collect array; the page opened after going back makes a new request and gets
		// no posts.
		Files.write(new File(data, "members.json").toPath(), members().replaceAll("\"collect\": \\[.*\\]", "\"collect\": []").getBytes("UTF-8"));
		activity.onBackPressed();
		idle();
		click("收藏的帖子");
		View empty = activity.findViewById(R.id.member_forum_empty);
		waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) empty).getText().toString());
	}
}
