package com.syteza.engine.basic;

import com.syteza.engine.AggregateStrategy;
import com.syteza.engine.Flashcard;
import com.syteza.engine.QuizStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

/**
* This class reads and writes the deck file format (.qzm).  A deck file is a
* java.util.Properties text file, so card sides keep every character and line
* break.  It holds the starting index, each card with its scores and the date
* of its last reset, and the deck's strategy tree: the name, weight and
* parameters of each strategy, and the quiz order and scores of the strategies
* that keep them.  Cards are written by their index in the deck.
*/
public class FlashcardFileLoader {
    /**
    * The cards read from the file, in deck order.
    */
    private BasicFlashcard[] flashcards;

    /**
    * The starting index read from the file.
    */
    private int startingIndex;

    /**
    * The strategy read from the file, already holding the loaded cards.
    */
    private BasicQuizStrategy strategy;

    /**
    * Reads a deck file.
    *
    * @param file the file to read
    * @throws IOException if the file cannot be read or is not a deck file
    */
    public FlashcardFileLoader(File file) throws IOException {
        Properties properties = new Properties();
        // The stream is closed in the finally block even when the content fails to parse.
        FileInputStream in = new FileInputStream(file);
        try {
            properties.load(in);
            // getProperty gives null for a missing key, and Integer.parseInt(null) throws
            // NumberFormatException. That is a RuntimeException, so the constructor reports it as
            // an IOException.
            startingIndex = Integer.parseInt(properties.getProperty("startingIndex"));
            // A negative count throws NegativeArraySizeException, which is reported the same way.
            flashcards = new BasicFlashcard[Integer.parseInt(properties.getProperty("cards"))];
            for (int i = 0; i < flashcards.length; i++) {
                // Keys look like "card.0.front". Index i must match the position saveToDisk wrote
                // the card from, because order lists refer to cards by that index.
                String key = "card." + i + ".";
                BasicFlashcard card = new BasicFlashcard();
                card.setFront(properties.getProperty(key + "front"));
                card.setBack(properties.getProperty(key + "back"));
                card.setFrontNumTimesRight(Integer.parseInt(properties.getProperty(key + "frontRight")));
                card.setFrontNumTimesWrong(Integer.parseInt(properties.getProperty(key + "frontWrong")));
                card.setBackNumTimesRight(Integer.parseInt(properties.getProperty(key + "backRight")));
                card.setBackNumTimesWrong(Integer.parseInt(properties.getProperty(key + "backWrong")));
                Calendar reset = new GregorianCalendar();
                // The reset time is stored as epoch milliseconds and read into a calendar in the
                // default time zone.
                reset.setTimeInMillis(Long.parseLong(properties.getProperty(key + "reset")));
                card.setDateAndTimeOfLastReset(reset);
                flashcards[i] = card;
            }
            // Strategies are read after all the cards, since their order lists are indexes into
            // flashcards.
            strategy = loadStrategy(properties, "strategy", null);
        } catch (RuntimeException e) {
            // Missing keys, numbers that do not parse, unknown strategy names and card indexes out
            // of range all mean the file is not a deck file.
            throw new IOException(file.getName() + " is not a valid deck file (" + e + ").");
        } finally {
            in.close();
        }
    }

    /**
    * Writes a deck to a file that already exists.
    *
    * @param file the file to write to
    * @param startingIndex the index of the card to show first when the deck is opened
    * @param cards the cards of the deck, in deck order
    * @param strategy the deck's strategy
    * @throws IOException if the file cannot be written
    */
    public static void saveToDisk(File file, int startingIndex, BasicFlashcard[] cards, BasicAggregateStrategy strategy) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("startingIndex", String.valueOf(startingIndex));
        // The count tells the loader how many card.N keys to read.
        properties.setProperty("cards", String.valueOf(cards.length));
        for (int i = 0; i < cards.length; i++) {
            String key = "card." + i + ".";
            properties.setProperty(key + "front", cards[i].getFront());
            properties.setProperty(key + "back", cards[i].getBack());
            properties.setProperty(key + "frontRight", String.valueOf(cards[i].getFrontNumTimesRight()));
            properties.setProperty(key + "frontWrong", String.valueOf(cards[i].getFrontNumTimesWrong()));
            properties.setProperty(key + "backRight", String.valueOf(cards[i].getBackNumTimesRight()));
            properties.setProperty(key + "backWrong", String.valueOf(cards[i].getBackNumTimesWrong()));
            properties.setProperty(key + "reset", String.valueOf(cards[i].getDateAndTimeOfLastReset().getTimeInMillis()));
        }
        // The cards array is passed so that order lists are written as indexes into this same
        // array.
        saveStrategy(properties, "strategy", strategy, cards);
        // Every property is built before the file is opened, so a failure while building leaves
        // the file untouched.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Properties.store escapes special characters and line breaks, so card sides read back
            // unchanged. The comment text becomes a # header line.
            properties.store(out, "Syteza flashcard deck");
        } finally {
            out.close();
        }
    }

    /**
    * Writes one strategy under the given key prefix, then its substrategies under
    * prefix.0, prefix.1 and so on.
    */
    private static void saveStrategy(Properties properties, String prefix, QuizStrategy strategy, BasicFlashcard[] cards) {
        properties.setProperty(prefix + ".name", strategy.getName());
        String[] parameters = strategy.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            // Each parameter is stored under its own name, as prefix.param.name. The loader reads
            // the names back from the newly created strategy.
            properties.setProperty(prefix + ".param." + parameters[i], strategy.getParameter(parameters[i]));
        }
        if (strategy instanceof RelativeScoreStrategy) {
            RelativeScoreStrategy scoreStrategy = (RelativeScoreStrategy) strategy;
            // An empty queue gives null instead of an empty array.
            Flashcard[] order = scoreStrategy.getOrderFrontFirst();
            StringBuffer indexes = new StringBuffer(), frontScores = new StringBuffer(), backScores = new StringBuffer();
            for (int i = 0; order != null && i < order.length; i++) {
                int index = indexOf(cards, order[i]);
                // Cards are matched by identity, and a card missing from the array is skipped in
                // all three lists. This keeps the order and score lists the same length.
                if (index != -1) {
                    // Each item gets a trailing comma, as in "3,0,1,", which parseList accepts.
                    indexes.append(index).append(',');
                    frontScores.append(scoreStrategy.getScoreOfFront(order[i])).append(',');
                    backScores.append(scoreStrategy.getScoreOfBack(order[i])).append(',');
                }
            }
            properties.setProperty(prefix + ".order", indexes.toString());
            properties.setProperty(prefix + ".frontScores", frontScores.toString());
            properties.setProperty(prefix + ".backScores", backScores.toString());
        } else if (strategy instanceof LeastRecentNextStrategy) {
            Flashcard[] order = ((LeastRecentNextStrategy) strategy).getOrder();
            StringBuffer indexes = new StringBuffer();
            for (int i = 0; i < order.length; i++) {
                int index = indexOf(cards, order[i]);
                if (index != -1) {
                    indexes.append(index).append(',');
                }
            }
            properties.setProperty(prefix + ".order", indexes.toString());
        } else if (strategy instanceof AggregateStrategy) {
            AggregateStrategy aggregate = (AggregateStrategy) strategy;
            QuizStrategy[] substrategies = aggregate.getStrategies();
            properties.setProperty(prefix + ".strategies", String.valueOf(substrategies.length));
            for (int i = 0; i < substrategies.length; i++) {
                // The weight is stored under the child's prefix, for example strategy.0.weight,
                // where loadStrategy reads it with that prefix.
                properties.setProperty(prefix + "." + i + ".weight", String.valueOf(aggregate.getWeight(substrategies[i])));
                // Nested aggregates give deeper keys, such as strategy.0.1.name.
                saveStrategy(properties, prefix + "." + i, substrategies[i], cards);
            }
        }
    }

    /**
    * Creates the strategy stored under the given key prefix.  The top strategy is given the
    * cards directly; any other is added to its parent, which hands it the parent's cards, and
    * then gets back its saved order and scores.
    */
    private BasicQuizStrategy loadStrategy(Properties properties, String prefix, AggregateStrategy parent) {
        // A strategy that is not a BasicQuizStrategy fails this cast with ClassCastException. The
        // constructor reports that as an invalid deck file.
        BasicQuizStrategy loaded = (BasicQuizStrategy) new BasicFlashcardEngine().createStrategy(properties.getProperty(prefix + ".name"));
        String[] parameters = loaded.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            // A parameter missing from the file is passed on as null.
            loaded.setParameter(parameters[i], properties.getProperty(prefix + ".param." + parameters[i]));
        }
        // Only the top strategy receives the cards directly, and it must be a
        // BasicAggregateStrategy or the cast throws. Children are added later, so the parent
        // already holds every card when it hands them on.
        if (null == parent) {
            for (int i = 0; i < flashcards.length; i++) {
                ((BasicAggregateStrategy) loaded).addCardWithoutNotifyingStrategies(flashcards[i]);
            }
        } else {
            // The weight must be present. A missing weight makes parseInt throw.
            parent.addStrategy(loaded, Integer.parseInt(properties.getProperty(prefix + ".weight")));
        }
        if (loaded instanceof RelativeScoreStrategy) {
            int[] order = parseList(properties.getProperty(prefix + ".order"));
            int[] frontScores = parseList(properties.getProperty(prefix + ".frontScores"));
            int[] backScores = parseList(properties.getProperty(prefix + ".backScores"));
            // The cards the parent handed over are dropped, so only the saved order remains, in
            // its saved sequence.
            loaded.removeAllCards();
            // An index at or beyond the card count, or a score list shorter than the order list,
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < order.length; i++) {
                ((RelativeScoreStrategy) loaded).addCard(flashcards[order[i]], frontScores[i], backScores[i]);
            }
        } else if (loaded instanceof LeastRecentNextStrategy) {
            int[] order = parseList(properties.getProperty(prefix + ".order"));
            loaded.removeAllCards();
            for (int i = 0; i < order.length; i++) {
                loaded.addCard(flashcards[order[i]]);
            }
        } else if (loaded instanceof AggregateStrategy) {
            // Children are loaded in index order, so they join the parent in the sequence they
            // were saved.
            int count = Integer.parseInt(properties.getProperty(prefix + ".strategies"));
            for (int i = 0; i < count; i++) {
                loadStrategy(properties, prefix + "." + i, (AggregateStrategy) loaded);
            }
        }
        return loaded;
    }

    /**
    * Reads a list written as "3,0,1," into its numbers; an empty text gives no numbers.
    */
    private static int[] parseList(String list) {
        // "".split(",") gives one empty item that parseInt would reject, hence the length check.
        // split drops trailing empty strings, so "3,0,1," gives 3, 0 and 1. A null list throws
        // NullPointerException.
        String[] items = list.length() == 0 ? new String[0] : list.split(",");
        int[] numbers = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            numbers[i] = Integer.parseInt(items[i]);
        }
        return numbers;
    }

    /**
    * Returns the index of the given card object in the array, or -1.
    */
    private static int indexOf(BasicFlashcard[] cards, Flashcard card) {
        for (int i = 0; i < cards.length; i++) {
            // Identity, not equals, is used: two cards with the same text still get different
            // indexes.
            if (cards[i] == card) {
                return i;
            }
        }
        return -1;
    }

    /**
    * Returns the cards read from the file.
    *
    * @return the cards in deck order
    */
    public BasicFlashcard[] getFlashcards() {
        return flashcards;
    }

    /**
    * Returns the starting index read from the file.
    *
    * @return the index that was saved
    */
    public int getStartingIndex() {
        return startingIndex;
    }

    /**
    * Returns the deck's strategy as it was saved, holding the loaded cards.
    *
    * @return the strategy
    */
    public BasicQuizStrategy getStrategy() {
        return strategy;
    }
}
