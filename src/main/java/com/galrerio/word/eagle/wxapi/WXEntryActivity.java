/*
 * Adds no behavior of its own; all callback handling comes from AbsWXCallbackActivity.
 */
package com.galrerio.word.eagle.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {}
