/*
 * Shows the commission tiers of the promotion programme. For a user with a stored invite code
 * (treated as second-level), initData hides the first two tier rows and fills the third with fixed
 * text. Otherwise it parses the raw promotion response that TuiGuangActivity passes as the "rules"
 * extra and copies the first three UserLevel entries into the three rows. The back button is the
 * only control, and it finishes the activity.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;

/**
 * @description 推广规则。
 */
public class TuiGuangRulesActivity extends StubActivity {
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout levelOneRow;
    private TextView levelOneName;
    private TextView levelOneRate;
    private TextView levelOneUsers;
    private LinearLayout levelTwoRow;
    private TextView levelTwoName;
    private TextView levelTwoRate;
    private TextView levelTwoUsers;
    private TextView levelThreeName;
    private TextView levelThreeRate;
    private TextView levelThreeUsers;

    /**
     * Binds the tier rows; initData writes into all of them, so this must run first.
     */
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_tui_guang_rules);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.title_text);
        levelOneRow = (LinearLayout) findViewById(R.id.level_one_row);
        levelOneName = (TextView) findViewById(R.id.level_one_name);
        levelOneRate = (TextView) findViewById(R.id.level_one_rate);
        levelOneUsers = (TextView) findViewById(R.id.level_one_users);
        levelTwoRow = (LinearLayout) findViewById(R.id.level_two_row);
        levelTwoName = (TextView) findViewById(R.id.level_two_name);
        levelTwoRate = (TextView) findViewById(R.id.level_two_rate);
        levelTwoUsers = (TextView) findViewById(R.id.level_two_users);
        levelThreeName = (TextView) findViewById(R.id.level_three_name);
        levelThreeRate = (TextView) findViewById(R.id.level_three_rate);
        levelThreeUsers = (TextView) findViewById(R.id.level_three_users);
    }

    /**
     * The branch uses the same check as TuiGuangActivity: an empty stored invite code means
     * first-level.
     */
    @Override
    public final void initData() {
        titleText.setText(getString(R.string.tgzz));
        // 区别一级代理和二级代理
        if (!TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {
            // 不是一级代理的显示样式
            levelOneRow.setVisibility(View.GONE);
            levelTwoRow.setVisibility(View.GONE);
            levelThreeName.setText("");
            // The fixed 10% matches the rate TuiGuangActivity shows to the same second-level
            // users.
            levelThreeRate.setText("10%");
            levelThreeUsers.setText(
                    "下线交易用户数量无限制 下线有效期：一年"
            );
        } else {
            // A missing "rules" extra makes fastjson return null, so the getter below throws. The
            // catch only logs it, and every row keeps its layout content.
            try {
                // 一级代理的显示样式
                JSONObject rules = JSONObject.parseObject(getIntent().getStringExtra("rules"));
                JSONObject resultData = rules.getJSONObject("ResultData");
                JSONArray userLevel = resultData.getJSONArray("UserLevel");
                // With an empty UserLevel array nothing is written, and the rows keep their layout
                // text.
                if (!userLevel.isEmpty()) {
                    JSONObject level1 = userLevel.getJSONObject(0);
                    levelOneName.setText(level1.getString("Level"));
                    // TradeRate is shown exactly as the server sends it; no "%" is appended here.
                    levelOneRate.setText(level1.getString("TradeRate"));
                    levelOneUsers.setText(
                            "下线交易用户数量" + level1.getString("TradeUserCnt")
                                    + " 下线有效期：" + level1.getString("EffectiveDate")
                    );
                    // With only one entry this index throws. The first row stays filled, and the
                    // catch leaves the second and third rows unchanged.
                    JSONObject level2 = userLevel.getJSONObject(1);
                    levelTwoName.setText(level2.getString("Level"));
                    levelTwoRate.setText(level2.getString("TradeRate"));
                    levelTwoUsers.setText(
                            "下线交易用户数量" + level2.getString("TradeUserCnt")
                                    + " 下线有效期：" + level2.getString("EffectiveDate")
                    );
                    // Entries after the third are never read, and a two-entry array stops here the
                    // same way.
                    JSONObject level3 = userLevel.getJSONObject(2);
                    levelThreeName.setText(level3.getString("Level"));
                    levelThreeRate.setText(level3.getString("TradeRate"));
                    levelThreeUsers.setText(
                            "下线交易用户数量" + level3.getString("TradeUserCnt")
                                    + " 下线有效期：" + level3.getString("EffectiveDate")
                    );
                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        // Only the back button is registered, so this is the only id handled.
        switch (v.getId()) {
            case R.id.back_button:
                // 返回上级
                finish();
                break;
        }
    }
}
