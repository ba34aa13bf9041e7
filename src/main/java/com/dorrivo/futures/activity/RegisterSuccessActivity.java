/*
 * Shown after registration. initData plays a two-second accelerating flip on the success icon.
 * Both the title back button and the hardware back key finish the screen. First, though, they open
 * LoginActivity when the launching action equals MainActivity's class name. RegisterActivity
 * forwards that action, and LoginActivity receives this class's name as its own action.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.FlipAnimation;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends StubActivity {

	private TextView messageView;
	private ImageView successIcon;
	private ImageView backButton;

	private FlipAnimation iconAnimation;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_register_success);
		this.backButton = (ImageView) this.findViewById(R.id.ivTitle_Back);
		this.messageView = (TextView) this.findViewById(R.id.tvTitle_Text);
		this.successIcon = (ImageView) this.findViewById(R.id.ivReg_Success);
	}

	@Override
	public final void initData() {
		// 初始化文字框
		this.messageView.setText(this.getString(R.string.activity_register_success_message));

		// 对资源图片进行翻转效果的动画处理
		this.iconAnimation = new FlipAnimation();
		this.iconAnimation.setDuration(2000L);
		// Duration is in milliseconds, and fill-after keeps the icon at its final flipped frame
		// instead of snapping back.
		this.iconAnimation.setFillAfter(true);
		this.iconAnimation.setAnimationListener(new RegisterSuccessAnimationListener(this));
		this.iconAnimation.setInterpolator(new AccelerateInterpolator()); // 加速

		// 加载动画
		this.successIcon.measure(0, 0);
		// measure(0, 0) uses an unspecified spec, so the icon has a size before layout. The pivot
		// is its centre, so a 96x96 icon flips around (48, 48).
		this.iconAnimation.setPivot(this.successIcon.getMeasuredWidth() / 2, this.successIcon.getMeasuredHeight() / 2);
		this.successIcon.startAnimation(this.iconAnimation);
	}

	@Override
	public final void initListeners() {
		// 绑定组件事件处理监听器
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ivTitle_Back:
			// A null or empty action, or any other action, skips the login screen and only
			// finishes.
			String action = this.getIntent().getAction();
			// 跳转登录页
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(MainActivity.class.getName())) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.setAction(RegisterSuccessActivity.class.getName());
				this.startActivity(loginIntent);
			}
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键: 退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String action = this.getIntent().getAction();
			// 跳转登录页
			if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(MainActivity.class.getName())) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.setAction(RegisterSuccessActivity.class.getName());
				this.startActivity(loginIntent);
			}
			this.finish();
			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
