/*
 * The launch screen shows the last downloaded splash picture or the default one. It registers a
 * device certificate through RegisterCA when the cert file is missing, refreshes the splash
 * picture for next time, and starts SplashThread, whose message picks the next screen. handler may
 * start an update check, routes by login outcome and always finishes this activity.
 * backgroundHandler only shows toasts for registration and update results.
 */
package com.quatetix.view.login;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.rdweiba.main.R;
import com.quatetix.FileUtils.login.SplashUtil;
import com.quatetix.config.ConfigInfo;
import com.quatetix.config.MyApplication;
import com.quatetix.config.RegisterCA;
import com.quatetix.myactivity.MyActivity;
import com.quatetix.thread.DownSplashPicThread;
import com.quatetix.thread.SplashThread;
import com.quatetix.utils.LoginUtil;
import com.quatetix.update.Update;
import com.quatetix.utils.StartAndEnd;

import java.io.File;

/*
 * 启动页：显示启动图片，注册设备证书，检查更新，获取tokenId并用保存的账号自动登录
 */
public class SplashActivity extends MyActivity {
	/* 登陆成功 */
	private static final int LOGIN_OK = 50000;
	/* 网络访问出错 */
	private static final int NETWORK_ERROR = 50001;
	/* 登陆失败 */
	private static final int LOGIN_FAIL = 50002;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 已取得tokenId，设置为提示更新时检查更新
			if (ConfigInfo.getFlagUpdate() == 0) {
				Update update = new Update();
				update.setMessageHandler(backgroundHandler);
				update.start();
			}
			switch (msg.what) {
			case LOGIN_OK:
				new StartAndEnd().onLoginOK(SplashActivity.this);
				LoginUtil.goToSquare(SplashActivity.this);
				break;
			case NETWORK_ERROR:
				Toast.makeText(SplashActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				LoginUtil.goToLoginActivity(SplashActivity.this);
				break;
			// LOGIN_FAIL and any unknown code go to the login screen without a toast.
			default:
				LoginUtil.goToLoginActivity(SplashActivity.this);
				break;
			}
			finish();
		}
	};

	/* 设备注册和更新检查的结果，与登录的消息分开处理 */
	private static Handler backgroundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// text stays null only for a successful registration, which shows nothing. Any code
			// not listed is reported as a registration failure with the code appended.
			String text = null;
			switch (msg.what) {
			case RegisterCA.SW_REGISTER_SUCCESS:
				break;
			case Update.MESSAGE_LATEST_APK:
				text = "已是最新版本";
				break;
			case Update.MESSAGE_INSTALL_APK:
				text = "正在安装新版本";
				break;
			case Update.SW_DOWNLOAD_APK_ERROR:
				text = "下载新版本失败";
				break;
			default:
				text = "设备注册失败[" + msg.what + "]";
				break;
			}
			if (text != null) {
				// Uses the application context, because this static handler holds no activity.
				Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// 显示上次下载的启动图片，没有则显示默认图片
		ImageView image = (ImageView) findViewById(R.id.splash_image);
		// The picture saved by an earlier DownSplashPicThread is shown if it exists; the thread
		// started below only affects the next launch.
		String picPath = SplashUtil.getPicPath(0);
		if (new File(picPath).exists()) {
			image.setImageBitmap(BitmapFactory.decodeFile(picPath));
		} else {
			image.setImageResource(R.drawable.splash_default);
		}
		// 没有设备证书时注册设备
		if (!getFileStreamPath(RegisterCA.sUserCertFile).exists()) {
			RegisterCA registerCA = new RegisterCA();
			// Resolution is sent as width*height in pixels, for example "1080*1920".
			registerCA.setResolution(getResources().getDisplayMetrics().widthPixels + "*"
					+ getResources().getDisplayMetrics().heightPixels);
			registerCA.setMessageHandler(backgroundHandler);
			registerCA.start();
		}
		// 更新启动图片，下次启动时使用
		new DownSplashPicThread().start();
		SplashThread splashThread = new SplashThread();
		splashThread.setHandler(handler);
		splashThread.start();
	}
}
