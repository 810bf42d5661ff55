/*
 * Builds a list of computer opponents for a table. Each bot gets an even-odds gender, then a name
 * and a rank taken without replacement from per-call copies of that gender's name array and rank
 * pool. It then gets a coin stake and an avatar number from LevelTable, based on the given level.
 * Only the local copies are shuffled and shrunk, so the static arrays are the same on every call.
 */
package com.evnonex.rummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.evnonex.rummy.model.Player;
import com.evnonex.rummy.model.PlayerProfile;
import com.evnonex.rummy.model.PlayerProfile.PlayerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class PlayerFactory {
  /**
   * Some names appear twice, such as "Bruce" and "Paul", so two bots in one call can still share a
   * name even though each entry is used only once.
   */
  public static final String[] maleNames = {
    "Ahmet", "Antonio", "Andy", "Alfred", "Adnan", "Alpay", "Abdül", "Abram",
    "Abel", "Aaron", "Adam", "Adriel", "Ace", "Adrina", "Aiden", "Ali", "Alex", "Alexis",
    "Alan", "Albert", "Alonso", "Angel", "Archer", "Arian", "Armando", "Arnold", "Arthur",
    "Ashton", "Austin", "Ayden", "Aydın", "Ahmetcan",
    "Burak", "Buğra", "Berkay", "Batyr", "Booby", "Bruce", "Bilal",
    "Bear", "Beau", "Ben", "Benjamin", "Bernard", "Blake", "Bradley", "Brat", "Brandon", "Brian",
    "Bruce", "Bryan",
    "Can", "Cenk", "Colin", "Cabbar", "Carl", "Cabbar", "Caeser", "Cem",
    "Cihan", "Cameron", "Carlos", "Cash",
    "Cesar", "Cengiz", "Cedric", "Chris", "Cole", "Connon", "Conan", "Crew", "Cooper",
    "David", "Denys", "Dale", "Deniz", "Daniel", "Danilo", "Darren", "Dean",
    "Denis", "Desmond", "Dexter", "Diego", "Dimitri", "Duke", "Dustin",
    "Eric", "Eren", "Emenike", "Emre", "Ersan", "Engin",
    "Edmond", "Eli", "Elijah", "Elias", "Emanuel", "Ender", "Eric", "Eros", "Esteban", "Evan", "Eduardo",
    "Fırat", "Ferhat", "Fernando", "Fikri", "Fatih", "Felix", "Forest", "Fox", "Frank", "Ferdi", "Fisher", "Finn",
    "Gökhan", "Galip", "George", "Gerard", "Gian", "Gianni", "Gerard", "Gibson", "Gian", "Gilbert", "Gino",
    "Graham", "Grant", "Gibbs", "Glen",
    "Hasan", "Hector", "Hamza", "Hilmi", "Hamilton", "Harry", "Heath", "Henry",
    "Hogo", "Hunter", "Harzem",
    "İlkay", "İbrahim", "İdris", "Iker", "Itri", "Isaac", "İsa", "İsmail", "Irving",
    "Jonny", "Joseph", "James", "Jackie", "Jaden", "Jaime", "Jameson", "Jamal", "Jay", "Jacob", "Jean", "Jeff",
    "Jeffrey", "Jerry", "Jim", "Joan", "John", "Jonah", "Jordan", "Josue", "Julio", "Junior",
    "Kadir", "Kamil", "Kendal", "Kazım", "Kaleb", "Karl", "Kayden", "Kenneth", "Kevin", "Kaan", "Kobe", "Kruz",
    "Lebron", "Legend", "Lee", "Leo", "Lev", "Lincoln", "Lionel", "London", "Lorenzo", "Lucio", "Lyric",
    "Mustafa", "Mahmut", "Mahsun", "Marcelo", "Marcus", "Marco", "Mark", "Mars", "Mateo", "Matt", "Max", "Maximo",
    "Maxwell", "Michael", "Miguel", "Mohammad", "Muhammed", "Morgan",
    "Nick", "Nedim", "Nizam", "Nazmi", "Nathan", "Nicholas", "Nico", "Nixon", "Nova", "Noah", "Nolan", "Noel",
    "Onur", "Özgür", "Ömer", "Oliver", "Orlando", "Oscar", "Osman", "Omar",
    "Paul", "Pablo", "Pedro", "Peter", "Pierre", "Pedro", "Porter", "Pierce", "Peace",
    "Raul", "Roy", "Robbie", "Remzi", "Recep", "Ramses", "Rami", "Raymond", "Ricardo", "Richard", "Robert", "Romeo", "Ruben", "Ryan",
    "Serj", "Sabu", "Scott", "Salko", "Steve", "Shawn", "Sait", "Sami", "Sawyer", "Selim", "Simon", "Spencer", "Steven",
    "Thomas", "Taha", "Talha", "Taner", "Thor", "Timothy", "Titus", "Tristan", "Tyson", "Tyler",
    "Ümit", "Uriel", "Umut", "Vedat", "Victor", "Vincent", "Wayne", "Wesley", "Wilson",
    "Yandel", "Yavuz", "Yusuf", "Yahir", "Zack", "Zekai", "Zayne", "Zeydan",
    "Paul", "Picasso", "Gogh", "Vinci", "Dali"
  };

  /**
   * Repeated entries here include "Rose", "Sara" and "Emily", with the same effect as in
   * maleNames.
   */
  public static final String[] femaleNames = {
    "Anna", "Ayşe", "April", "Aadya", "Arna", "Arya", "Abbie", "Ada", "Adara", "Addie", "Adele",
    "Adriana", "Agatha", "Alani", "Alba", "Alex", "Alia", "Alisa", "Alice", "Alize", "Alya",
    "Amarie", "Amy", "Ana", "Angel", "Andrea", "Angela", "Angelica", "Annie", "Aylin", "Aria",
    "Ariana", "Ariel", "Ava",
    "Büşra", "Beth", "Buket", "Belma", "Bilge", "Bailey", "Bella", "Bianca", "Brianna", "Britney",
    "Cansu", "Carla", "Chris", "Cemre", "Canan", "Ceren", "Cali", "Camila", "Carmen", "Carolina", "Cassidy",
    "Catalina", "Cecilia", "Celine", "Charlie", "Chloe", "Clara", "Cora", "Cristina",
    "Denise", "Daenerys", "Daisy", "Daleyza", "Defne", "Damla", "Dilan", "Duygu", "Danielle", "Daphne",
    "Delilah", "Destiny", "Diana", "Dulce",
    "Ebru", "Ella", "Emma", "Emine", "Esin", "Esengül", "Eylem", "Eden", "Elena", "Eliana", "Eliza", "Ellie",
    "Elsa", "Emely", "Emery", "Emilia", "Emily", "Erin", "Eva", "Evelyn",
    "Filiz", "Fatma", "Fadime", "Fatima", "Feyza", "Ferhan", "Funda", "Farah", "Fiona", "Felicia",
    "Gonca", "Gül", "Gamze", "Gizem", "Gabriela", "Gemma", "Gülşah", "Gianna", "Giselle", "Gloria", "Grace", "Gwen", "Gökçe",
    "Helen", "Hanife", "Hilal", "Hatice", "Hailey", "Hannah", "Hazel", "Helena", "Heidi", "Hope", "Halime",
    "Ilgın", "İlayda", "Irene", "Isabel", "Isadora", "Isla", "Itzel", "Ivy", "İlke",
    "Jill", "Jayne", "Leona", "Julie", "Jennifer", "Julia", "Jana", "Jamie", "Jane", "Jasmin", "Jayla", "Jenna",
    "Jessica", "Jordan", "Joy", "Juliet", "June",
    "Eliza", "Lucy", "Kim", "Katie", "Kamile", "Kübra", "Kailey", "Kaitlyn", "Kali", "Kamila", "Karla", "Kate",
    "Katelyn", "Kathy", "Kayla", "Keira", "Kennedy", "Kiara",
    "Legend", "Lily", "Leyla", "Lale", "Linet", "Lara", "Lauren", "Layla", "Lütfiye", "Leila", "Leslie", "Lila",
    "Lilly", "Linda", "London", "Lori", "Lucia", "Luna",
    "Miranda", "Mary", "Merve", "Mine", "Madison", "Madalyn", "Muradiye", "Maggie", "Makayla", "Malia",
    "Margaret", "Mariana", "Marina", "Marley", "Maya", "Megan", "Mia", "Mila", "Monica", "Mya",
    "Nora", "Nichole", "Nermin", "Nilay", "Nihal", "Naomi", "Natali", "Natalia", "Nevaeh", "Nina", "Nova",
    "Özge", "Olcay", "Olga", "Olivia", "Öykü", "Özgü",
    "Paola", "Pınar", "Paris", "Pamela", "Penelope", "Piper",
    "Rose", "Rachell", "Remziye", "Reyhan", "Rımeysa", "Riva", "Reagen", "Renata", "Riley", "Robin", "Rosalie", "Rose", "Ruby",
    "Salko", "Sara", "Simge", "Sarah", "Susan", "Suzan",
    "Sue", "Sheila", "Şükriye", "Sherly", "Şaziye",
    "Saniye", "Sage", "Samantha", "Sara", "Scarlett", "Serena", "Serenay", "Shae", "Sienna", "Sofia", "Stella", "Sylvia",
    "Toni", "Tuğçe", "Taylor", "Teresa", "Tina", "Tessa",
    "Unique", "Ural", "Wilma", "Vicky", "Vera", "Willow", "Vivian", "Venessa",
    "Yeşim", "Yağmur", "Yeliz", "Yolanda", "Yasmin", "Yasemin",
    "Zehra", "Zahra", "Zahide", "Zelda", "Zola", "Zoe", "Zoey", "Zeynep",
    "Sophia", "Kaylee", "Emily"
  };

  /**
   * Returns player_count bots. level_points should equal a LevelTable row level. Level 6 has no
   * row, so it falls back to the first row's minBet of 10, giving stakes of 900 to 1500.
   */
  public static List<PlayerProfile> createPlayers(int player_count, int level_points) {

    List<PlayerProfile> players = new ArrayList<PlayerProfile>(player_count);

    List<String> male_names = new ArrayList<String>();
    List<String> female_names = new ArrayList<String>();
    List<Integer> male_ranks = new ArrayList<Integer>();
    List<Integer> female_ranks = new ArrayList<Integer>();
    // Copying into ArrayLists lets entries be removed during a call without changing the static
    // arrays.
    Collections.addAll(male_names, maleNames);
    Collections.addAll(female_names, femaleNames);
    // Ranks run from 1 to 76 for men and 1 to 33 for women, and each is given out once per call.
    // One call can therefore rank at most 76 male and 33 female bots.
    for (int i = 1; i <= 76; i++) male_ranks.add(i);
    for (int i = 1; i <= 33; i++) female_ranks.add(i);
    Collections.shuffle(male_ranks);
    Collections.shuffle(female_ranks);
    Collections.shuffle(male_names);
    Collections.shuffle(female_names);

    PlayerProfile bot;
    int n;
    for (int i = 0; i < player_count; i++) {
      bot = new Player();
      // nextInt(2) returns only 0 or 1, so each bot is male or female with even odds and the
      // default branch is never taken.
      switch (new Random().nextInt(2)) {
        case 0:
          bot.type = PlayerType.BOT_MALE;
          // MathUtils.random includes both ends, so n covers every valid index from 0 to size - 1.
          n = MathUtils.random(0, male_names.size() - 1);
          bot.name = male_names.get(n);
          male_names.remove(n);
          // n is reused for a separate index into the rank pool, so the name and the rank are
          // drawn independently.
          bot.rank = male_ranks.get(n = MathUtils.random(0, male_ranks.size() - 1));
          // With an int argument, remove drops the element at index n, not the rank value n. For n
          // = 3 the fourth remaining rank is removed.
          male_ranks.remove(n);
          break;
        case 1:
          bot.type = PlayerType.BOT_FEMALE;
          n = MathUtils.random(0, female_names.size() - 1);
          bot.name = female_names.get(n);
          female_names.remove(n);
          bot.rank = female_ranks.get(n = MathUtils.random(0, female_ranks.size() - 1));
          female_ranks.remove(n);
          break;
        default:
          break;
      }

      // randomStake multiplies the matched row's minBet by a random 90 to 150.
      bot.coins = LevelTable.randomStake(level_points);
      // The avatar is a random whole number from level_points to level_points + 2. For level 6 it
      // is 6, 7 or 8.
      bot.avatar = LevelTable.randomRange(level_points);
      players.add(bot);
    }

    male_names.clear();
    female_names.clear();
    male_ranks.clear();
    female_ranks.clear();

    // Bots are in the order they were created.
    return players;
  }
}
