/*
 * Tests DBParameter reading its settings from a thread's parameters, a GroupParameter or a
 * DictionaryNode tree, with defaults and validation errors, its parameter definition list, and
 * opening and closing its pool against an in-memory H2 database that has the shared schema.
 */
package meldevel.gateway;

import static org.junit.Assert.*;

import com.meldevel.dictionary.DictionaryNode;
import com.meldevel.thread.GroupParameter;
import com.meldevel.thread.ManageableThread;
import com.meldevel.util.AppException;

import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class DBParameterTest {
	/**
	 * Without DB_CLOSE_DELAY the in-memory database is dropped when its last connection closes, so
	 * INIT recreates the schema on each fresh open.
	 */
	static final String URL = "jdbc:h2:mem:dbparameter;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

	/**
	 * A new mutable map on each call lets a test remove or override one key without touching the
	 * others.
	 */
	static Map<String, Object> settings() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DBDriver", "org.h2.Driver");
		map.put("DBUrl", URL);
		map.put("DBUserName", "sa");
		map.put("DBPassword", "secret");
		return map;
	}

	@Test
	public void poolHandsOutConnections() throws Exception {
		Map<String, Object> map = settings();
		// Pool limits are given as strings here and parsed by fillParameter.
		map.put("MaxConnections", "2");
		map.put("IdleConnections", "1");
		// DBProperties is a vector of [name, value] rows; each row becomes an entry of
		// getProperties.
		Vector<Vector<String>> vtProperties = new Vector<Vector<String>>();
		vtProperties.add(new Vector<String>(Arrays.asList("LOCK_TIMEOUT", "5000")));
		map.put("DBProperties", vtProperties);
		ManageableThread owner = new ManageableThread("test", map);
		DBParameter db = new DBParameter();
		db.fillParameter(owner);
		assertEquals("5000", db.getProperties().getProperty("LOCK_TIMEOUT"));
		assertEquals(2, db.getMaxConnections());
		// The pool opens only after the settings are read; hasInited becomes true here and false
		// again after closePool.
		db.initPool(owner);
		assertTrue(db.hasInited());
		try (Connection cn = db.getDBConnection()) {
			// Pooled connections come with auto-commit off, and the schema table is readable
			// through them.
			assertFalse(cn.getAutoCommit());
			assertTrue(cn.createStatement().executeQuery("SELECT COUNT(*) FROM GW_GSA").next());
		}
		db.closePool(owner);
		assertFalse(db.hasInited());
	}

	@Test
	public void fillParameterRules() throws Exception {
		Map<String, Object> map = settings();
		map.remove("DBDriver");
		DBParameter db = new DBParameter();
		db.fillParameter(new ManageableThread("test", map));
		// With DBDriver left out, the Oracle driver constant is the default, and both connection
		// limits default to 1.
		assertEquals(DBParameter.ORACLE_DRIVER, db.getDBDriver());
		assertEquals(1, db.getMaxConnections());
		assertEquals(1, db.getIdleConnections());

		// Each row sets one key to a bad value: a null URL, a non-numeric maximum and a negative
		// idle count. Each must raise an AppException whose message names that key.
		for (String[] bad : new String[][] {{"DBUrl", null}, {"MaxConnections", "x"}, {"IdleConnections", "-1"}}) {
			map = settings();
			map.put(bad[0], bad[1]);
			try {
				db.fillParameter(new GroupParameter(map));
				fail(bad[0]);
			} catch (AppException e) {
				assertTrue(e.getMessage().contains(bad[0]));
			}
		}
	}

	@Test
	public void fillParameterFromGroupAndNode() throws Exception {
		Map<String, Object> map = settings();
		map.put("MaxConnections", "4");
		DBParameter db = new DBParameter();
		db.fillParameter(new GroupParameter(map));
		assertEquals(URL, db.getDBUrl());
		assertEquals(4, db.getMaxConnections());

		// Keys from a node match without regard to case, so "dburl" and "DBUSERNAME" are both
		// read.
		DictionaryNode node = new DictionaryNode("Database", null);
		node.getChildList().add(new DictionaryNode("dburl", URL));
		node.getChildList().add(new DictionaryNode("DBUSERNAME", "sa"));
		node.getChildList().add(new DictionaryNode("IdleConnections", "3"));
		// A child named Properties holds the extra connection properties as name-value children.
		DictionaryNode properties = new DictionaryNode("Properties", null);
		properties.getChildList().add(new DictionaryNode("LOCK_TIMEOUT", "7000"));
		node.getChildList().add(properties);
		db.fillParameter(node);
		assertEquals("sa", db.getDBUserName());
		assertEquals(3, db.getIdleConnections());
		// The node gives no MaxConnections, and the value reads 1 even though the earlier group
		// fill set 4 on the same object. Each fill therefore starts from the defaults and does not
		// merge with the previous one.
		assertEquals(1, db.getMaxConnections());
		assertEquals("7000", db.getProperties().getProperty("LOCK_TIMEOUT"));
	}

	@Test
	public void parameterDefinitionListsSeven() {
		Vector vt = new Vector();
		// Given a null first argument, getParameterDefinition adds seven entries. Each entry is a
		// vector whose first item is the setting name, and DBProperties is the seventh.
		new DBParameter().getParameterDefinition(null, vt);
		assertEquals(7, vt.size());
		assertEquals("DBProperties", ((Vector) vt.get(6)).get(0));
	}

	@Test
	public void directConnectionBypassesPool() throws Exception {
		DBParameter db = new DBParameter();
		db.fillParameter(new GroupParameter(settings()));
		// getDBConnectionDirect opens a working connection without starting the pool, so hasInited
		// stays false.
		try (Connection cn = db.getDBConnectionDirect()) {
			assertTrue(cn.isValid(1));
		}
		assertFalse(db.hasInited());
	}
}
