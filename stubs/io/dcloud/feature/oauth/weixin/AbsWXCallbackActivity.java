// Stand-in for the uni-app runtime's WeChat login callback: a plain Activity; WeChat is not rebuilt.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public abstract class AbsWXCallbackActivity extends Activity {}
