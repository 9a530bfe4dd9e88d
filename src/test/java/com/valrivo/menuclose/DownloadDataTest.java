/*
 * Checks the list of other apps downloaded at start: what each kept entry holds, that a repeat
 * download adds nothing, and that a stored version limits what is fetched. Results are read
 * through the static app list and the stored version, sorted by id for a stable order.
 */
package com.valrivo.menuclose;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.valrivo.TestHost;
import com.valrivo.enginex.ConfigTool;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the more-apps list is downloaded at start and kept with its version. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDataTest {

	@Test
	public void startKeepsEachAppWithJpegImageThenNextDownloadGetsNothingNew() {
		TestHost.start(false);
		TestHost.waitUntil(() -> version() == 12);
		List<DataListVO> apps = sorted();
		assertEquals(2, apps.size());
		assertApp(apps.get(0), 3, "Example Puzzle", "market://details?id=com.example.app3", 0x2E7D32);
		assertApp(apps.get(1), 12, "Example Racer", "market://details?id=com.example.app12", 0xC62828);

		DownloadData again = new DownloadData();
		// A second download runs as an AsyncTask while the stored version is already 12; the
		// version stays 12 and the list keeps two entries.
		again.execute("");
		TestHost.waitUntil(() -> again.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(12, version());
		assertEquals(2, sorted().size());
	}

	@Test
	public void asksWithTheStoredVersionSoOnlyNewerAppsAreFetched() {
		// The version is stored in the "EngineX" preferences before start, so the start-up
		// download leaves out app 3 and keeps only app 12.
		RuntimeEnvironment.getApplication().getSharedPreferences("EngineX", 0).edit().putInt(ValrivoApps.CONF_VER, 3).commit();
		TestHost.start(false);
		TestHost.waitUntil(() -> version() == 12);
		List<DataListVO> apps = sorted();
		assertEquals(1, apps.size());
		assertEquals(12, apps.get(0).getId());
	}

	private static void assertApp(DataListVO app, int id, String title, String link, int rgb) {
		assertEquals(id, app.getId());
		assertEquals(title, app.getTitle());
		assertEquals(link, app.getLink());
		byte[] jpeg = Base64.decode(app.getImage(), Base64.DEFAULT);
		// The decoded bytes must begin with the JPEG start marker, read as a big-endian 16-bit
		// value from the first two bytes.
		assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
		Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(48, image.getWidth());
		// The centre pixel of the 48 px wide image is compared per channel at shifts 0, 8 and 16
		// (blue, green, red), each within 4, so small lossy changes pass; alpha is not checked.
		int pixel = image.getPixel(24, 24);
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals(rgb >> shift & 0xFF, pixel >> shift & 0xFF, 4);
		}
	}

	private static int version() {
		// Zero when no version is stored.
		return ConfigTool.getMe().getConfig(ValrivoApps.CONF_VER, 0);
	}

	private static List<DataListVO> sorted() {
		// This is a copy, so sorting by id leaves the app list itself in its own order.
		List<DataListVO> apps = new ArrayList<>(ValrivoApps.getApps());
		apps.sort(Comparator.comparingInt(DataListVO::getId));
		return apps;
	}
}
