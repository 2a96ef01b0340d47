// The library's example: what a gateway program does at start. It loads its identity and the DB
// settings, opens the pool, reloads the GSA rules of one server id and looks up the GSA of each
// ISDN given. Run it with the README's command.
import com.meldevel.dictionary.DictionaryNode;
import com.meldevel.thread.ManageableThread;
import com.meldevel.util.Global;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import meldevel.gateway.DBParameter;
import meldevel.gateway.commons.GSATable;
import meldevel.gateway.commons.GWInformation;
import meldevel.gateway.commons.GWUtil;

public class GsaLookup
{
	/**
	 * @param args the server id, then the ISDNs to look up
	 */
	public static void main(String[] args) throws Exception
	{
		// Loading GWInformation sets Global.APP_NAME and Global.APP_VERSION, so it has to run
		// before the banner line prints them.
		Class.forName(GWInformation.class.getName());
		System.out.println(Global.APP_NAME + " " + Global.APP_VERSION);

		DictionaryNode ndDatabase = new DictionaryNode("Database", null);
		// Each setting comes from a -D system property; an unset one gives the node a null value.
		for(String strName : new String[] {"DBDriver", "DBUrl", "DBUserName", "DBPassword"})
			ndDatabase.getChildList().add(new DictionaryNode(strName, System.getProperty(strName)));
		DBParameter db = new DBParameter();
		db.fillParameter(ndDatabase);
		ManageableThread owner = new ManageableThread("GsaLookup", new HashMap<String, Object>());
		db.initPool(owner);

		GSATable gsaTable = new GSATable("GW_GSA");
		Vector<String> vtServerId = new Vector<String>();
		// The first argument is the server id and is required; without it this line throws.
		vtServerId.add(args[0]);
		// getGSA takes no connection, so this connection is closed as soon as the rules are
		// loaded.
		try(Connection cn = db.getDBConnection())
		{
			gsaTable.reload(vtServerId, cn);
		}
		for(int i = 1; i < args.length; i++)
		{
			// Drops one leading "0" or a leading "84", so "0912345678" is looked up and printed as
			// "912345678".
			String strIsdn = GWUtil.correctISDN(args[i]);
			// A number with no rule prints the error text, and the loop goes on to the next
			// number.
			try
			{
				System.out.println(strIsdn + " " + gsaTable.getGSA(args[0], strIsdn));
			}
			catch(Exception e)
			{
				System.out.println(strIsdn + " " + GWUtil.decodeException(e));
			}
		}
		db.closePool(owner);
	}
}
