/*
 * Tests PolicyBlock rules made of semicolon-separated conditions. Values are compared as numbers
 * when the rule values are numeric and as text otherwise, and # marks prefix or suffix matching.
 */
package meldevel.gateway;

import static org.junit.Assert.*;

import org.junit.Test;

public class PolicyBlockTest {
	@Test
	public void numberRule() throws Exception {
		// Conditions with comparison operators must all hold: 10 through 20 inclusive, with
		// decimals allowed. Conditions with plain "=" act as alternatives, so 7 passes "=5;=7".
		PolicyBlock bounds = new PolicyBlock(">=10;<=20");
		assertTrue(bounds.inRange("10"));
		assertTrue(bounds.inRange("15.5"));
		assertFalse(bounds.inRange("21"));
		PolicyBlock alternatives = new PolicyBlock("=5;=7");
		assertTrue(alternatives.inRange("7"));
		assertFalse(alternatives.inRange("6"));
		// A bare value with no operator means equality.
		assertTrue(new PolicyBlock("1;2").inRange("2"));
	}

	@Test
	public void textRules() throws Exception {
		// Text conditions ignore case, so "abc" matches ABC.
		assertTrue(new PolicyBlock("ABC;def").inRange("abc"));
		assertFalse(new PolicyBlock("ABC;def").inRange("abd"));
		// "$" forces text: "10" sorts before "5"
		assertTrue(new PolicyBlock("$;>=5").inRange("6"));
		assertFalse(new PolicyBlock("$;>=5").inRange("10"));
		// With #>849 a value must start with 849, and with <#99 it must end with 99.
		assertTrue(new PolicyBlock("#>849").inRange("84912345"));
		assertFalse(new PolicyBlock("#>849").inRange("8412345"));
		assertTrue(new PolicyBlock("<#99").inRange("12399"));
		assertFalse(new PolicyBlock("<#99").inRange("12398"));
	}

	@Test
	public void numberRuleRefusesTextAndEmptyRuleMatchesNothing() throws Exception {
		// A numeric rule given text throws "Invalid value type". A rule that is empty or only
		// blanks matches nothing and throws nothing.
		try {
			new PolicyBlock(">=10").inRange("abc");
			fail();
		} catch (Exception e) {
			assertEquals("Invalid value type", e.getMessage());
		}
		assertFalse(new PolicyBlock("").inRange("5"));
		assertFalse(new PolicyBlock(" ; ").inRange("5"));
	}
}
