/*
 * Splash screen that shows a cached or default start image, sets server settings from the saved
 * environment, and then opens the guide or the main screen. initViews writes static ApiConfig and
 * ServerConfig fields from AppSettings before any request is sent. When there is no invite code,
 * initData shows the cached image, starts a SkipCountDownTimer of 5 s on first use or 1.5 s
 * otherwise, and requests start-picture info. Message 154 carries that reply: it stores the
 * activity link and title and downloads the image when its name has changed. navigate(0) runs on
 * an image tap and navigate(1) on skip.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.BitmapUtils;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.CacheDirectories;
import com.dorrivo.futures.settings.ServerConfig;
import com.dorrivo.futures.model.ContractRecord;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends StubActivity {
	
	private ImageView splashImage;
	TextView skipButton;
	AppSettings preferences;
	CacheDirectories fileStorage;
	/**
	 * Created in initData; cancelled on skip and on a tap that leads to the activity link.
	 */
	private SkipCountDownTimer countdownTimer;
    /**
     * Refilled from each message 154; only its first entry is used.
     */
    private ArrayList<ContractRecord> bannerList = new ArrayList<ContractRecord>();
    
    @Override
    public void doClick(View view){
    	switch (view.getId()){
    		case R.id.splash_image:
    			// A tap leaves only when a valid activity link and title are stored; otherwise it
    			// does nothing.
    			navigate(0);
    			break;
    		case R.id.splash_skip_button:
    			// The timer is cancelled before leaving.
    			countdownTimer.cancel();
    			navigate(1);
    			break;
    		default:
    			break;
    	}
    }
    
    private void startSplashAnimation(){
    	// Set here so the skip button works in both initData branches.
    	skipButton.setOnClickListener(this);
    	AlphaAnimation fadeInAnim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.splash_fade_in);
    	splashImage.startAnimation(fadeInAnim);
    }

    final void navigate(int action){
    	if (action == 0){
        	String activityUrl = preferences.getActivityUrl();
        	String activityTitle = preferences.getActivityTitle();
    		// The URL must be a network URL and non-empty, and the title non-empty.
    		if (!TextUtil.isEmptyOrNull(activityUrl) && URLUtil.isNetworkUrl(activityUrl) && !TextUtil.isEmptyOrNull(activityTitle)){
    			countdownTimer.cancel();
    			
    			Intent intent = new Intent(this, MainActivity.class);
    			// The action tells MainActivity that the launch came from this screen.
    			intent.setAction(StartActivity.class.getName());
    			intent.putExtra("activityUrl", activityUrl);
    			intent.putExtra("activityTitle", activityTitle);
    			startActivity(intent);
    			finish();
    			overridePendingTransition(R.anim.boot_fade_in, R.anim.boot_fade_out);
    		}
    	} else if (action == 1) {
    		Intent intent = null;
    		// With an invite code the main screen always opens; otherwise the launch intent and
    		// first-use flag decide.
    		if (TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {
        		Intent startIntent = getIntent();
                if (startIntent != null) {
                	String launchAction = startIntent.getAction();
                	if(TextUtils.isEmpty(launchAction) || !launchAction.equalsIgnoreCase(MyPushMessageReceiver.class.getName())) { //检测是否点击了消息
                		// The flag is cleared before the guide opens, so the guide shows on first
                		// use only.
                		if(preferences.isFirstUse()) {
                			preferences.markFirstUseDone();
                			intent = new Intent(this, GuideActivity.class);
                		}else
                			intent  = new Intent(this, MainActivity.class);
                	}else
                	{
                		String title = startIntent.getStringExtra("msgTitle");
            			String content = startIntent.getStringExtra("msgContent");
            			String sendTime = startIntent.getStringExtra("sendTime");
            			intent  = new Intent(this, MainActivity.class);
            			// Keeps the receiver's action and copies the message extras so the main
            			// screen can show the tapped notification.
            			intent.setAction(launchAction);
            			intent.putExtra("msgTitle", title);
            			intent.putExtra("msgContent", content);
            			intent.putExtra("sendTime", sendTime);
                	}                
                }else
                {
                	if(preferences.isFirstUse()) {
            			preferences.markFirstUseDone();
            			intent = new Intent(this, GuideActivity.class);
            		}else
            			intent  = new Intent(this, MainActivity.class); 
                }
    		}
    		else {
    			intent= new Intent(this, MainActivity.class);
    		}
    		startActivity(intent);
			// finish removes the splash, so back from the next screen does not return here.
			finish();
			overridePendingTransition(R.anim.boot_fade_in, R.anim.boot_fade_out);
    	}
    }

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_start);
		preferences = AppSettings.getInstance(this);
		fileStorage = CacheDirectories.getInstance(this);
    	splashImage = ((ImageView) findViewById(R.id.splash_image));
    	skipButton = ((TextView) findViewById(R.id.splash_skip_button));
    	
    	AppUtil.debugEnabled = true;
    	ServerConfig.debugMode = preferences.isDebugMode();
    	ServerConfig.environment = preferences.getDevelopEnvironment();
		// Environments 0, 1 and 2 each set the base URL, socket host and port; any other value
		// leaves the static fields as they were.
		if (ServerConfig.environment == 0) {
			ApiConfig.baseUrl = "http://api.service.example/";
			ServerConfig.serverHost = "203.0.113.10";
			ServerConfig.serverPort = 8024;
		} else if (ServerConfig.environment == 1) {
			ApiConfig.baseUrl = "http://pre.api.service.example/";
			ServerConfig.serverHost = "203.0.113.20";
			ServerConfig.serverPort = 8124;
		} else if (ServerConfig.environment == 2) {
			ApiConfig.baseUrl = "http://203.0.113.30:8027/";
			ServerConfig.serverHost = "203.0.113.30";
			ServerConfig.serverPort = 8024;
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
			case 154: {
				try {
					bannerList.clear();
					JSONObject responseJo = JSONObject.parseObject(msg.obj.toString());
					// The banner entries sit under ResultData then List.
					JSONObject responseData = responseJo.getJSONObject("ResultData");
					JSONArray blockArray = responseData.getJSONArray("List");
					if (!blockArray.isEmpty()) {
						int size = blockArray.size();
						for (int i = 0; i < size; i ++) { 
							JSONObject item = blockArray.getJSONObject(i);
							ContractRecord banner = new ContractRecord(
									item.getString("Title"),//title
									item.getString("Link"),//link
									item.getString("Desc"),//desc
									item.getString("Url"),
									item.getString("ActivityContent")
									);
							this.bannerList.add(banner);
						}
						// Only the first entry sets the stored link, title and image.
						ContractRecord item = this.bannerList.get(0);
						preferences.setActivityUrl(item.link);
						preferences.setActivityTitle(item.title);
						if (!TextUtil.isEmptyOrNull(item.imageUrl)) {
							// With no slash there is no file name, so the stored name is cleared
							// and break leaves the switch.
							if(item.imageUrl.indexOf("/") == -1) {
								preferences.setStartPageName(null);
								break;
							}
							// Takes the text after the last slash: "img/start.png" gives
							// "start.png".
							String imageName = item.imageUrl.substring(item.imageUrl.lastIndexOf("/") + 1);
							if (!TextUtil.isEmptyOrNull(imageName)) {
								String savedName = preferences.getStartPageName();
								// Same name with a file that decodes means no download, and break
								// skips it; a file that will not decode is deleted and fetched
								// again.
								if (!TextUtil.isEmptyOrNull(savedName) && imageName.equals(savedName)) {
									String localFile = fileStorage.startPageDir + File.separator + savedName;
									File image = new File(localFile);
									if (image.exists()) {
										Bitmap bitmap = BitmapUtils.decodeSampled(localFile);
										if (bitmap == null) {
											image.delete();
										}
										else {
											break;
										}
									}
								}
								// The download runs on its own thread so the splash does not
								// block.
								new Thread(new ImageDownloadRunnable(this,item, imageName)).start();
							}else
								preferences.setStartPageName(null);
						}else
							preferences.setStartPageName(null);
					}else
					{
						// An empty list clears the link, title and image name.
						preferences.setActivityUrl(null);
						preferences.setActivityTitle(null);
						preferences.setStartPageName(null);
					}
				} catch (Exception e) {
					AppUtil.logException(e);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void initData() {
		String inviteCode = ApiConfig.getInviteCode(this);
		
		if (TextUtils.isEmpty(inviteCode)) {
			try {
	            String imageName = preferences.getStartPageName();
	            // Each failed step (no name, no file, undecodable file) falls back to the default
	            // splash image.
	            if (!TextUtil.isEmptyOrNull(imageName)) {
	            	String localFile = fileStorage.startPageDir + File.separator + imageName;
	            	File image = new File(localFile);
	            	if (image.exists()) {
	            		android.graphics.Bitmap bitmap = BitmapUtils.decodeSampled(localFile);
	                    if (bitmap != null) {
	                        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
	                        // setBackground exists from API 16 on; older versions use
	                        // setBackgroundDrawable.
	                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	                        	splashImage.setBackground(bgDrawable);
	                        } else {
	                        	splashImage.setBackgroundDrawable(bgDrawable);
	                        }
	                    }
	                    else {
	                    	image.delete();
	                    	splashImage.setBackgroundResource(R.drawable.splash_default);
	                    }
	            	}
	            	else {
	            		splashImage.setBackgroundResource(R.drawable.splash_default);
	            	}
	            } else {
	            	splashImage.setBackgroundResource(R.drawable.splash_default);
	            }
			}
			catch (Exception e) {
				AppUtil.logException(e);
			}
			
			// First use gets a longer wait than later launches.
			if (preferences.isFirstUse()) {
				countdownTimer = new SkipCountDownTimer(this, 5000L);
			} else {
				countdownTimer = new SkipCountDownTimer(this, 1500L);
			}
			countdownTimer.start();
			try {
	            if (NetworkUtils.isNetworkAvailable(this)) {
	            	ApiClient apiClient = ApiClient.getInstance();
	        		String serviceUrl = "home/HomeAndroidStartPic";

	        		// The request passes 154 and the handler, so the reply is handled by the 154
	        		// case in onHandleMessage.
	        		apiClient.sendRequest(this, serviceUrl, 
	        				null, false, 
	        				154, null, 
	        				null, handler);
	            }
	        }
			catch (Exception e)
	        {
	            AppUtil.logException(e);
	        }
			
			splashImage.setOnClickListener(this);
			startSplashAnimation();
		}
		else {
			// With an invite code there is no image fetch and no tap handler on the image.
			splashImage.setBackgroundResource(R.drawable.splash_default);
			countdownTimer = new SkipCountDownTimer(this, 1500L);
			countdownTimer.start();
			startSplashAnimation();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back is not passed to the superclass, so the splash cannot be left with it.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
