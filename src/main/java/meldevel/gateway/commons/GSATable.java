/*
 * Maps an ISDN to a GSA value for each server id, using a table of prefix patterns that reload
 * loads and getGSA matches.
 */
package meldevel.gateway.commons;

import com.meldevel.database.Database;
import com.meldevel.util.StringUtil;
import com.meldevel.util.WildcardFilter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class GSATable
{

    public GSATable(String strGSATable)
    {
        gsaMap = new HashMap();
        if(strGSATable == null || "".equals(strGSATable))
        {
            throw new NullPointerException("GSA Table name must be not empty");
        } else
        {
            this.strGSATable = strGSATable;
        }
    }

    public void reload(Vector vtServerId, Connection cn)
        throws Exception
    {
        // The SQL LIKE wildcards % and _ become * and ? for WildcardFilter, and rows come longest
        // pattern first, so getGSA returns the most specific match.
        String strSQL = "SELECT REPLACE(REPLACE(REPLACE(ISDN_PREFIX,'%','*'),'_','?'),'%','*'),GSA FROM " + strGSATable + " WHERE SERVER_ID = ?  order by length(ISDN_PREFIX) desc";
        PreparedStatement stmt = cn.prepareStatement(strSQL);
        Map temp = new HashMap();
        try
        {
            for(int i = 0; i < vtServerId.size(); i++)
            {
                String strServerId = (String)vtServerId.elementAt(i);
                stmt.setString(1, strServerId);
                Vector vt = Database.convertToVector(stmt.executeQuery());
                temp.put(strServerId, vt);
            }
        }
        finally
        {
            Database.closeObject(stmt);
        }

        // The new map replaces the old one only after every server has loaded; if a query throws,
        // the old map stays.
        gsaMap = temp;
    }

    /**
     * Tries the server's patterns in loaded order and returns the GSA of the first matching row.
     * An unknown server or no match throws.
     */
    public String getGSA(String strServerId, String strIsdn)
        throws Exception
    {
        Vector vt = (Vector)gsaMap.get(strServerId);
        if(vt != null)
        {
            for(int i = 0; i < vt.size(); i++)
            {
                Vector vtRow = (Vector)vt.elementAt(i);
                String str = StringUtil.nvl(vtRow.elementAt(0), "");
                if(WildcardFilter.match(str, strIsdn))
                    return StringUtil.nvl(vtRow.elementAt(1), "");
            }
        }

        throw new Exception("No GSA data for isdn " + strIsdn + " on server : " + strServerId);
    }

    private Map gsaMap;
    private String strGSATable;
}
