/*
 * Checks phone verification by SMS. verifyPhoneNumber texts a code to the number and reports
 * verifyOnComplete with success and slot, once the code comes back, the send fails, the user
 * cancels or the wait runs out. With two SIMs, a dialog chooses the SIM; sendVerificationCode
 * texts a code to another number and reports that code. Failures that come from no incoming SMS
 * report slot 101.
 */
package ti.norritor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import java.time.Duration;

import org.appcelerator.kroll.KrollDict;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import com.norritor.ess.RunningApp;

public class SmsVerificationTest extends RunningApp
{
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * This is the last text handed to that subscription's SmsManager, or null if none was sent
	 * through it.
	 */
	private static ShadowSmsManager.TextSmsParams lastSent(int subscriptionId)
	{
		return shadowOf(SmsManager.getSmsManagerForSubscriptionId(subscriptionId)).getLastSentTextMessageParams();
	}

	private KrollDict assertVerified(boolean success, int slot)
	{
		// There must be a verifyOnComplete to take; if none was fired, event is null and the next
		// line throws.
		KrollDict event = takeEvent("verifyOnComplete");
		assertEquals(success, event.get("success"));
		assertEquals(slot, event.get("slot"));
		return event;
	}

	private static AlertDialog simDialog()
	{
		// Idling lets the SIM dialog the call posted show before the latest dialog is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void verifyPhoneNumberChecksTheSmsThatComesBack() throws Exception
	{
		insertSims(1);
		js("verifyPhoneNumber", OWN_NUMBER);
		ShadowSmsManager.TextSmsParams sent = lastSent(1);
		assertEquals(OWN_NUMBER, sent.getDestinationAddress());
		// The code is six digits with no leading zero, so it runs from 100000 to 999999.
		assertTrue(sent.getText(), sent.getText().matches("Verification Code : [1-9][0-9]{5}"));

		// Echoing the exact text on slot 1 succeeds with slot 1; another code on slot 0 fails but
		// still reports slot 0.
		receiveSms(SMS_RECEIVED, 1, textPdu(sent.getText()));
		assertVerified(true, 1);
		receiveSms(SMS_RECEIVED, 0, textPdu("Verification Code : 000000"));
		assertVerified(false, 0);
	}

	@Test
	public void verifyPhoneNumberFailsAfterSixtySecondsWithoutAnswer() throws Exception
	{
		insertSims(1);
		js("verifyPhoneNumber", OWN_NUMBER);
		// The second call at 30 seconds restarts the wait: 59 seconds later nothing has fired,
		// although 89 have passed since the first call, and one more second brings the failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		js("verifyPhoneNumber", OWN_NUMBER);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(takeEvent("verifyOnComplete"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertVerified(false, 101);
	}

	@Test
	public void failedSendAnswersFailure() throws Exception
	{
		insertSims(1);
		js("verifyPhoneNumber", OWN_NUMBER);
		// This reports a radio failure through the sent intent, as the phone would after a failed
		// send.
		lastSent(1).getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		idle();
		assertVerified(false, 101);
	}

	@Test
	public void noActiveSimAnswersFailureAndSendsNothing() throws Exception
	{
		insertSims(0);
		js("verifyPhoneNumber", OWN_NUMBER);
		assertVerified(false, 101);
		// A null subscription list counts as no SIM as well: failure is reported and nothing goes
		// out through the default manager.
		shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(null);
		js("sendVerificationCode", "OHC-0042", "+628111222333");
		assertVerified(false, 101);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void twoSimsLetTheUserPickOrCancel() throws Exception
	{
		insertSims(2);
		js("verifyPhoneNumber", OWN_NUMBER);
		AlertDialog dialog = simDialog();
		// SIM 1 sits on the negative button and SIM 2 on the positive, so clicking positive sends
		// through subscription 2 only.
		assertEquals("SIM 1", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("SIM 2", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(lastSent(1));
		assertTrue(lastSent(2).getText().startsWith("Verification Code : "));

		js("verifyPhoneNumber", OWN_NUMBER);
		simDialog().cancel();
		idle();
		// Canceling the dialog fails with message canceled instead of sending anything.
		assertEquals("canceled", assertVerified(false, 101).get("message"));
	}

	@Test
	public void sendVerificationCodeAnswersTheSimAndTheCode() throws Exception
	{
		insertSims(2);
		js("sendVerificationCode", "OHC-0042", "+628111222333");
		simDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Subscription 2 is in slot index 1, hence slot 1. The message is the six-digit code,
		// which the text carries between spaces and follows with the OHC number line.
		String code = (String) assertVerified(true, 1).get("message");
		ShadowSmsManager.TextSmsParams sent = lastSent(2);
		assertEquals("+628111222333", sent.getDestinationAddress());
		assertTrue(sent.getText(), code.matches("[0-9]{6}") && sent.getText().contains(" " + code + " ")
				&& sent.getText().endsWith("Nomor OHC Anda adalah OHC-0042"));
	}

	@Test
	public void incomingSmsChecksDataSmsAndAnswersMalformedOnes() throws Exception
	{
		// The expected code is set on IncomingSMS directly, since no text is sent first in this
		// test.
		IncomingSMS.codeSMS = "482913";
		byte[] payload = "kode 482913".getBytes();
		// 8-bit data, with a header that names the ports (0x05: 16-bit ports 8080 and 0)
		receiveSms("android.intent.action.DATA_SMS_RECEIVED", 1, pdu("0044" + PDU_SENDER + "04" + PDU_TIMESTAMP
				+ String.format("%02X", 7 + payload.length) + "0605041F900000", payload));
		assertVerified(true, 1);

		// A broadcast with no pdus extra is malformed and is expected to fail with the slot it
		// came in on.
		receiveSms(SMS_RECEIVED, 0);
		assertVerified(false, 0);
	}
}
