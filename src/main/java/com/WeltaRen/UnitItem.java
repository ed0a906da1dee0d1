/*
 * Declares a type holding only one public boolean field, isDir.
 */
package com.WeltaRen;

public class UnitItem {
	public boolean isDir;
}
