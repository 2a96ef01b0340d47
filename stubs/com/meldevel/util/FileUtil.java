// Stand-in for FileUtil of the com.meldevel library: the file copy that this library calls.
package com.meldevel.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtil
{
	/**
	 * True when the copy is made, false when it fails.
	 */
	public static boolean copyFile(String strFrom, String strTo)
	{
		try
		{
			Files.copy(Paths.get(strFrom), Paths.get(strTo), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
}
