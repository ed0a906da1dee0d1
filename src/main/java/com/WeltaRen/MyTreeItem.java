/*
 * Declares an empty type with no fields or methods.
 */
package com.WeltaRen;

public class MyTreeItem {
}
