/*
 * Groups a mobile type code and name with a list of AmountDefinition bands and a keep-account
 * duration.
 */
package meldevel.gateway;

import java.util.Date;
import java.util.Vector;

public class MobileTypeDefinition
{
	public String   mstrCode;
	public String   mstrName;
	public Vector   mvtAmountDefinition;
	public long     mlKeepAccountDuration;

	/**
	 * Scans the bands in list order and returns the first one whose inclusive min-to-max range
	 * holds lAmount and whose expiry is absent or later than now. It returns null when the list is
	 * null or no band matches.
	 */
	public AmountDefinition getAmountDefinition(long lAmount)
	{
		if(mvtAmountDefinition != null)
		{
			for(int iIndex = 0; iIndex < mvtAmountDefinition.size(); iIndex++)
			{
				AmountDefinition ad = (AmountDefinition)mvtAmountDefinition.elementAt(iIndex);
				// For example, with bands 0-100 and 50-200 and an amount of 75, the first band is
				// returned. An expired band is skipped even when its range matches.
				if(ad.mlMinValue <= lAmount && ad.mlMaxValue >= lAmount && (ad.mdtExpiry == null || ad.mdtExpiry.compareTo(new Date()) > 0))
				{
					return ad;
				}
			}
		}
		return null;
	}

}
