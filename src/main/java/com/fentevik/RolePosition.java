/*
 * Blind roles a seat may hold, with NONE meaning neither.
 */
package com.fentevik;

public enum RolePosition {
	NONE,
	SMALL_BLIND,
	BIG_BLIND;
}
