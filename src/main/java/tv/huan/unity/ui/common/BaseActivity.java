/*
 * Base Activity that tracks each screen in AppActivityManager from create to destroy, starts
 * StatService and, for some stored product channels, the message box. It also runs the shared
 * avatar header. When signed out, a placeholder opens a QR-code login, and the user then comes
 * back over a WebSocket. When signed in, it shows the name and avatar and loads the account list
 * for a popup that can add, remove or switch accounts. userList, userListPopupWindow and
 * isFetchingQrCode are shared by these flows. Each user change ends in setIvAvatar, and most also
 * call the refreshHomePage hook.
 */
package tv.huan.unity.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorvirel.edu.tvplayer.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.List;

import tv.huan.msgbox.sdk.MsgBox;
import tv.huan.unity.App;
import tv.huan.unity.R;
import tv.huan.unity.api.HuanApi;
import tv.huan.unity.api.bean.response.ResponseEntity;
import tv.huan.unity.api.bean.user.User;
import tv.huan.unity.api.bean.user.UserDnum;
import tv.huan.unity.receiver.NetReceiver;
import tv.huan.unity.ui.view.CircleImageView;
import tv.huan.unity.ui.view.LogoutDialog;
import tv.huan.unity.ui.view.QRcodeDialog;
import tv.huan.unity.ui.view.QuitDialog;
import tv.huan.unity.ui.widget.UserListPopupWindow;
import tv.huan.unity.user.UserService;
import tv.huan.unity.user.WebSocketUtil;
import tv.huan.unity.util.AppActivityManager;
import tv.huan.unity.util.ConvertUtil;
import tv.huan.unity.util.DateUtils;
import tv.huan.unity.util.DensityUtils;
import tv.huan.unity.util.DeviceUtils;
import tv.huan.unity.util.RealLog;
import tv.huan.unity.util.SharedPreferencesUtils;

/**
 * Activity基类
 * 含用户头像及用户列表浮层
 */
public class BaseActivity extends Activity {
	static final String TAG = "BaseActivity";
	protected ImageView mIvAvatar;
	protected RelativeLayout mRlAvatar;
	protected CircleImageView mCivAvatar;
	protected TextView mTvScreenname;

	/**
	 * Starts empty so the popup can open before the fetch returns. getUserList replaces it and
	 * puts an empty list in place of null data, so it is not null after a fetch.
	 */
	protected List<UserDnum> userList = new ArrayList<UserDnum>();
	/**
	 * Created the first time showUserList runs, then reused and dismissed by the login flows.
	 */
	private UserListPopupWindow userListPopupWindow;

	/**
	 * Stops a second QR request while one is running; both callbacks clear it.
	 */
	private boolean isFetchingQrCode = false;

	public NetReceiver mNetReceiver;

	public String fromPage;

	/**
	 * Set in onResume together with fromPage, holding the time this screen came to the front.
	 */
	public String startTimeReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		// Registers this screen with AppActivityManager; onDestroy removes it with killActivity.
		AppActivityManager.getInstance().addActivity(this);
		showDeviceInfo();
		startMsgBox();

		StatService.start(this);


	}
	/**
	 * Skips the message box when no product channel is stored or when it is "syvovio", in either
	 * letter case; otherwise it is started with the stored Mac, dev_model and channel values.
	 */
	private void startMsgBox(){
		String ProductChannel = SharedPreferencesUtils.getString("ProductChannel","");
		Log.e(TAG, "start Box :"+ProductChannel);
		if (TextUtils.isEmpty(ProductChannel)){
			return;
		}
		if ("syvovio".equalsIgnoreCase(ProductChannel)){
			return;
		}
		// The message box is set up with the stored Mac value before its model, device model and
		// platform are set and it is started.
		MsgBox.getInstance().init(this,SharedPreferencesUtils.getString("Mac",""),false);
		MsgBox.getInstance().setMsgReleaseModel(true);
		MsgBox.getInstance().setDevModel(SharedPreferencesUtils.getString("dev_model","")).setPlatform(SharedPreferencesUtils.getString("ProductChannel","")).start();
	}

	protected void showDeviceInfo() {
		DensityUtils.showDensity(BaseActivity.this);
		DeviceUtils.getDeviceId(this);
	}

	/**
	 * Finds the header views in the current layout, so it must run after the content view is set.
	 * It returns without change if any of the four is missing. It can be called again after login
	 * or logout to redraw the header for the new state.
	 */
	protected void setIvAvatar() {

		mIvAvatar = (ImageView) findViewById(R.id.iv_avatar_nopic);
		mRlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
		mCivAvatar = (CircleImageView) findViewById(R.id.civ_avatar);
		mTvScreenname = (TextView) findViewById(R.id.tv_screenname);

		if (mIvAvatar == null || mRlAvatar == null || mCivAvatar == null || mTvScreenname == null) {
			return;
		}

		if (!UserService.getInstance().isSignedUp()) {
			mIvAvatar.setVisibility(View.VISIBLE);
			mRlAvatar.setVisibility(View.GONE);
			mIvAvatar.setOnClickListener(onClickListener);

		} else {

			// Fetches the account list in the background so the popup has it when opened.
			getUserList();

			mRlAvatar.setVisibility(View.VISIBLE);
			mIvAvatar.setVisibility(View.GONE);

			mTvScreenname.setText(ConvertUtil.NVL(UserService.getInstance().getScreenName(), ""));
			mTvScreenname.setOnClickListener(onClickListener);

			String avatar = UserService.getInstance().getAvatar();
			// Glide loads the avatar into a custom target and shows the placeholder while loading.
			// The image is put into mCivAvatar by hand.
			Glide.with(this)
					.load(avatar)
					.placeholder(R.drawable.avatar_unfocused)
					.error(R.drawable.avatar_unfocused)
					.crossFade()
					.into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
							mCivAvatar.setImageDrawable(resource);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							// On failure the default avatar is set directly on the circular view.
							mCivAvatar.setImageResource(R.drawable.avatar_unfocused);
						}
					});
		}
	}

	protected void getUserList() {
		HuanApi.getInstance().fetchUserList(0, 20, new HuanApi.Callback<ResponseEntity<List<UserDnum>>>() {
			@Override
			public void onCompleted(ResponseEntity<List<UserDnum>> result) {
				// The server's list replaces the old one. onError leaves the previous list as it
				// is.
				userList = result.getData();
				if(userList == null) {
					userList = new ArrayList<>();
				}
			}

			@Override
			public void onError(int err, String msg) {

			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only the placeholder and the name view use this listener: the placeholder starts
			// login and the name opens the logout choice.
			switch (id) {
				case R.id.iv_avatar_nopic:
					fetchSignUpQRCode();
					break;
				case R.id.tv_screenname:
					logoutDialog();
					break;
			}
		}
	};

	/**
	 * Gets a login QR code and shows it in a cancelable dialog. It then waits on the WebSocket for
	 * the signed-in user, which replaces the local user and refreshes the header, home page and
	 * popup.
	 */
	private void fetchSignUpQRCode() {
		if (isFetchingQrCode) {
			return;
		}

		isFetchingQrCode = true;
		HuanApi.getInstance().fetchSignUpQRCode(0, 20, new HuanApi.Callback<Bitmap>() {
			@Override
			public void onCompleted(Bitmap result) {

				// The flag is cleared before the null check, so a null bitmap still lets the user
				// try again.
				isFetchingQrCode = false;
				if (result == null) {
					return;
				}

				final QRcodeDialog qRcodeDialog = new QRcodeDialog.Builder(BaseActivity.this)
						.setQRcodeBitmap(result)
						.create();

				qRcodeDialog.setCancelable(true);
				qRcodeDialog.setCanceledOnTouchOutside(true);
				// Cancelling the dialog closes the WebSocket, so no login arrives after the dialog
				// is gone.
				qRcodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WebSocketUtil.getInstance().close();
					}
				});
				qRcodeDialog.show();

				// A null user is ignored and the dialog stays open; only a close code or an error
				// closes it without a login.
				WebSocketUtil.getInstance().connect("QSJ_LOGIN_GET_USER", new WebSocketUtil.Callback<User>() {
					@Override
					public void onCompleted(User user) {

						if (user != null) {
							/**
							 * 1.覆盖本地用户信息
							 * 2.刷新UI
							 * 3.隐藏dialog
							 * 4.userList.popupWindow退出
							 */

							UserService.getInstance().logout();
							// The current user is logged out first, then the received user is
							// stored in its place.
							UserService.getInstance().modifyUser(user);


							setIvAvatar();
							refreshHomePage();
							ShowToastUtil.showToast(BaseActivity.this, "登录成功!", Toast.LENGTH_LONG);
							qRcodeDialog.dismiss();

							if (userListPopupWindow != null) {
								userListPopupWindow.dismiss();
							}
						}
					}

					@Override
					public void onClose(String code) {
						qRcodeDialog.dismiss();
					}

					@Override
					public void onError(int error, String msg) {
						ShowToastUtil.showToast(BaseActivity.this, "登录信息获取失败,请重试!", Toast.LENGTH_LONG);
						qRcodeDialog.dismiss();
					}
				});
			}

			@Override
			public void onError(int error, String msg) {

				isFetchingQrCode = false;
				// An error here shows the server message through the application context, not this
				// Activity.
				ShowToastUtil.showToast(App.getContext(), msg, Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * 退出弹出框
	 */
	protected void logoutDialog() {

		// Asks what to do with the signed-in account: the positive button opens the account list
		// and the negative one logs out.
		new LogoutDialog.Builder(BaseActivity.this)
				.setTitle(getResources().getString(R.string.logout_title))
				.setPositiveButton(getResources().getString(R.string.logout_left_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showUserList();
						dialog.dismiss();
					}
				})
				.setNegativeButton(getResources().getString(R.string.logout_right_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
						dialog.dismiss();
					}
				})
				.create(true, true).show();
	}


	protected void showUserList() {

		RealLog.v(TAG, "showUserList");
		if (userListPopupWindow == null) {
			userListPopupWindow = new UserListPopupWindow(BaseActivity.this, true);
		}
		// The popup gets the current list, and its click listener is set again each time it opens.
		userListPopupWindow.setUserList(userList);
		userListPopupWindow.setOnClickListener(new UserListPopupWindow.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each list item carries its action, its UserDnum and its position as view tags.
				Object action = v.getTag(R.id.user_list_item_action);
				Object obj = v.getTag(R.id.user_list_item_obj);
				Object position = v.getTag(R.id.user_list_item_position);

				if (action != null) {
					String add = (String) action;
					RealLog.v(TAG, "aciton:" + add);
					if (!TextUtils.isEmpty(add)) {

						// "add" starts a new QR login, "remove" asks for confirmation, and "login"
						// switches to the chosen account. Other actions are ignored.
						if (add.equals("add")) {

							fetchSignUpQRCode();
							userListPopupWindow.dismiss();

						} else if (add.equals("remove")) {
							removeUserDialog(obj, position);
						} else if (add.equals("login")) {
							if (obj != null) {

								//注销当前用户信息
								UserService.getInstance().logout();
								// The old user is already logged out, so fetchUserInfo's error
								// path redraws the header in the signed-out state.
								fetchUserInfo((UserDnum) obj);
								userListPopupWindow.dismiss();
							}
						}
					}
				}
			}
		});

		// The popup is anchored to the signed-in avatar area, so it needs setIvAvatar to have
		// found mRlAvatar.
		userListPopupWindow.showAtLocation(mRlAvatar, Gravity.RIGHT, 0, 0);
	}

	protected void removeUserDialog(final Object obj, final Object objPosition) {

		QuitDialog.Builder quitDialogBuilder = new QuitDialog.Builder(BaseActivity.this)
				.setTitle(getResources().getString(R.string.remove_user_title))
				.setPositiveButton(getResources().getString(R.string.remove_user_left_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton(getResources().getString(R.string.remove_user_right_button), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The item is removed from the local list by its position and the popup is
						// refreshed at once. Only then is the server asked to remove it.
						if (objPosition != null && obj != null) {
							// The position tag is unboxed, so it must hold an Integer.
							int position = (int) objPosition;
							if (userList != null) {
								userList.remove(position);
							}
							userListPopupWindow.setUserList(userList);
							removeUser((UserDnum) obj);
						}
						dialog.dismiss();
					}
				});

		quitDialogBuilder.create().show();
	}

	protected void removeUser(UserDnum obj) {

		// Both callbacks are empty: the local list was already changed, and the server's reply
		// changes nothing here.
		HuanApi.getInstance().removeUser(obj.getUserId(), obj.getDnumId(), 0, 20, new HuanApi.Callback<ResponseEntity>() {
			@Override
			public void onCompleted(ResponseEntity result) {
			}

			@Override
			public void onError(int err, String msg) {
			}
		});
	}

	protected void fetchUserInfo(UserDnum obj) {

		// Data in the reply becomes the current user, then the header, the account list and the
		// home page are refreshed. A reply with no data does nothing.
		HuanApi.getInstance().fetchUserInfo(obj.getUserId(), 0, 20, new HuanApi.Callback<ResponseEntity<User>>() {
			@Override
			public void onCompleted(ResponseEntity<User> result) {

				if (result.getData() != null) {
					UserService.getInstance().modifyUser(result.getData());
					setIvAvatar();
					getUserList();
					refreshHomePage();
				}
			}

			@Override
			public void onError(int err, String msg) {
				ShowToastUtil.showToast(BaseActivity.this, msg, Toast.LENGTH_LONG);
				setIvAvatar();
			}
		});
	}

	/**
	 * 用户名  点击退出: 注销当前登录用户
	 */
	protected void logout() {

		//删除当前用户信息
		UserService.getInstance().logout();
		// After the local user is cleared, the header switches to the placeholder.
		setIvAvatar();
	}

	/**
	 * Hook called after a login or account switch; it does nothing here and subclasses override it
	 * to reload their content.
	 */
	protected void refreshHomePage() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");

		// Holds the name of the actual subclass, so each screen reports itself.
		fromPage = getClass().getSimpleName();
		startTimeReport = DateUtils.getNowTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
        Log.i(TAG, "onDestroy");
		// The screen is removed from the manager before the platform's destroy handling.
		AppActivityManager.getInstance().killActivity(this);
		super.onDestroy();
	}

	/**
	 * Listens for connectivity changes and keeps the receiver in mNetReceiver so
	 * unregisterReceiver can release the same instance.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mNetReceiver = new NetReceiver();
		registerReceiver(mNetReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mNetReceiver);
	}
}
