package com.evnonex.rummy.model;

/**
 * Model: the player's profile information.
 * 
 */
public class PlayerProfile
{
	/** The type of player. */
	public enum PlayerType
	{
		UNKNOWN,
		USER,
		BOT_MALE,
		BOT_FEMALE,
		BOT_UNISEX,
		BOT_ANIMAL
	}

	/** The type of player. */
	public PlayerType type;

	/** The player name. */
	public String name;

	/** The player's rank. */
	public int rank;

	/** The avatar index. */
	public int avatar;

	/** The player's coin total. */
	public long coins;

    public PlayerProfile()
    {
        // New profiles start with an empty name and avatar 1; the rank starts at 0.
        type = PlayerType.UNKNOWN;
        name = "";
        rank = 0;
        avatar = 1;
        coins = 0;
    }
}
