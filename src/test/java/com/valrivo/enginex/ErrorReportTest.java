package com.valrivo.enginex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.valrivo.TestHost;
import com.valrivo.stubs.StubServer;
import com.valrivo.therunningball.Game;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 16: errors go to the error server; the third one closes the app after a message. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	/** Reports the server held before this test (it outlives tests). */
	private int earlier;

	/**
	 * The stub server keeps its report list across tests, so each test records how many reports
	 * were there before it started and looks only past that count.
	 */
	@Before
	public void skipEarlierReports() {
		earlier = StubServer.getErrorReports().size();
	}

	@Test
	public void errorsAreSentAsJsonArraysAndTheThirdShowsUnexpectedErrorWhoseOkFinishes() throws Exception {
		Game game = TestHost.start(false);
		report("first", new IllegalStateException("boom"));
		JSONArray first = waitReport("first");
		assertEquals(1, first.length());
		JSONObject error = first.getJSONObject(0);
		assertEquals("ErrorReportTest", error.getString("classX"));
		assertEquals("comment first", error.getString("commentX"));
		assertEquals(game.getPackageName(), error.getString("packageNameX"));
		assertTrue(error.getString("errorX").contains("boom"));
		// Only the closing summary carries autoCloseX true, so a single ordinary error must carry
		// false.
		assertFalse(error.getBoolean("autoCloseX"));

		report("second", null);
		waitReport("second");
		report("third", null);
		JSONArray third = waitReport("third");
		// The third error goes out together with the closing summary.
		assertEquals(2, third.length());
		assertTrue(third.getJSONObject(1).getBoolean("autoCloseX"));

		// The message shows up some time after the third report, so the test waits for it rather
		// than checking at once.
		TestHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EngineX.MSG_UNEXPECTED_ERROR, ((TextView) message.findViewById(android.R.id.message)).getText().toString());
		// The neutral button is the dialog's only OK, and pressing it must finish the game.
		message.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestHost.waitUntil(game::isFinishing);
	}

	@Test
	public void withSystemDebugOnTheThirdErrorShowsNoMessage() throws Exception {
		Game game = TestHost.start(false);
		EngineX.getInstance().getOptions().setSystemDebug(true);
		for (String method : List.of("first", "second", "third")) {
			report(method, null);
			waitReport(method);
		}
		// With debug on, the sender logs this after each post, past the point where it asks for the message.
		TestHost.waitUntil(() -> ShadowLog.getLogs().stream().filter(log -> log.msg.equals("Datos de errores enviados al servidor")).count() == 3);
		// All three logs come after the point where a message would be asked for, so a missing
		// dialog at this point means none was ever requested.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(game.isFinishing());
	}

	private static void report(String method, Exception e) {
		// The class name must stay "ErrorReportTest", because both waitReport and the classX check
		// match on it.
		EngineX.getInstance().addError("ErrorReportTest", method, "comment " + method, e, true, false);
	}

	/** Waits for the report, sent during this test, that holds this test's error from the method. */
	private JSONArray waitReport(String method) throws Exception {
		// A one-element array lets the lambda hand back the match, since a local that a lambda
		// captures must be effectively final.
		String[] found = new String[1];
		TestHost.waitUntil(() -> {
			List<String> reports = StubServer.getErrorReports();
			// If the same method was reported more than once, the last match wins.
			for (String report : reports.subList(earlier, reports.size())) {
				if (report.contains("\"classX\":\"ErrorReportTest\"") && report.contains("\"methodX\":\"" + method + "\"")) {
					found[0] = report;
				}
			}
			return found[0] != null;
		});
		return new JSONArray(found[0]);
	}
}
