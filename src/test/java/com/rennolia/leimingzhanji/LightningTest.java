package com.rennolia.leimingzhanji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Launch.request;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import stubs.Launch;

/** Each job of the native game's side, made through Lightning launched from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class LightningTest {
	private Lightning lightning;

	@Before
	public void launch() throws Exception {
		// Each test gets a newly launched activity on a device that reports OpenGL ES 2.0.
		lightning = Launch.<Lightning>start(true).get();
	}

	@After
	public void answerUnpaid() {
		// The answer is static and outlives the test, so resetting it keeps later tests answered
		// unpaid unless they choose otherwise.
		EgamePay.answerForTest(EgamePay.FAILED);
	}

	/**
	 * Returns the messages logged under one tag, oldest first.
	 */
	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private int[] slots() throws Exception {
		int[] slots = new int[19];
		for (int i = 0; i < slots.length; i++) {
			// Calls getSmsResult0 through getSmsResult18 by name; each comes back boxed.
			slots[i] = (Integer) request(lightning, "getSmsResult" + i);
		}
		return slots;
	}

	/**
	 * A slot of -1 leaves every slot at -100; for example, pendingExcept(3, 0) expects slot 3 to
	 * hold 0 and the other eighteen -100.
	 */
	private static int[] pendingExcept(int slot, int result) {
		int[] slots = new int[19];
		Arrays.fill(slots, -100);
		if (slot >= 0) {
			slots[slot] = result;
		}
		return slots;
	}

	@Test
	public void launchTellsTheGameItsPackageAndStartsWithPendingSlots() throws Exception {
		assertFalse(lightning.isFinishing());
		assertTrue(lightning.getApplication() instanceof CmgameApplication);
		assertEquals(Arrays.asList("setPackageName com.rennolia.leimingzhanji"), logs("native"));
		assertArrayEquals(pendingExcept(-1, 0), slots());
		assertEquals(Arrays.asList("init com.rennolia.leimingzhanji"), logs("EgamePay"));
		assertEquals(Arrays.asList("onResume Lightning"), logs("EgameAgent"));
		assertTrue((lightning.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void launchWithoutOpenGles20Finishes() throws Exception {
		assertTrue(Launch.<Lightning>start(false).get().isFinishing());
	}

	@Test
	public void buyingAnItemPaysItsAliasAndRecordsUnpaid() throws Exception {
		request(lightning, "sendBillingSMS", "1", "001");
		// subList(1, 2) skips the init line that launching logs first.
		assertEquals(Arrays.asList("pay TOOL14: unpaid"), logs("EgamePay").subList(1, 2));
		assertArrayEquals(pendingExcept(0, 1), slots());
	}

	@Test
	public void paidAndCancelledWriteIntoTheSlotOfTheirCode() throws Exception {
		EgamePay.answerForTest(EgamePay.PAID);
		request(lightning, "sendBillingSMS", "1", "007");
		// Paid writes 0 into the slot for code "007", and cancelled writes 1 into the slot for
		// code "011".
		assertArrayEquals(pendingExcept(3, 0), slots());
		EgamePay.answerForTest(EgamePay.CANCELLED);
		request(lightning, "sendBillingSMS", "1", "011");
		assertArrayEquals(pendingExcept(18, 1), slots());
		assertEquals(Arrays.asList("pay TOOL10: paid", "pay TOOL7: cancelled"), logs("EgamePay").subList(1, 3));
	}

	@Test
	public void codesWithoutAliasAreDroppedAndEveryRequestClearsOldResults() throws Exception {
		request(lightning, "sendBillingSMS", "1", "002");
		assertArrayEquals(pendingExcept(2, 1), slots());
		for (String code : new String[] {"016", "099"}) {
			request(lightning, "sendBillingSMS", "1", code);
			// The slot written by "002" reads -100 again after each of these requests, so a
			// request clears earlier results even when nothing is paid.
			assertArrayEquals(code, pendingExcept(-1, 0), slots());
		}
		// Only the init line and the pay for "002" are logged, so the codes without an alias never
		// reach EgamePay.
		assertEquals(2, logs("EgamePay").size());
	}

	@Test
	public void pollingReadsAndClearsResults() throws Exception {
		request(lightning, "sendBillingSMS", "0", "001");
		assertEquals(1, request(lightning, "getSmsResult0"));
		assertEquals(0, request(lightning, "getSMSFlag", "001"));
		request(lightning, "clearSmsResult");
		assertEquals(-100, request(lightning, "getSmsResult0"));
		// getQueryResult gives -1 until "smsresult" is written to the "smsResult" preferences;
		// commit writes it at once, so the next read sees 0.
		assertEquals(-1, request(lightning, "getQueryResult"));
		lightning.getSharedPreferences("smsResult", Context.MODE_PRIVATE).edit().putInt("smsresult", 0).commit();
		assertEquals(0, request(lightning, "getQueryResult"));
	}

	@Test
	public void tipDialogConfirmsExitOrCancels() throws Exception {
		request(lightning, "showTipDialog", "提示", "退出游戏？");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("退出游戏？", shadowOf(dialog).getMessage().toString());
		request(lightning, "click", "positive");
		assertFalse(dialog.isShowing());
		request(lightning, "showTipDialog", "提示", "退出游戏？");
		request(lightning, "click", "negative");
		// subList(1, 3) skips setPackageName; the positive click told the game exitApp and the
		// negative one cancelExit.
		assertEquals(Arrays.asList("exitApp", "cancelExit"), logs("native").subList(1, 3));
	}

	@Test
	public void exitLayerCancelTellsTheGameAndGoesOn() throws Exception {
		request(lightning, "showExitLayer", "a", "b");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		request(lightning, "click", "negative");
		assertEquals(Arrays.asList("cancelExit"), logs("native").subList(1, 2));
		assertFalse(lightning.isFinishing());
	}

	@Test
	public void openUrlShowsMoreGames() throws Exception {
		request(lightning, "openUrl");
		assertEquals(Arrays.asList("more games for com.rennolia.leimingzhanji"), logs("CheckTool"));
	}

	@Test
	public void vibratesForTimeOrPatternAndCancels() throws Exception {
		ShadowVibrator vibrator = shadowOf(lightning.getSystemService(Vibrator.class));
		request(lightning, "vibrate", "300");
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());
		// Launch.convert turns "0,100,50" into a long array and "-1" into the number the method's
		// other parameter takes.
		request(lightning, "vibrateWithPattern", "0,100,50", "-1");
		assertArrayEquals(new long[] {0, 100, 50}, vibrator.getPattern());
		request(lightning, "cancelVibrate");
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void smallNativeCallsComputeAndFindTheActivity() throws Exception {
		// The words "2" and "3" are converted to the types of add's parameters, and the sum comes
		// back boxed.
		assertEquals(5, request(lightning, "add", "2", "3"));
		assertSame(lightning, request(lightning, "getSingletonInstance"));
	}
}
