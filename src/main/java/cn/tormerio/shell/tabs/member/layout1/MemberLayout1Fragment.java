/*
 * Runs a member tab that shows a login form to signed-out users and an account panel to signed-in
 * users. The account panel holds the head portrait, the background image, the member name, and
 * links to the mall, forum and account screens. Login posts the typed credentials, stores the
 * result in the "loginFile" config and then fetches the member record. httpRequestDidFinish routes
 * each response by comparing its URL with the fields url, UserURL and destUrl. Image changes
 * record their target in open, upload the file through postPhotofile (which leaves the server URL
 * in URLupload), and send that URL to the update endpoint through postPeoPleImageData. A broadcast
 * receiver is registered in onCreate and released in onDestroy.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.DensityUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.MemberUtils;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.PhotoUtils;
import cn.tormerio.base.utilities.SdcardUtils;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.AppsItemsDialog;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.AppsToastView;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RoundImageView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.CarNoElectronicsCard;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click, HTTP and loading-dialog listener, so every button, request
 * callback and dialog cancel returns to a method of this object; the suppressed lint check is the
 * one that flags a fragment with a constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public class MemberLayout1Fragment extends AppsRootFragment implements OnClickListener, HttpRequestListener,
		LoadingDialogListener {

	/**
	 * Login form, inflated in onCreateView and stacked over OperationAccoutView in the same
	 * RelativeLayout; isShowLoginView keeps exactly one of the two visible.
	 */
	View LoginView;

	public int mChooseTab = 3;

	public LinearLayout mBackbutton;

	private TextView mRegister;

	private Button mlogin;

	private RoundImageView PoepleImage;

	private AppsFitnessImageView mBackgroundImage;

	private AppsRefreshListView listView;

	/**
	 * Shows a one-button CustomDialog (type 1) with the given text; used for upload and update
	 * failures, with a listener that receives both this fragment and the dialog.
	 */
	private void createDialog(String mString) {
		CustomDialog mDialog = new CustomDialog(mContext, 1);
		mDialog.show();
		mDialog.setDialogMessage(mString);
		mDialog.setDialogBtClickinterfaceListen(new MessageDialogClickListener(this, mDialog));

	}

	/**
	 * Set from getActivity() in onCreate and used by almost every method, so nothing here may run
	 * before onCreate.
	 */
	Context mContext;

	private RelativeLayout mRelativeLayoutContent;

	EditText mUserPhone, mPassWord;

	private TextView mForgetPassWord;

	private AppsToastView mToastView;

	private Resources resources;

	/**
	 * Copied in postData and read only when the login response arrives, so the typed user name
	 * survives the asynchronous request and can be written to "loginFile".
	 */
	private String mUserPhoneLogin;

	/**
	 * Password counterpart of mUserPhoneLogin, also stored in "loginFile" on a successful login.
	 */
	private String mPasswordLogin;

	private TextView mLocalUser, mLocalUser1;

	/**
	 * Created lazily in RegisterReeiverBoast and unregistered in unRegisterReeiverBoast.
	 */
	private BroadcastReceiver circleBroadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Passing this as listener means cancelling the dialog calls onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		// Camera output directory on external storage, of the form <storage>/<package
		// name>/photos; takePhoto creates it when missing.
		MROOT_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ mContext.getPackageName() + File.separator + "photos";

		MROOT_DIR_BG = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ mContext.getPackageName() + File.separator + "photosbg";

		// Server base URL read once; url (the login endpoint) also serves as the key that
		// identifies login responses.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		url = new StringBuffer()
				.append(ServerUrL)
				.append("/Apps123/tabs_memberLogin.action")
				.toString();
		// Registering here pairs with unRegisterReeiverBoast in onDestroy, so the receiver lives
		// exactly as long as the fragment instance.
		RegisterReeiverBoast();
	}

	public MemberLayout1Fragment(AppsFragmentActivity navigationFragment,
			int closeAnim) {
		super(navigationFragment, closeAnim);
	}

	public MemberLayout1Fragment() {
	}

	/**
	 * Target of the current image pick: PeopleHeadImage (1) for the head portrait, HeadBG (2) for
	 * the background. onClick sets it before the picker opens, and the update response reads it.
	 */
	int open;
	/**
	 * URL the upload server returned for the last image; postPhotofile resets it before parsing,
	 * and a successful update clears it.
	 */
	String URLupload = null;

	AppsHttpRequest Adetailrequest;
	/**
	 * Member-info endpoint built in initData; it stays null until initData first runs, so
	 * url.equals(UserURL) is false for earlier responses.
	 */
	private String UserURL;

	private TextView mMemberUserInformation;

	/**
	 * Update endpoint built in onCreateView; it is both the target of postPeoPleImageData and the
	 * key its response is matched against.
	 */
	String destUrl;// 修改图片的URL

	private CarNoElectronicsCard mCarNo;
	private TextView mCarNoMemberNum;
	private String PicUrl;
	private TextView mEndTime;
	private String UrlBackground;
	MicroMallMemberVo mMemberVo;
	private TextView micro_order;
	private TextView my_order_car;
	private TextView my_collect;
	private String ServerUrL;
	private TextView mEnquiryChangPassWord;
	private TextView mEnquiryCancelAccount;
	private TextView mTextViewForum;
	private TextView mTextViewDatail;
	private TextView mTextViewForumCollect;
	private LinearLayout mLinearLayoutForum;
	private RelativeLayout mRelativeLayoutCode;
	View OperationAccoutView;
	private LinearLayout mRelativeLayoutMicroMall;
	private LinearLayout mLinearLayoutEndTime;
	private LinearLayout showHideCarMember1;
	/**
	 * Shared MATCH_PARENT parameters for both overlaid views, so the login form and the account
	 * panel fill the same area.
	 */
	RelativeLayout.LayoutParams lp;

	private AppsHttpRequest Userrequest;

	final Handler mHandler = new MemberHandler(this);

	/**
	 * Requests the signed-in member's record; the response is handled in the UserURL branch of
	 * httpRequestDidFinish, which builds mMemberVo and redraws the panel.
	 */
	final void initData() {
		// The request object is created on first use and reused by later refreshes.
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(
					getActivity());
		}
		Map<String, String> parms = new HashMap<String, String>();
		AppsFragmentInfo memberAppsFragment = MemberUtils
				.getMemberAppsFragmentInfo(mContext);
		parms.put("customizetabId", memberAppsFragment.getCustomizeTabId());
		parms.put("jsoncallback", "apps123callback");
		// memberId was stored at login; if the key is missing, the null from readConfig goes into
		// the map as is.
		String memberId = (String) ConfigUtils.readConfig(mContext, "loginFile", "memberId",
				null, ConfigUtils.TYPE_STRING);
		parms.put("memberId", memberId);
		UserURL = new StringBuffer().append(ServerUrL).append("/Apps123/tabs_getMember.action")
				.toString();
		// Shown before posting; both the success and failure callbacks dismiss it first via
		// onCancelLoadingDialog.
		if (loginDialog != null)
			loginDialog.show(CommonUtils.getString(
					mContext, R.string.str_loading));
		Userrequest.post(this, UserURL, parms);

	}

	AppsHttpRequest request;

	/**
	 * Builds and sends the login request; the reply comes back in the final else branch of
	 * httpRequestDidFinish.
	 */
	private void postData(String username, String password) {
		try {
			mUserPhoneLogin = username;
			mPasswordLogin = password;
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
			Map<String, String> parms = new HashMap<String, String>();
			// 获得token
			String X_TOKEN = (String) ConfigUtils.readConfig(mContext, "tokenFile", "token",
					null, ConfigUtils.TYPE_STRING);
			parms.put("token", X_TOKEN);
			parms.put("deviceTyp", "3");
			parms.put("projectId",
					AppsProjectInfo.getInstance(mContext).appID);
			parms.put("userName", username);
			parms.put("password", password);
			if (loginDialog != null) {
				loginDialog.show(CommonUtils
						.getString(mContext, R.string.Verification));

			}
			request.post(this, url, parms);
		} catch (Exception e) {
			// An exception here is only printed, so no request is sent and no message appears.
			e.printStackTrace();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String url) {
		// The dialog is dismissed before routing, so it closes whichever request failed.
		onCancelLoadingDialog();
		// A failed member fetch shows nothing; a failed login shows a toast; any other request
		// (the update endpoint) shows a dialog.
		if (!url.equals(UserURL)) {
			if (url.equals(this.url)) {
				mToastView.setToastTitle(resources
						.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
			} else {
				createDialog(mContext.getResources().getString(
						R.string.sumbit_faile));
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String url,
			String stringData) {
		// The loading dialog is dismissed before any parsing, so an empty body ends silently with
		// the dialog already closed.
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(stringData)) {
			return;
		}
		if (url.equals(UserURL)) {
			JSONObject obj = MemberUtils.subStringToJSONObject(stringData);
			try {
				// If parsing throws, mMemberVo keeps its earlier value, and the panel is redrawn
				// from that value when it is non-null.
				mMemberVo = MicroMallMemberVo.createFromJSON(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mMemberVo != null) {
				showUserInformation();
			}
		} else {
			// Response to postPeoPleImageData.
			if (url.equals(destUrl)) {
				String reson = null;
				boolean data = false;
				if (!TextUtils.isEmpty(stringData)) {
					try {
						// Keeps text from the first "{" up to, but not including, the last
						// character; for example cb({"status":1}) becomes {"status":1}.
						String result = stringData.substring(
								stringData.indexOf("{"),
								stringData.length() - 1);
						JSONObject obj = new JSONObject(result);
						int status = obj.getInt("status");
						// Only status 1 counts as success; any other value or any parse error
						// leaves data false.
						data = status == 1 ? true : false;
						if (obj.has("reason"))
							reson = obj.getString("reason");
					} catch (Exception e) {
						reson = null;
						data = false;
					}

				}
				if (data) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.sumbit_sucess), 500).show();
					// The new URL is applied only when a member is loaded and the upload produced
					// a URL; open decides whether it becomes the portrait or the background.
					if (mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
						if (open == PeopleHeadImage) {
							mMemberVo.setHeadPortrait(URLupload);
							showUserInformation();
						} else if (open == HeadBG) {
							mMemberVo.setBackground(URLupload);
							showUserInformation();
						}
					}

					// Clearing the shared photo paths and URLupload makes the next pick start
					// empty instead of resending the previous image.
					PhotoPathHolder.cameraPhotoPath = null;
					PhotoPathHolder.uploadPhotoPath = null;
					URLupload = null;

				} else {
					// A server-supplied reason takes priority over the generic failure text.
					if (!TextUtils.isEmpty(reson)) {
						createDialog(reson);
					} else {
						createDialog(mContext.getResources().getString(
								R.string.sumbit_faile));
					}
				}
			} else {
				try {
					// Login response: drops the first five characters and the last one before
					// parsing, so the body must carry exactly that wrapper around the JSON object.
					String result = stringData.substring(5,
							stringData.length() - 1);
					JSONObject object = new JSONObject(result);
					int status = object.getInt("status");
					String memberId = null;
					if (object.has("id"))
						memberId = object.getString("id");
					String reson = null;
					if (object.has("reason")) {
						reson = object.getString("reason");
					}
					String username = null;
					if (object.has("userName")) {
						username = object.getString("userName");
					}
					// setLogin runs before the saves, so the IsLogin entry stores what
					// MemberUtils.isLogin reports right after being set to true.
					if (status == 1) {
						// 更新登录状态
						MemberUtils.setLogin(true, getActivity());
						// 存储用户信息
						ConfigUtils.saveConfig(mContext, "loginFile", "memberId",
								memberId, ConfigUtils.TYPE_STRING, true);
						ConfigUtils.saveConfig(mContext, "loginFile", "loginName",
								mUserPhoneLogin, ConfigUtils.TYPE_STRING,
								true);
						ConfigUtils.saveConfig(mContext, "loginFile", "savemUsername",
								username, ConfigUtils.TYPE_STRING, true);
						ConfigUtils.saveConfig(mContext, "loginFile", "password",
								mPasswordLogin, ConfigUtils.TYPE_STRING,
								true);
						ConfigUtils.saveConfig(mContext, "loginFile", "IsLogin", MemberUtils
								.isLogin(getActivity()),
								ConfigUtils.TYPE_BOOLEAN, true);
						mToastView.setToastTitle(resources
								.getString(R.string.login_success));
						mToastView.setToastTextView(true);
						mToastView.show();
						// When the login was started from elsewhere, the dialog is closed and
						// LoginSuccessRunnable is posted with a 100 ms delay; otherwise this tab
						// switches to the account panel.
						if (MemberUtils.returnAfterLogin) {
							onCancelLoadingDialog();
							new Handler().postDelayed(new LoginSuccessRunnable(this),
									100);
						} else {
							// This action equals the Memberlogin action registered in
							// RegisterReeiverBoast, so this fragment's own receiver also gets the
							// broadcast.
							String action = "memberlogin" + AppsProjectInfo.getInstance(mContext).appID;
							Intent intent = new Intent(action);
							mContext.sendBroadcast(intent);
							// 是否显示登录页面
							isShowLoginView(false);
							// 初始化数据
							initData();
						}
					} else {
						// 显示失败后的提示语.
						if (!TextUtils.isEmpty(reson)) {
							mToastView.setToastTitle(reson);
							mToastView.setToastTextView(false);
							mToastView.show();
						} else {
							mToastView.setToastTitle(resources
									.getString(R.string.login_faile));
							mToastView.setToastTextView(false);
							mToastView.show();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is reported to the user as an ordinary login failure.
					mToastView.setToastTitle(resources
							.getString(R.string.login_faile));
					mToastView.setToastTextView(false);
					mToastView.show();
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * One dialog shared by the login, member-fetch and update requests.
	 */
	protected AppsLoadingDialog loginDialog;

	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the album (2) and the camera (1); HeadBG and PeopleHeadImage are values of
	 * open, not request codes, even though HeadBG equals PHOTOGET.
	 */
	private final int PHOTOGET = 2;
	private final int PHOTOHRAPH = 1;
	private static final int HeadBG = 2;
	private static final int PeopleHeadImage = 1;
	/**
	 * Zero equals Activity.RESULT_CANCELED, so onActivityResult ignores cancelled pickers through
	 * this value.
	 */
	private int NONE = 0;
	private final int REFLEASHVIEW = 1;// 标识刷新界面
	private final String tempPath = "xinpu_temp.jpg";
	String url;
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;

	private final int MAX_IMAGEDATA_LEN = 500000;

	/**
	 * When true, onResume refetches the member once and resets the flag; it is public so other
	 * code can force a refresh.
	 */
	public boolean isRefreash = false;

	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	String imgUrl = null;

	/**
	 * 是否从（微商城）卡号跳转至会员
	 * */
	private boolean isFromCarNo = false;

	private boolean FromCardNoToMember = false;

	/**
	 * Set by postPhotofile when the server answers "image upload too many".
	 */
	boolean isUPToMany = false;

	@Override
	public void onClick(View v) {
		// Login validation runs in order: empty user name, user name over 32 by getWordCount,
		// empty password, then password length outside 6..16 by getCharCount. The first failing
		// check shows a toast and returns without posting.
		switch (v.getId()) {
		case R.id.micro_mall_member_layout1_account_login:
			String username = mUserPhone.getText().toString();
			String password = mPassWord.getText().toString();
			CommonUtils.hideKeyboard(
					mContext, mUserPhone.getWindowToken());
			CommonUtils.hideKeyboard(
					mContext, mPassWord.getWindowToken());
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(mContext, resources.getString(R.string.username_or_phone_is_empty), Toast.LENGTH_SHORT).show();
				return;
			}
			if (CommonUtils.getWordCount(username
					.toString()) > 32) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.mobile_and_email)
								+ resources.getString(R.string.not_exceed) + 32
								+ resources.getString(R.string.ge_zifu), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(mContext,
						resources.getString(R.string.password_is_empty), 500)
						.show();
				return;
			} else {
				// Example: a 5-character password is rejected and a 6-character one passes; 16 is
				// the largest length accepted.
				if ((CommonUtils
						.getCharCount(password) < 6)
						|| (CommonUtils
								.getCharCount(password) > 16)) {
					Toast.makeText(
							mContext,
							resources.getString(R.string.password_too_short),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			postData(username, password);
			break;
		case R.id.micro_mall_member_layout1_account_register:
			// 立即注册
			MemberLayout1Fragment_Register add = new MemberLayout1Fragment_Register();
			navigationFragment.pushNext(add, true);
			break;
		case R.id.micro_mall_member_layout1_account_forget_password:
			// 忘记密码.
			MemberLayout1_ForgetPasswordFragment forgetPassword = new MemberLayout1_ForgetPasswordFragment();
			navigationFragment.pushNext(forgetPassword, true);
			break;
		case R.id.bg_picture:
			// open is set before the dialog opens so that the later upload result knows which
			// image to replace.
			open = HeadBG;
			final AppsItemsDialog mDialog_bg = new AppsItemsDialog(mContext);
			mDialog_bg.show();
			mDialog_bg.setDialogItems1Message(mContext.getResources().getString(
					R.string.albums));
			mDialog_bg.setDialogItems2Message(mContext.getResources().getString(
					R.string.camera));
			mDialog_bg
					.setDialogItemsBtClickinterfaceListen(new HeadPhotoItemsListener(this,
							mDialog_bg));
			break;
		case R.id.micro_mall_member_main_people_photo:
			open = PeopleHeadImage;
			final AppsItemsDialog mDialog_peo = new AppsItemsDialog(mContext);
			mDialog_peo.show();
			mDialog_peo.setDialogItems1Message(mContext.getResources()
					.getString(R.string.albums));
			mDialog_peo.setDialogItems2Message(mContext.getResources()
					.getString(R.string.camera));
			mDialog_peo
					.setDialogItemsBtClickinterfaceListen(new HeadPhotoItemsListener(
							this, mDialog_peo));
			break;
		case R.id.micro_order:
			// 我订单（微商城）
			AppsFragment order = (AppsFragment) CommonUtils
					.createInstanceByConstructor(
							"cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderFragment",
							new Class[] { AppsRootFragment.class, int.class },
							new Object[] { navigationFragment, 0 });
			navigationFragment.pushNext(order, true);
			break;
		case R.id.my_order_car:
			// 购物车（微商城）
			AppsFragment shoppingCheck = (AppsFragment) CommonUtils
					.createInstanceByConstructor(
							"cn.tormerio.shell.tabs.micromall.layout1.shoppingcar.MicroMallLayout1CarFragment",
							new Class[] { AppsRootFragment.class, int.class },
							new Object[] { navigationFragment, 0 });
			navigationFragment.pushNext(shoppingCheck, true);
			break;
		case R.id.my_collect:
			// 我的收藏(微商城)
			AppsFragmentInfo collectInfo = new AppsFragmentInfo();
			collectInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			collectInfo.setSysTabName(fragmentInfo.getSysTabName());
			collectInfo.setLayout(fragmentInfo.getLayout());

			AppsFragment collect = (AppsFragment) CommonUtils
					.createInstanceByConstructor(
							"cn.tormerio.shell.tabs.micromall.layout1.collect.Micro_MallLayout1FragmentCollet",
							new Class[] { AppsRootFragment.class, int.class },
							new Object[] { navigationFragment, 0 });
			navigationFragment.pushNext(collect, true);
			collect.fragmentInfo = collectInfo;
			break;
		case R.id.Myforum:
			Member_layout1Fragment_MyForum mMyforumFragment = new Member_layout1Fragment_MyForum();
			push(mMyforumFragment, true);
			break;
		case R.id.collect_forum:
			Member_layout1Fragment_CollectMyForum mMyCollectFragment = new Member_layout1Fragment_CollectMyForum();
			push(mMyCollectFragment, true);
			break;
		case R.id.micro_mall_member_layout1_change_member_information:

			// Does nothing until the member record has loaded.
			if (mMemberVo == null) {
				return;
			}

			AppsFragmentInfo userInfo = new AppsFragmentInfo();
			userInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			userInfo.setSysTabName(fragmentInfo.getSysTabName());
			userInfo.setLayout(fragmentInfo.getLayout());

			MemberLayout1Fragment_UserInformation userInformation = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(userInformation, true);
			userInformation.fragmentInfo = userInfo;
			break;
		case R.id.micro_mall_member_layout1_change_password:
			if (mMemberVo == null) {
				return;
			}
			MemberLayout1Fragment_ChangePassword changePassword = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(changePassword, true);
			break;
		case R.id.micro_mall_member_layout1_canceled_account:
			// 退出当前账户.
			CustomDialog mDialog = new CustomDialog(mContext, 2);
			mDialog.show();
			mDialog.setDialogMessage(mContext.getResources().getString(
					R.string.is_logout));
			mDialog.setDialogLeftButText(R.string.sure);
			mDialog.setDialogRightButText(R.string.quit);
			mDialog.setDialogBtClickinterfaceListen(new LogoutDialogClickListener(this,
					mDialog));
			break;

		}
	}

	/**
	 * Binds the login form. When signed out, it pre-fills the name and password saved at the last
	 * successful login, and it creates mToastView, which the HTTP callbacks use, so those
	 * callbacks depend on onCreateView having run.
	 */
	public void initView(View view) {

		mRegister = (TextView) view
				.findViewById(R.id.micro_mall_member_layout1_account_register);
		mlogin = (Button) view
				.findViewById(R.id.micro_mall_member_layout1_account_login);
		mUserPhone = (EditText) view
				.findViewById(R.id.micro_mall_member_layout1_account_username);
		mPassWord = (EditText) view
				.findViewById(R.id.micro_mall_member_layout1_account_password);
		mForgetPassWord = (TextView) view
				.findViewById(R.id.micro_mall_member_layout1_account_forget_password);
		mRegister.setOnClickListener(this);
		mlogin.setOnClickListener(this);
		mForgetPassWord.setOnClickListener(this);

		if (!MemberUtils.isLogin(getActivity())) {
			String savemUsername = (String) ConfigUtils.readConfig(mContext, "loginFile",
					"loginName", null, ConfigUtils.TYPE_STRING);
			mUserPhone.setText(savemUsername);
			String password = (String) ConfigUtils.readConfig(mContext, "loginFile",
					"password", null, ConfigUtils.TYPE_STRING);
			mPassWord.setText(password);
		}
		// 登陆成功或失败的提示语
		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(500);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
	}

	/**
	 * 切换显示登录界面或会员信息界面
	 */
	protected void isShowLoginView(boolean isView) {
		// The true branch shows the login form with the login title. The false branch shows the
		// account panel and uses the member tab's title, keeping the current title when no member
		// tab info exists.
		if (isView) {
			LoginView.setVisibility(View.VISIBLE);
			OperationAccoutView.setVisibility(View.GONE);
			setTitle(getString(R.string.member_login_title));
		} else {
			LoginView.setVisibility(View.GONE);
			OperationAccoutView.setVisibility(View.VISIBLE);
			AppsFragmentInfo memberAppsFragmentInfo = MemberUtils
					.getMemberAppsFragmentInfo(mContext);
			if (memberAppsFragmentInfo != null) {
				String title = memberAppsFragmentInfo.getTitle();
				setTitle(title);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// A cancelled picker returns before any path handling.
			if (resultCode == (this.NONE)) {
				return;
			}
			// 拍照
			if (requestCode == (this.PHOTOHRAPH)) {
				Activity activity = getActivity();
				// takePhoto stored cameraPhotoPath before launching, because the camera writes to
				// that file; if the path is gone, a failure dialog is shown instead of uploading.
				if (resultCode == Activity.RESULT_OK) {
					PhotoPathHolder.uploadPhotoPath = null;
					if (!TextUtils.isEmpty(PhotoPathHolder.cameraPhotoPath)) {
						PhotoPathHolder.uploadPhotoPath = PhotoPathHolder.cameraPhotoPath;
						if (!TextUtils.isEmpty(PhotoPathHolder.uploadPhotoPath)) {
							new PrepareImageTask(this, mContext)
									.execute();
						}
					} else {
						CustomDialog mDialog = new CustomDialog(getActivity(),
								1);
						mDialog.show();
						mDialog.setDialogMessage(R.string.operation_faile);
						mDialog.setDialogLeftButText(R.string.sure);
						mDialog.setDialogBtClickinterfaceListen(new MessageDialogClickListener(
								this, mDialog));
						return;
					}
				}
			}

			// 相册
			if (requestCode == (this.PHOTOGET)) {
				// The album result's data URI is required; without it, only a toast appears.
				if (intent == null) {
					Toast.makeText(getActivity(), "data null", Toast.LENGTH_LONG)
							.show();
					return;
				}

				PhotoPathHolder.uploadPhotoPath = null;
				Uri contentUri = intent.getData();
				// Image processing from the album runs on AlbumPhotoThread, off the main thread.
				new AlbumPhotoThread(this, contentUri).start();// 对图片进行处理

			}
			super.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
			e.printStackTrace();
			CustomDialog mDialog = new CustomDialog(getActivity(),
					1);
			mDialog.show();
			mDialog.setDialogMessage(R.string.operation_faile);
			mDialog.setDialogBtClickinterfaceListen(new MessageDialogClickListener(this,
					mDialog));
		}
	}

	/**
	 * Synchronous multipart POST via Apache HttpClient, so it must run off the main thread, since
	 * Android rejects network calls there. Callers learn the outcome through URLupload and
	 * isUPToMany, because the return value is false on every path.
	 */
	final boolean postPhotofile(String filePath) {
		// The device token from "tokenFile" is sent as the "token" part despite the local variable
		// name.
		String memberID = (String) ConfigUtils.readConfig(mContext, "tokenFile", "token",
				null, ConfigUtils.TYPE_STRING);
		String ret = "";
		File file = null;
		org.apache.http.HttpResponse response = null;
		String result = "";
		String requestUrl = AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/imageUpload_uploadImage.action";

		org.apache.http.entity.mime.MultipartEntity mpEntity = new org.apache.http.entity.mime.MultipartEntity();
		try {
			org.apache.http.entity.mime.content.StringBody appId = new org.apache.http.entity.mime.content.StringBody(
					AppsProjectInfo.getInstance(mContext).appID);
			mpEntity.addPart("appId", appId);
			org.apache.http.entity.mime.content.StringBody key = new org.apache.http.entity.mime.content.StringBody(
					memberID);
			mpEntity.addPart("token", key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// An empty path sends nothing; a path to a missing file still sends the request, only
			// without the file part.
			if (!TextUtils.isEmpty(filePath)) {
				file = new File(filePath);
				if (file.exists()) {
					org.apache.http.entity.mime.content.FileBody formFile = new org.apache.http.entity.mime.content.FileBody(
							file);
					mpEntity.addPart("file", formFile);
				}
				org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(
						requestUrl);
				httpPost.setEntity(mpEntity);

				DefaultHttpClient http = new DefaultHttpClient();
				response = http.execute(httpPost);

				org.apache.http.HttpEntity rspEntity = response.getEntity();

				InputStream is = rspEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				// Lines are joined without separators, which is fine for a single JSON object.
				while ((ret = reader.readLine()) != null) {
					result += ret;
				}
				reader.close();
				http.getConnectionManager().shutdown();

				if (!TextUtils.isEmpty(result)) {

					JSONObject obj = new JSONObject(result);

					// Reset before reading so that a failed upload cannot leave an earlier URL
					// behind.
					URLupload = null;
					boolean success = obj.getBoolean("status");

					if (obj.has("url"))
						URLupload = obj.getString("url");

					String JMessage = obj.getString("msg");

					// Only this exact message sets isUPToMany; other failures just leave URLupload
					// null.
					if (!success && !TextUtils.isEmpty(JMessage)
							&& JMessage.equals("image upload too many")) {
						isUPToMany = true;
						return false;
					}
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 拍照 */
	final void takePhoto() {
		// Without external storage, it shows a toast and never launches the camera.
		if (SdcardUtils.isHasSdcard()) {
			try {
				File fileDir = new File(MROOT_DIR);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File upfile = new File(fileDir,
						PhotoUtils.createPhotoName());
				// The output path is recorded before launch, both for EXTRA_OUTPUT and for
				// onActivityResult to read.
				PhotoPathHolder.cameraPhotoPath = upfile.getAbsolutePath();
				Uri uri = Uri.fromFile(upfile);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// Request code is PHOTOHRAPH plus ten times the fragment tag; for example, tag "3"
				// gives 31. A non-numeric tag throws here, is caught, and the camera is not
				// started.
				int CAMERAID = PHOTOHRAPH + (Integer.parseInt(getUniqueTag()) * 10);
				// In a nested activity, the parent starts the camera so that the result is
				// delivered there.
				if (getActivity().getParent() == null) {
					getActivity().startActivityForResult(intent, CAMERAID);
				} else {
					getActivity().getParent().startActivityForResult(intent, CAMERAID);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), R.string.no_sdcard,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 提交用户名及头像或背景图片地址
	 */

	final boolean postPeoPleImageData(String userIcon, String header,
			int imageType) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("jsoncallback", "?");

		if (imageType == PeopleHeadImage) {
			if (!TextUtils.isEmpty(header)) {
				parms.put("headPortrait", header);
			}
		} else if (imageType == HeadBG) {
			if (!TextUtils.isEmpty(header)) {
				parms.put("background", header);
			}
		}
		if (!TextUtils.isEmpty(userIcon)) {
			parms.put("surname", userIcon);
		}
		String memberId = (String) ConfigUtils.readConfig(mContext, "loginFile", "memberId",
				null, ConfigUtils.TYPE_STRING);
		parms.put("memberId", memberId);

		try {

			// Avoids re-showing the dialog when an upload step already has it open.
			if (!loginDialog.isShowing()) {
				loginDialog.show(CommonUtils.getString(
						mContext, R.string.sumbiting));

			}
			// A fresh request object per call, unlike the reused ones for login and member fetch.
			AppsHttpRequest request = new AppsHttpRequest(
					getActivity());
			request.post(this, destUrl, parms);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// 注销广播
		unRegisterReeiverBoast();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Hides the keyboard for both login fields before their views are destroyed.
		CommonUtils.hideKeyboard(mContext, mUserPhone.getWindowToken());
		CommonUtils.hideKeyboard(mContext, mPassWord.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Listens for three project-scoped actions, each suffixed with the app ID so other projects'
	 * broadcasts don't match; the memberlogin action is the one sent after a successful login.
	 */
	public void RegisterReeiverBoast() {

		if (circleBroadcastReceiver == null) {
			circleBroadcastReceiver = new MemberBroadcastReceiver(this);
		}

		String SentToMember = "SentTOMember"
				+ AppsProjectInfo.getInstance(mContext).appID;
		String mircroMember = "mircroMember" + AppsProjectInfo.getInstance(mContext).appID;
		String Memberlogin = "memberlogin" + AppsProjectInfo.getInstance(mContext).appID;// 登录成功时
																				// 发广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(mircroMember);
		intentFilter.addAction(SentToMember);
		intentFilter.addAction(Memberlogin);
		mContext.registerReceiver(circleBroadcastReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_view, container, false);
		// Every subview is looked up in one of the two inflated children added to this container.
		mRelativeLayoutContent = (RelativeLayout) view
				.findViewById(R.id.micro_mall_member_layout1_content);
		resources = mContext.getResources();
		// Built here, after onCreate, so the update path depends on the view having been created.
		destUrl = AppsDataInfo.getInstance(getActivity()).getServer()
				+ "/Apps123/tabs_updateMember.action";
		PicUrl = new StringBuffer().append(ServerUrL)
				.append("/Apps123/mctab_getElectronicsCard.action").toString();
		LayoutInflater systemService = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		OperationAccoutView = systemService.inflate(
				R.layout.fragment_tabs_member_layout1_main_operation_view,
				null);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The account panel is added first and the login form second, so the login form is drawn
		// on top when both are visible.
		mRelativeLayoutContent.addView(OperationAccoutView, lp);
		LoginView = systemService.inflate(
				R.layout.fragment_tabs_member_layout1_login_view, null);
		mRelativeLayoutContent.addView(LoginView, lp);

		// 修改密码
		mEnquiryChangPassWord = (TextView) OperationAccoutView.findViewById(R.id.micro_mall_member_layout1_change_password);
		// 修改会员信息
		mMemberUserInformation = (TextView) OperationAccoutView.findViewById(R.id.micro_mall_member_layout1_change_member_information);

		mRelativeLayoutMicroMall = (LinearLayout) OperationAccoutView.findViewById(R.id.micromall_linear);
		mTextViewForum = (TextView) OperationAccoutView.findViewById(R.id.Myforum);
		mTextViewForum.setOnClickListener(this);
		mTextViewForumCollect = (TextView) OperationAccoutView.findViewById(R.id.collect_forum);
		mLinearLayoutForum = (LinearLayout) OperationAccoutView
				.findViewById(R.id.lin_myfroum);
		mTextViewForumCollect.setOnClickListener(this);
		// 根据是否有论坛决定是否显示
		if (MemberUtils.getMicro_MallFragmentfroum(mContext) != null) {
			mLinearLayoutForum.setVisibility(View.VISIBLE);
		} else {
			mLinearLayoutForum.setVisibility(View.GONE);
		}

		if (null != MemberUtils.getMicro_MallFragmentInfo(mContext)) {
			mRelativeLayoutMicroMall.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayoutMicroMall.setVisibility(View.GONE);
		}
		micro_order = (TextView) OperationAccoutView.findViewById(R.id.micro_order);
		my_order_car = (TextView) OperationAccoutView.findViewById(R.id.my_order_car);
		my_collect = (TextView) OperationAccoutView.findViewById(R.id.my_collect);
		PoepleImage = (RoundImageView) OperationAccoutView.findViewById(R.id.micro_mall_member_main_people_photo);// 人物头像
		mBackgroundImage = (AppsFitnessImageView) OperationAccoutView.findViewById(R.id.bg_picture);

		// 设置点击事件
		micro_order.setOnClickListener(this);
		my_order_car.setOnClickListener(this);
		my_collect.setOnClickListener(this);

		mEnquiryChangPassWord.setOnClickListener(this);
		mMemberUserInformation.setOnClickListener(this);

		mEnquiryCancelAccount = (TextView) OperationAccoutView.findViewById(R.id.micro_mall_member_layout1_canceled_account);
		mEnquiryCancelAccount.setOnClickListener(this);

		// 计算背景图片合适高度
		int width = AppsFragmentContainerActivity.screenWidth - DensityUtils.dip2px(mContext, 8.0f) * 2;
		int height = (int) (width * 0.46875f);
		ViewGroup.LayoutParams layoutParam = mBackgroundImage.getLayoutParams();
		layoutParam.height = height;

		mLocalUser = (TextView) OperationAccoutView.findViewById(R.id.member_username);
		mLocalUser1 = (TextView) OperationAccoutView.findViewById(R.id.member_username1);

		mBackgroundImage.setOnClickListener(this);
		PoepleImage.setOnClickListener(this);

		// Binds the login form only after both views are inflated and added.
		initView(LoginView);
		return view;
	}

	public void unRegisterReeiverBoast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it keeps onDestroy from failing.
		try {
			mContext.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Signed out shows the form. Signed in fetches the member when none is loaded, refetches
		// once when isRefreash is set, and otherwise redraws from the cached record.
		if (!MemberUtils.isLogin(getActivity())) {
			isShowLoginView(true);
		} else {
			isShowLoginView(false);
			// 获得会员信息
			if (mMemberVo == null) {
				initData();
			} else if (isRefreash) {
				isRefreash = false;
				initData();
			} else if (mMemberVo != null) {
				showUserInformation();
			}
		}

		// The navigation bar is shown on every resume, whichever view is active.
		showNavigationBar(true);

	}

	public void showUserInformation() {
		if (mMemberVo != null) {

			if (mMemberVo != null
					&& !TextUtils.isEmpty((mMemberVo.getHeadPortrait()))) {
				PoepleImage.setImageDrawable(null);
				// Inserts a size suffix before the extension; for example, a/b.jpg becomes
				// a/b_r114x114.jpg. The URL must contain a dot, or lastIndexOf returns -1 and
				// substring throws.
				String str2 = String.format("_r%dx%d", 114, 114);
				String HeadData = mMemberVo.getHeadPortrait();
				HeadData = HeadData.substring(0, HeadData.lastIndexOf(".")) + str2
						+ HeadData.substring(HeadData.lastIndexOf("."), HeadData.length());
				// Clearing the drawable and setting tag 0 come before the asynchronous load, which
				// receives the same 0 index.
				PoepleImage.setTag(new Integer(0));
				imageLoader.synImageRound(mContext, HeadData, 0, PoepleImage, true,
						new HeadImageLoadCallback(this));
			} else {
				PoepleImage.setImageDrawable(null);
				PoepleImage.setImageResource(R.drawable.mc_head);
			}
			if (mMemberVo != null) {
				// Both name labels show the surname.
				mLocalUser.setText(mMemberVo.getSurname());
				mLocalUser1.setText(mMemberVo.getSurname());
			}
			if (mMemberVo != null
					&& !TextUtils.isEmpty((mMemberVo.getBackground()))) {
				int height = CommonUtils.fitScreenWidth(mContext, 2.1333334f);
				// The background suffix uses the screen width and a height computed by
				// fitScreenWidth, built the same way as the portrait suffix.
				String str2 = String.format("_r%dx%d", AppsFragmentContainerActivity.screenWidth, height);
				String HeadData = mMemberVo.getBackground();
				HeadData = HeadData.substring(0, HeadData.lastIndexOf(".")) + str2
						+ HeadData.substring(HeadData.lastIndexOf("."), HeadData.length());
				mBackgroundImage.startLoadImage(
						HeadData,
						0,
						true,
						new int[] {
								(AppsFragmentContainerActivity.screenWidth - DensityUtils
										.dip2px(mContext, 8.0f) * 2) * 2,
								height * 2 });
			} else {
				// Without a background URL, the bundled member_top_bg image is used.
				mBackgroundImage.setImageViewBackgroud(R.drawable.member_top_bg);
			}
		}
	}

}
