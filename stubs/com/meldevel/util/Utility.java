// Stand-in for Utility of the com.meldevel library, as the connection pool's password decoder.
// The maker's encoding is not known: the password is given back unchanged.
package com.meldevel.util;

import snaq.db.PasswordDecoder;

public class Utility implements PasswordDecoder
{
	public char[] decode(String strPassword)
	{
		return strPassword.toCharArray();
	}
}
