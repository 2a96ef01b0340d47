/*
 * Tests ObjectUtil's reflection dumps of management snapshot objects: flat comma-joined key=value
 * text, nested maps, indented text, path lookups, the reshaping of vectors of rows, and how dates
 * are printed.
 */
package meldevel.gateway;

import static org.junit.Assert.*;

import meldevel.gateway.management.data.ApplicationInfo;
import meldevel.gateway.management.data.DispatcherInfo;
import meldevel.gateway.management.data.GatewayInformation;
import meldevel.gateway.management.data.MemoryUsage;
import meldevel.gateway.management.data.SessionInfo;
import meldevel.gateway.management.data.SystemInformation;
import meldevel.gateway.management.data.ThreadInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class ObjectUtilTest {
	/**
	 * Only the name and state are set, so the other fields show their default values in the dumps.
	 */
	static DispatcherInfo dispatcher(String strName) {
		DispatcherInfo d = new DispatcherInfo();
		d.DispatcherName = strName;
		d.State = 2;
		return d;
	}

	@Test
	public void objectDumps() throws Exception {
		// Each field prints as prefix plus name=value, with an unset string as empty and numbers
		// as 0 or 0.0, joined by commas without spaces.
		String strDump = "p.DispatcherName=d1,p.DispatcherId=,p.State=2,p.ConnectionCount=0,p.TotalCommandRequest=0,"
				+ "p.TotalCommandSucceed=0,p.TotalCommandFailed=0,p.ProcessSpeed=0.0,p.ProcessError=0.0";
		assertEquals(strDump, ObjectUtil.objectToString("p.", dispatcher("d1")));

		GatewayInformation gi = new GatewayInformation();
		gi.QueueAttached = 3;
		gi.dispatcherInfo = new DispatcherInfo[] {dispatcher("d1"), dispatcher("d2")};
		String strGateway = ObjectUtil.objectToString("", gi);
		// Inside an array the first element's keys carry no index, while later elements do:
		// element 0 gives dispatcherInfo.DispatcherName and element 1 gives
		// dispatcherInfo[1].DispatcherName.
		assertTrue(strGateway, strGateway.startsWith("QueueAttached=3,QueueDetached=0,"));
		assertTrue(strGateway, strGateway.contains(",dispatcherInfo.DispatcherName=d1,"));
		assertTrue(strGateway, strGateway.contains(",dispatcherInfo[1].DispatcherName=d2,"));
		// Plain Object arrays follow the same rule: "a" prints at x with no index, null prints as
		// empty at x[1], and 2 prints at x[2].
		assertEquals("x=a,x[1]=,x[2]=2", ObjectUtil.objectToString("x", new Object[] {"a", null, 2}));

		// In the map form the int field QueueAttached comes back as the Long 3. The array becomes
		// a List of Maps, and each map's keys carry the full dotted path with the index.
		Map map = ObjectUtil.objectToMap("gi", gi);
		assertEquals(3L, map.get("gi.QueueAttached"));
		assertEquals("d2", ((Map) ((java.util.List) map.get("gi.dispatcherInfo")).get(1)).get("gi.dispatcherInfo[1].DispatcherName"));
		// formatObject writes the root name on a line of its own, then the entries indented one
		// step per level, and each nested map goes one step deeper than its header line.
		String strFormat = ObjectUtil.formatObject("gi", map, "  ", 0, "=", "\n");
		assertTrue(strFormat, strFormat.startsWith("gi\n  gi.QueueAttached=3\n"));
		assertTrue(strFormat, strFormat.contains("\n    gi.dispatcherInfo[2]\n      gi.dispatcherInfo[1].DispatcherName=d2\n"));
		// Fields that are null close the text as bare "name=" lines.
		assertTrue(strFormat, strFormat.endsWith("\n  gi.gatewayInfo=\n  gi.sessionInfo="));

		Map data = new HashMap();
		data.put("gw", gi);
		data.put("arr", new int[] {4, 5, 6});
		// getPathFieldValue follows dotted names and [i] indices from a Map of roots; for example,
		// arr[1] of {4, 5, 6} yields 5.
		assertEquals(5, ObjectUtil.getPathFieldValue("arr[1]", data));
		assertEquals(3L, ObjectUtil.getPathFieldValue("gw.QueueAttached", data));
		// A path that stops at an array element returns that element's map form, whose keys lack
		// the root name. A path that goes on to a field returns the field value itself.
		assertEquals("d2", ((Map) ObjectUtil.getPathFieldValue("gw.dispatcherInfo[1]", data)).get("dispatcherInfo[1].DispatcherName"));
		assertEquals("d2", ObjectUtil.getPathFieldValue("gw.dispatcherInfo[1].DispatcherName", data));
		SystemInformation si = new SystemInformation();
		si.HeapMemoryUsage = new MemoryUsage(1, 2, 3, 4);
		// The root can also be a plain object; here the path reaches into MemoryUsage, and used
		// reads 2, the second constructor argument.
		assertEquals(2L, ObjectUtil.getPathFieldValue("HeapMemoryUsage.used", si));
		// pad repeats the string the given number of times: "ab" three times gives "ababab".
		assertEquals("ababab", ObjectUtil.pad("ab", 3));
	}

	@Test
	public void snapshotsDumpWithTheirJdkParts() throws Exception {
		SystemInformation si = new SystemInformation();
		si.appInfo = new ApplicationInfo();
		// A LinkedHashMap keeps the insertion order, so the order of the dumped parameters is
		// fixed.
		si.appInfo.vtParameter = new LinkedHashMap();
		si.appInfo.vtParameter.put("QueueSize", "100");
		// A list value follows the same index rule as arrays: q1 prints at Queues and q2 at
		// Queues[1].
		si.appInfo.vtParameter.put("Queues", Arrays.asList("q1", "q2"));
		Thread t = Thread.currentThread();
		StackTraceElement[] stack = t.getStackTrace();
		// The ThreadInfo wraps the running thread together with its own captured stack, so the
		// expected method names can be read back from stack.
		si.threadInfos = new ThreadInfo[] {new ThreadInfo(t, 0x0005 | 0x400000, null, null, 1, 2, 3, 4, stack)};

		String strDump = ObjectUtil.objectToString("si.", si);
		assertTrue(strDump, strDump.startsWith("si.appInfo.vtParameter.QueueSize=100,"
				+ "si.appInfo.vtParameter.Queues=q1,si.appInfo.vtParameter.Queues[1]=q2,si.ObjectPendingFinalizationCount=0,"));
		assertTrue(strDump, strDump.contains(",si.threadInfos.inNative=1,"));
		assertTrue(strDump, strDump.contains(",si.threadInfos.stackTrace.methodName=" + stack[0].getMethodName() + ","));

		String strFormat = ObjectUtil.formatObject("si", ObjectUtil.objectToMap("si", si), "  ", 0, "=", "\n");
		// In the formatted map form the parameters appear directly under appInfo, without the
		// vtParameter step.
		assertTrue(strFormat, strFormat.contains("\n      si.appInfo.QueueSize=100\n"));
		assertTrue(strFormat, strFormat.contains("\n      si.threadInfos[0].threadState\n"));
		// Stack elements after the first print as their toString text, indented under the trace.
		assertTrue(strFormat, strFormat.contains("\n        " + stack[1] + "\n"));

		SessionInfo session = new SessionInfo();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2026, 0, 2, 13, 5, 0);
		session.LoginTime = cal.getTime();
		// Dates in the map form become text with the day first, then the month, then the year and
		// a 24-hour time.
		assertEquals("02/01/2026 13:05:00", ObjectUtil.objectToMap("s", session).get("s.LoginTime"));
	}

	@Test
	public void normalizeVectorReshapesRows() {
		Vector vtOne = new Vector(Arrays.asList(new Vector(Arrays.asList("a")), new Vector(Arrays.asList("b"))));
		assertEquals(Arrays.asList("a", "b"), ObjectUtil.normalizeVector(vtOne));
		assertEquals("only", ObjectUtil.normalizeVector(new Vector(Arrays.asList(new Vector(Arrays.asList("only"))))));
		Vector vtTwo = new Vector(Arrays.asList(new Vector(Arrays.asList("k", "v")), new Vector(Arrays.asList("k2", "v2"))));
		assertEquals("{k=v, k2=v2}", ObjectUtil.normalizeVector(vtTwo).toString());
	}

	@Test
	public void datesUseTheTwentyFourHourClock() throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2026, 0, 2, 13, 5, 0);
		assertEquals("t=02/01/2026 13:05:00", ObjectUtil.valueOfObject("", "t", cal));
		assertEquals("02/01/2026 13:05:00", ObjectUtil.valueOfObject("t", cal));
		assertEquals("t=02/01/2026 13:05:00", ObjectUtil.formatObject("t", cal, "", 0, "=", ""));
	}
}
