/*
 * Tests that getAmountDefinition returns the first band, in list order, that has not expired and
 * whose min-to-max range includes the amount, and null when no band does.
 */
package meldevel.gateway;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;

public class MobileTypeDefinitionTest {
	static AmountDefinition band(long lMin, long lMax, Date dtExpiry) {
		AmountDefinition ad = new AmountDefinition();
		ad.mlMinValue = lMin;
		ad.mlMaxValue = lMax;
		ad.mdtExpiry = dtExpiry;
		return ad;
	}

	@Test
	public void firstLiveBandHoldingTheAmount() {
		// The expired band covers every amount tried except 201 but is skipped. A null expiry, as
		// in low, means the band never expires.
		AmountDefinition expired = band(0, 100, new Date(System.currentTimeMillis() - 1000));
		AmountDefinition low = band(10, 50, null);
		AmountDefinition wide = band(0, 200, new Date(System.currentTimeMillis() + 60000));
		MobileTypeDefinition mt = new MobileTypeDefinition();
		mt.mvtAmountDefinition = new Vector(Arrays.asList(expired, low, wide));
		// Amounts 10 and 50 sit on low's bounds, so both bounds are inclusive; 5 falls below low
		// and reaches wide; 201 is past every band.
		assertSame(low, mt.getAmountDefinition(10));
		assertSame(low, mt.getAmountDefinition(50));
		assertSame(wide, mt.getAmountDefinition(5));
		assertSame(wide, mt.getAmountDefinition(200));
		assertNull(mt.getAmountDefinition(201));
	}
}
