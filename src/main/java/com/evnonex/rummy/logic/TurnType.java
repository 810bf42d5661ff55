/*
 * The outcomes evaluateTurn assigns to an evaluated turn.
 */
package com.evnonex.rummy.logic;

public enum TurnType {
	GIN, KNOCK, LAYOFF
};
