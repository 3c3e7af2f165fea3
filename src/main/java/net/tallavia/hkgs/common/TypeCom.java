/*
 * Holds login_type, the three login modes: quick, password and third-party.
 */
package net.tallavia.hkgs.common;

public class TypeCom {

	public enum login_type{
		QUICK_LOGIN,PASSWORD_LOGIN,THIRD_PARTY_LOGIN
	}
	
}
