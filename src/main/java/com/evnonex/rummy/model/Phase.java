package com.evnonex.rummy.model;

/**
 * Game phase.
 * The Types of turns that can be used.
 * 
 */
public enum Phase
{
	/** Waiting for the turn. */
	WAITING,

	/** Player must DRAW (card) */
	DRAW,

	/** Player must make a move. */
	MOVE,
}
