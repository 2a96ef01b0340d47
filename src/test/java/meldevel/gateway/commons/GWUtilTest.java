/*
 * Tests GWUtil helpers: timestamped file backup, pruning old files by name pattern, ISDN
 * normalizing, parsing and lookups with defaults, exception text, and stopping a running thread.
 */
package meldevel.gateway.commons;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GWUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void backupAndDeleteOldFiles() throws Exception {
		File fl = folder.newFile("gw.conf");
		Files.write(fl.toPath(), "a=1".getBytes());
		// The backup name is the file name plus a .yyyyMMdd.HHmmss stamp. Stamps are taken before
		// and after the call, so a second that ticks over during the call still passes.
		SimpleDateFormat sdf = new SimpleDateFormat(".yyyyMMdd.HHmmss");
		String strBefore = sdf.format(new Date());
		assertTrue(GWUtil.backupFile(fl.getPath()));
		List<String> vtStamp = Arrays.asList(strBefore, sdf.format(new Date()));
		String[] strBackup = folder.getRoot().list((dir, name) -> name.startsWith("gw.conf."));
		assertEquals(1, strBackup.length);
		// substring(7) removes the seven characters of "gw.conf" and leaves only the stamp.
		assertTrue(strBackup[0], vtStamp.contains(strBackup[0].substring(7)));
		assertEquals("a=1", new String(Files.readAllBytes(new File(folder.getRoot(), strBackup[0]).toPath())));
		// A source file that does not exist gives false.
		assertFalse(GWUtil.backupFile(new File(folder.getRoot(), "missing").getPath()));

		for (String strName : new String[] {"log.20261101", "log.20261203", "log.20260915", "log.20261201", "other"}) {
			folder.newFile(strName);
		}
		// With a keep count of 2, the two log.* names that sort last remain and the other matches
		// are deleted. "other" and the gw.conf files do not match the pattern, so they stay.
		GWUtil.deleteOldFile(folder.getRoot().getPath(), "log.*", 2);
		String[] strLeft = folder.getRoot().list();
		Arrays.sort(strLeft);
		assertEquals("[gw.conf, " + strBackup[0] + ", log.20261201, log.20261203, other]", Arrays.toString(strLeft));
	}

	@Test
	public void valueHelpers() {
		// correctISDN removes one leading 0 or a leading 84, so 0912 and 84912 both become 912.
		// 00912 loses only one 0, and null stays null.
		assertEquals("912", GWUtil.correctISDN("0912"));
		assertEquals("912", GWUtil.correctISDN("84912"));
		assertEquals("0912", GWUtil.correctISDN("00912"));
		assertEquals("912", GWUtil.correctISDN("912"));
		assertNull(GWUtil.correctISDN(null));
		// parseInt returns the default for text that is not a number and for null. isEmpty does
		// not trim, so a single space is not empty, and safeGet returns the default for an index
		// past either end.
		assertEquals(12, GWUtil.parseInt("12", 7));
		assertEquals(7, GWUtil.parseInt("1x", 7));
		assertEquals(7, GWUtil.parseInt(null, 7));
		assertEquals("def", GWUtil.checkEmpty("", "def"));
		assertEquals("v", GWUtil.checkEmpty("v", "def"));
		assertTrue(GWUtil.isEmpty(null));
		assertFalse(GWUtil.isEmpty(" "));
		List<String> ls = Arrays.asList("a", "b");
		assertEquals("b", GWUtil.safeGet(ls, 1, "d"));
		assertEquals("d", GWUtil.safeGet(ls, 2, "d"));
		assertEquals("d", GWUtil.safeGet(ls, -1, "d"));
	}

	@Test
	public void errorTexts() throws Exception {
		// decodeException returns the message. When the message is null or empty it returns
		// "Unknown error:" plus the class, and for a null throwable it returns plain "Unknown
		// error".
		assertEquals("boom", GWUtil.decodeException(new Exception("boom")));
		assertEquals("Unknown error:class java.lang.IllegalStateException", GWUtil.decodeException(new IllegalStateException()));
		assertEquals("Unknown error:class java.lang.Error", GWUtil.decodeException(new Error("")));
		assertEquals("Unknown error", GWUtil.decodeException((Throwable) null));
		// The three-argument checkEmpty returns quietly for a value and throws with the given
		// message for null.
		GWUtil.checkEmpty("name", "x", "unused");
		try {
			GWUtil.checkEmpty("name", null, "name is empty");
			fail();
		} catch (Exception e) {
			assertEquals("name is empty", e.getMessage());
		}
	}

	@Test
	public void stopThreadEndsIt() throws Exception {
		// The loop has no exit and never checks interruption, so the test passes only if
		// stopThread ends it within the join wait; a null thread is accepted.
		Thread thr = new Thread(() -> {
			while (true) {
				Thread.onSpinWait();
			}
		});
		thr.start();
		GWUtil.stopThread(thr);
		thr.join(5000);
		assertFalse(thr.isAlive());
		GWUtil.stopThread(null);
	}
}
