/*
 * Serializable carrier holding one insertion-ordered LinkedHashMap, vtParameter, with no further
 * logic.
 */
package meldevel.gateway.management.data;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ApplicationInfo implements Serializable{
	private static final long serialVersionUID = 1235141248L;
	public LinkedHashMap vtParameter;
}
