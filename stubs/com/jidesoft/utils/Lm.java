package com.jidesoft.utils;

/**
 * Stand-in for JIDE's licence manager, which only JIDE's commercial jars hold. It accepts no key:
 * it says the licence is not verified and returns, and the program goes on with JIDE's free parts.
 */
public class Lm {
	public static void verifyLicense(String companyName, String projectName, String licenseKey) {
		System.err.println("JIDE licence for "+companyName+" ("+projectName+") is not verified.");
	}
}
