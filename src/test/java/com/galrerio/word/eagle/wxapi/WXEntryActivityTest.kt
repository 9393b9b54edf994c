/*
 * Checks under Robolectric that the manifest declares WXEntryActivity so an explicit intent
 * resolves to it, that it is exported, and that it can be created through setup.
 */
package com.galrerio.word.eagle.wxapi

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
	@Test
	fun weChatIntentResolvesToExportedCallbackThatLaunches() {
		val intent = Intent().setClassName("com.galrerio.word.eagle", WXEntryActivity::class.java.name)
		// The !! turns a missing manifest entry into a NullPointerException that fails the test.
		val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
		assertEquals(WXEntryActivity::class.java.name, info.name)
		assertTrue(info.exported)
		assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get() is WXEntryActivity)
	}
}
