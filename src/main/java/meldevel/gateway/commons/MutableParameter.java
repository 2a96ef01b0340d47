/*
 * Contract for exposing parameter definitions and filling parameters, which may throw
 * AppException.
 */
package meldevel.gateway.commons;

import com.meldevel.util.AppException;

import java.util.Vector;

public interface MutableParameter 
{
	public Vector getParameterDefinition () ;
	
	public void fillParameter() throws AppException ;
}
